/*
 * Runnable that shows the load error message as a toast on the host fragment, only while the host
 * is still added.
 */
package com.meldelix.hanging;

class FriendsLoadErrorTask
    implements Runnable
{
    final FriendsLoadCallback2 owner;
    final String message;

    FriendsLoadErrorTask(FriendsLoadCallback2 friendsloadcallback2, String s)
    {
        owner = friendsloadcallback2;
        message = s;
    }

    @Override
    public void run()
    {
        // The task runs some time after being posted, so the host may have been removed meanwhile;
        // the message is then skipped.
        if (owner.host.isAdded())
        {
            owner.host.showErrorToast(message);
        }
    }
}
