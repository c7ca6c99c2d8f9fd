/*
 * Applies a loaded avatar bitmap to the opponents-list row whose views are tagged with the image
 * URL. The photo gets a rounded copy, and the row's initials placeholder views are hidden. Every
 * lookup goes by tag, so the update reaches whichever row carries that URL when the task runs.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.hanging.ui.facebook.HangingRecentOpponentsView;

class AvatarImageUpdater implements Runnable {
    final AvatarLoadCallback avatarLoadCallback;
    final Bitmap bitmap;
    final String tag;

    AvatarImageUpdater(AvatarLoadCallback avatarLoadCallback, String tag, Bitmap bitmap) {
        this.avatarLoadCallback = avatarLoadCallback;
        this.tag = tag;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageView photo = (ImageView) HangingRecentOpponentsView.getListView(this.avatarLoadCallback.view).findViewWithTag(this.tag);
        // A row that has scrolled away or is not yet bound has no view with this tag, so each
        // missing view is skipped.
        if (photo != null) {
            photo.setImageBitmap(RoundedBitmapUtils.roundBitmap(this.bitmap, false));
        }
        TextView letter = (TextView) HangingRecentOpponentsView.getListView(this.avatarLoadCallback.view).findViewWithTag("letter_" + this.tag);
        if (letter != null) {
            // 8 is View.GONE, so the placeholder no longer takes up space once the photo shows.
            letter.setVisibility(8);
        }
        TextView value = (TextView) HangingRecentOpponentsView.getListView(this.avatarLoadCallback.view).findViewWithTag("value_" + this.tag);
        if (value != null) {
            value.setVisibility(8);
        }
    }
}
