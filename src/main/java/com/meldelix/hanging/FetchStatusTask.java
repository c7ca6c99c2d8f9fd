package com.meldelix.hanging;

import android.content.Context;

import java.util.Map;

/**
 * Callback of the remote config request. The fetched settings are saved into the app config on the
 * worker thread, and the callback, which may be null, then gets them on the UI thread.
 */
class FetchStatusTask extends ServiceCallback<Map<String, Object>, Map<String, Object>>
{
    final PromoDataManager manager;

    FetchStatusTask(PromoDataManager manager, Context context, ResultCallback4 callback)
    {
        super(context, callback);
        this.manager = manager;
    }

    @Override
    public void onResult(int id, Map<String, Object> settings)
    {
        // A failed decryption yields no settings; the stored ones are kept then.
        if (settings != null)
        {
            ServiceLocator2.getAppConfig().saveConfig(settings);
        }
    }

    @Override
    public void onSuccess(int id, Map<String, Object> settings)
    {
        if (callback != null)
            callback.onComplete(settings);
    }
}
