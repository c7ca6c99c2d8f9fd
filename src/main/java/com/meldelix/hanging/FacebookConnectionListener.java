/*
 * Forwards Facebook session events to the contacts screen: an opened session loads friends, and a
 * closed one posts a network error onto the view's thread.
 */
package com.meldelix.hanging;

class FacebookConnectionListener implements SessionListener {
    final FacebookContactsFragment2 fragment;

    FacebookConnectionListener(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }
    public void onSessionOpened() {
        fragment.attachFacebook();
    }

    public void onSessionClosed() {
        fragment.contactsView.post(new ShowNetworkErrorTask(this));
    }

}
