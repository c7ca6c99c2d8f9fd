package com.meldelix.hanging;

/**
 * AssetDownloadRequest reports only DownloadStatusDownloaded or DownloadStatusError.
 */
public enum DownloadStatus {

  /** The download operation was successful. */
  DownloadStatusDownloaded,

  /** The file was already present and the request did not attempt to download it again. */
  DownloadStatusAlreadyDownloaded,

  /** The attempt to download the file was aborted because of an error. */
  DownloadStatusError
}
