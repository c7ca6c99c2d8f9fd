/*
 * Runnable that finds the list row view tagged with an image key and sets it to a rounded copy of
 * the loaded bitmap.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ContactImageUpdater
    implements Runnable
{
    final ContactImageCallback callback;
    final String imageKey;
    final Bitmap bitmap;

    ContactImageUpdater(ContactImageCallback contactimagecallback, String s, Bitmap bitmap1)
    {
        callback = contactimagecallback;
        imageKey = s;
        bitmap = bitmap1;
    }

    @Override
    public void run()
    {
        ImageView imageview = (ImageView)callback.view.listView.findViewWithTag(imageKey);
        // findViewWithTag returns null when no view in the list currently carries this key, and
        // the bitmap is then dropped without error.
        if (imageview != null)
        {
            imageview.setImageBitmap(RoundedBitmapUtils.roundBitmap(bitmap, false));
        }
    }
}
