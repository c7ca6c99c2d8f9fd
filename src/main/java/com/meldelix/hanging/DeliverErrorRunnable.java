/*
 * Delivers a MainThreadErrorCallback's stored error and message to its listener once postError
 * posts it to the main looper.
 */
package com.meldelix.hanging;

class DeliverErrorRunnable
    implements Runnable
{
    final MainThreadErrorCallback parent;

    DeliverErrorRunnable(MainThreadErrorCallback mainthreaderrorcallback)
    {
        super();
        parent = mainthreaderrorcallback;
    }

    @Override
    public void run()
    {
        parent.listener.onError(parent.error, parent.message);
    }
}
