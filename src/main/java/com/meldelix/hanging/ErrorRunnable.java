/*
 * Holds an error code and message captured at construction and passes them unchanged to the
 * listener's onError when run, so any thread that runs Runnables can deliver the report.
 */
package com.meldelix.hanging;

class ErrorRunnable
    implements Runnable
{
    final UserSessionManager owner;
    final ResultCallback4 listener;
    final ErrorCode error;
    final String message;

    ErrorRunnable(UserSessionManager usersessionmanager, ResultCallback4 callback, ErrorCode errorcode, String s)
    {
        super();
        owner = usersessionmanager;
        listener = callback;
        error = errorcode;
        message = s;
    }

    @Override
    public void run()
    {
        listener.onError(error, message);
    }
}
