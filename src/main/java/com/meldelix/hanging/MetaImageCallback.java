/*
 * Receives a downloaded server-dialog image, caches it in the dialog's metadata, and sets it as
 * the background of the image view it was given.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;

class MetaImageCallback implements WFCustomServerDialog.OnCustomDialogImageDownloadListener {
	final CustomServerDialogFragment outer;

    final ImageView imageView;

    MetaImageCallback(CustomServerDialogFragment outer, ImageView imageView) {
        this.outer = outer;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapRetrieved(Bitmap bitmap) {
        // Storing the bitmap first lets a later onCreateDialog show it without another download.
        outer.dialog.getMetaData().setImage(bitmap);
        Drawable dr = new BitmapDrawable(outer.dialog.getMetaData().getImage());
        imageView.setBackgroundDrawable(dr);
    }
}
