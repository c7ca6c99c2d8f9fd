/*
 * Downloads one asset as raw bytes, writes them to local storage when a local path was given, and
 * reports the outcome to a listener. The request shape comes from AssetDownloadConfig (GET, no
 * body, binary response). Raw bytes pass unchanged through processBytes into the result. JSON
 * responses become a null result unless a subclass overrides the process hooks.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This NetworkTask downloads an asset and, if a local path is given, saves it to local storage.
 */
public class AssetDownloadRequest extends NetworkTask<byte[]> {

  /**
   * Copy the data downloaded to the appropriate location.
   */
  @Override
  public void onPostExecute() {
    // Saving happens only for a successful download with a destination; a null localPath leaves
    // the bytes in memory for the listener.
    if ((errorCode == 0) && (localPath != null)) {
      try {
        if (!DeviceInfo.saveToLocalStorage(context, localPath, result)) {
          // A false return and an IOException are reported the same way, as error 600.
          setError(600, "Could not write to local storage");
        }
      }
      catch (IOException ignore) {
        setError(600, "Could not write to local storage");
      }
    }
  }

  @Override
  public void onCleanup() {
    // Reports errorCode 0 as DownloadStatusDownloaded and any other code, such as 600, as
    // DownloadStatusError; DownloadStatusAlreadyDownloaded is never produced here. The listener
    // must be non-null.
    listener.onDownloadComplete(assetName,
                                result,
                                errorCode == 0 ? DownloadStatus.DownloadStatusDownloaded : DownloadStatus.DownloadStatusError);
  }

  @Override
  protected TaskParameters createParameters() {
    return new AssetDownloadConfig(this);
  }

  @Override
  protected void prepareRequest(final HttpRequest request) {
    // do nothing
  }

  @Override
  protected void onResponseReceived(final HttpResponse response) {
    // do nothing
  }

  @Override
  protected byte[] parseJsonObject(final JSONObject json) {
    return processObject(json);
  }

  @Override
  protected byte[] parseJsonArray(final JSONArray json) {
    return processArray(json);
  }

  @Override
  protected byte[] parseBytes(final byte[] bytes) {
    return processBytes(bytes);
  }

  @Override
  protected void handleJsonObjectError(final JSONObject json) {
  }

  @Override
  protected void handleJsonArrayError(final JSONArray json) {
  }

  protected byte[] processObject(final JSONObject json) {
    return null;
  }

  protected byte[] processArray(final JSONArray json) {
    return null;
  }

  /**
   * Protected hook that lets subclasses transform the raw bytes; the default returns the same
   * array.
   */
  protected byte[] processBytes(final byte[] bytes) {
    return bytes;
  }

  public AssetDownloadRequest(final Context context,
                              final String assetName,
                              final String url,
                              final String localPath,
                              final AssetDownloadListener listener) {
    super(context);

    this.assetName = assetName;
    this.url = url;
    this.localPath = localPath;
    this.listener = listener;
  }

  protected String url;
  protected String assetName;
  protected String localPath;
  protected AssetDownloadListener listener;
}
