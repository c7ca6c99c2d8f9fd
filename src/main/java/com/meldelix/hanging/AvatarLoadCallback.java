/*
 * Image-load listener for the recent opponents view. It posts each loaded bitmap to the view as an
 * AvatarImageUpdater keyed by its URL, and ignores failures, so the placeholder stays.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.hanging.ui.facebook.HangingRecentOpponentsView;

public class AvatarLoadCallback implements ImageLoadListener {
    final HangingRecentOpponentsView view;

    public AvatarLoadCallback(HangingRecentOpponentsView view) {
        this.view = view;
    }

    @Override
    public void onImageError(String strUrl) {
    }

    @Override
    public void onImageLoaded(String strUrl, Bitmap image) {
        this.view.post(new AvatarImageUpdater(this, strUrl, image));
    }
}
