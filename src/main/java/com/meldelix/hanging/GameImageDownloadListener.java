/*
 * Download callback that does not keep the bitmap; it asks the adapter to redraw all rows, so they
 * bind again and can show the downloaded image.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;

class GameImageDownloadListener implements WFCustomServerDialog.OnCustomDialogImageDownloadListener {

    final GameListAdapter owner;

    GameImageDownloadListener(GameListAdapter gameListAdapter) {
        this.owner = gameListAdapter;
    }

    public void onBitmapRetrieved(Bitmap bitmap) {
        this.owner.notifyDataSetChanged();
    }

}
