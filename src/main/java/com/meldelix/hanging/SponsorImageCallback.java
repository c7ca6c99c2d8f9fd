package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Receives the downloaded offer image of the rewarded ad and shows the watch-to-earn prompt with
 * it. A failed download shows the text-only prompt.
 */
class SponsorImageCallback implements AssetDownloadListener {
    final CustomizeStoreFragment owner;
    final String placementId;

    SponsorImageCallback(CustomizeStoreFragment owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    @Override
    public void onDownloadComplete(String url, Object response, DownloadStatus status) {
        if (!this.owner.isAdded()) {
            return;
        }
        Bitmap bitmap = null;
        if (status == DownloadStatus.DownloadStatusDownloaded && response != null) {
            final byte[] bytes = (byte[]) response;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        this.owner.showSponsorPrompt(bitmap, this.placementId);
    }
}
