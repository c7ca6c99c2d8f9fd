/*
 * Adapts the submitPending server call to a plain completion callback: onSuccess calls
 * onComplete(null) only when a callback was given, and onResult does nothing.
 */
package com.meldelix.hanging;

import android.content.Context;

class ResetTask extends ServiceCallback<Void, Void>
{
    final PromoDataManager manager;

    ResetTask(PromoDataManager manager, Context context, ResultCallback4 callback)
    {
        super(context, callback);
    	this.manager = manager;
    }

    @Override
    public void onResult(int i, Void void1)
    {

    }

    @Override
    public void onSuccess(int i, Void void1)
    {
        if (callback != null)
            callback.onComplete(null);
    }
}
