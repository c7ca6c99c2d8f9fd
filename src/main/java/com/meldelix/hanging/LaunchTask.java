package com.meldelix.hanging;

import android.content.Context;

/**
 * Downloads one image and saves it to local storage under its image name, then tells the callback
 * on the UI thread whether that worked.
 */
class LaunchTask extends AssetDownloadRequest
{
    LaunchTask(Context context, String url, String imageName, ResultCallback4<LaunchResult> callback)
    {
        super(context, imageName, url, imageName, new DownloadResultListener(context, callback));
    }

    /**
     * Passes the download status on to the callback, which may be null.
     */
    static class DownloadResultListener implements AssetDownloadListener
    {
        final Context context;
        final ResultCallback4<LaunchResult> callback;

        DownloadResultListener(Context context, ResultCallback4<LaunchResult> callback)
        {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onDownloadComplete(final String assetId, final Object value, final DownloadStatus status)
        {
            if (callback == null)
                return;

            if (status == DownloadStatus.DownloadStatusDownloaded)
                callback.onComplete(new LaunchResult());
            else
                callback.onError(ErrorCode.UnexpectedFailure, context.getString(StringResourceIds.error_code_unexpected_failure));
        }
    }
}
