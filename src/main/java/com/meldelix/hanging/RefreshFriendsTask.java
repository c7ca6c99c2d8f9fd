/*
 * Runnable that starts the friends refresh; onResume posts it with a 100 ms delay.
 */
package com.meldelix.hanging;

class RefreshFriendsTask implements Runnable {

    final FacebookContactsFragment2 fragment;

    RefreshFriendsTask(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startFriendsRefresh();
    }
}
