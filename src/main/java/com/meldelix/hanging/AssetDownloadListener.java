package com.meldelix.hanging;

public interface AssetDownloadListener {

  /**
   * Called when the request has been handled.
   *
   * @param assetId the identifier used when making the request.
   * @param value   the downloaded data.
   * @param status  indicates whether an error occurred during the operation.
   */
  void onDownloadComplete(final String assetId, final Object value, final DownloadStatus status);
}
