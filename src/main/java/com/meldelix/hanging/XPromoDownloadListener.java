package com.meldelix.hanging;

/**
 * A cross promotion banner was downloaded to the cache: the rows are bound again so it shows.
 */
class XPromoDownloadListener implements AssetDownloadListener {
    final GameListFragment fragment;

    XPromoDownloadListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadComplete(String assetId, Object value, DownloadStatus status) {
        if (status == DownloadStatus.DownloadStatusDownloaded && fragment.gamesListView != null) {
            fragment.gamesListView.postReload();
        }
    }
}
