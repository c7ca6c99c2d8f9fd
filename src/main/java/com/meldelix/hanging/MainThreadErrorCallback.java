/*
 * Wraps a listener so that any outcome of the wrapped operation reaches it as the error code and
 * message fixed at construction, posted to the Android main thread.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

class MainThreadErrorCallback implements ResultCallback4
{
    final UserSessionManager owner;
    final ResultCallback4 listener;
    final ErrorCode error;
    final String message;

    MainThreadErrorCallback(UserSessionManager usersessionmanager, ResultCallback4 callback, ErrorCode errorcode, String s)
    {
        super();
        owner = usersessionmanager;
        listener = callback;
        error = errorcode;
        message = s;
    }

    @Override
    public void onComplete(Object obj)
    {
        handleComplete((Void)obj);
    }

    private void postError()
    {
        (new Handler(Looper.getMainLooper())).post(new DeliverErrorRunnable(this));
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
        // Both the code and message passed in here and a success result are replaced by the stored
        // error.
        postError();
    }

    public void handleComplete(Void void1)
    {
        postError();
    }
}
