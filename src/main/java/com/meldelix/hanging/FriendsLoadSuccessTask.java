/*
 * Runnable that calls reloadAfterAttach on the host fragment after a friends load, skipped when
 * the host is no longer added.
 */
package com.meldelix.hanging;

class FriendsLoadSuccessTask
    implements Runnable
{
    final FriendsLoadCallback2 owner;

    FriendsLoadSuccessTask(FriendsLoadCallback2 friendsloadcallback2)
    {
        owner = friendsloadcallback2;
    }

    @Override
    public void run()
    {
        if (owner.host.isAdded())
        {
            owner.host.reloadAfterAttach();
        }
    }
}
