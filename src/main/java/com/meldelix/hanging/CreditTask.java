package com.meldelix.hanging;

import android.content.Context;

/**
 * Callback of the incentive credit claim. Whether the server granted the credit goes to the
 * listener.
 */
class CreditTask extends ServiceCallback<Boolean, Boolean>
{
    final PromoDataManager manager;
    final ResultCallback4<Boolean> listener;

    CreditTask(PromoDataManager manager, Context context, ResultCallback4<Boolean> callback, ResultCallback4<Boolean> listener)
    {
        super(context, callback);
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(int id, Boolean granted)
    {
    }

    @Override
    public void onSuccess(int id, Boolean granted)
    {
        if (listener != null)
            listener.onComplete(granted);
    }
}
