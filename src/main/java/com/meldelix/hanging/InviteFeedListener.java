package com.meldelix.hanging;

/**
 * Follows the Facebook feed dialog of an invite: the presenter learns whether the invite went out.
 */
class InviteFeedListener implements SessionListener {
    final FacebookContactsFragment2 fragment;

    InviteFeedListener(FacebookContactsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionOpened() {
        fragment.notifyAttachResult(true);
    }

    @Override
    public void onSessionClosed() {
        fragment.notifyAttachResult(false);
    }
}
