package com.meldelix.hanging;

import android.content.Context;

/**
 * Callback of the invite send-key request. The key the server returns goes to the listener.
 */
class InviteTask extends ServiceCallback<String, String>
{
    final PromoDataManager manager;
    final ResultCallback4<String> listener;

    InviteTask(PromoDataManager manager, Context context, ResultCallback4<String> callback, ResultCallback4<String> listener)
    {
        super(context, callback);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(int id, String sendKey)
    {
    }

    @Override
    public void onSuccess(int id, String sendKey)
    {
        if (listener != null)
            listener.onComplete(sendKey);
    }
}
