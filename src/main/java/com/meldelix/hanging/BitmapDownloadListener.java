/*
 * Receives the branded HUD image download, decodes the returned bytes into a bitmap and hands it
 * to the deals tab request together with the owning fragment.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDownloadListener implements AssetDownloadListener {
    final LoadBrandedHudImageTask brandedHudDownloadListener;

    BitmapDownloadListener(LoadBrandedHudImageTask brandedHudDownloadListener) {
        this.brandedHudDownloadListener = brandedHudDownloadListener;
    }

    @Override
    public void onDownloadComplete(String url, Object response, DownloadStatus status) {
        // Results are ignored once the fragment is detached, or when the download did not finish
        // with the downloaded status.
        if (brandedHudDownloadListener.outerFragment.isAdded() && status == DownloadStatus.DownloadStatusDownloaded) {
            byte[] imageBuffer = (byte[]) response;
            Bitmap brandedHudImage = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
            DealsTabRequest.onBrandedHudBitmapLoaded(brandedHudDownloadListener.outerFragment, brandedHudImage);
        }
    }
}
