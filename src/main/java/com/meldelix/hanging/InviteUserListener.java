/*
 * Continues an invite after the promo request. Success stores the returned invite id on the
 * fragment; both outcomes close the loading dialog and call sendFacebookInvite for the selected
 * contact, with a null id on failure.
 */
package com.meldelix.hanging;

class InviteUserListener implements ResultCallback4<String> {

    final FacebookContactsFragment2 fragment;

    InviteUserListener(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public void onComplete(String inviteId) {
        onInviteSent(inviteId);
    }

    public void sendInviteToUser(String inviteCardId) {
        fragment.dismissDialog(TextKey.FacebookContactsFragment_Loading.ordinal());
        fragment.sendFacebookInvite(fragment.selectedContact.getId(), inviteCardId);
    }

    public void onError(ErrorCode errorCode, String errorMsg) {
        sendInviteToUser(null);
    }

    public void onInviteSent(String inviteCardId) {
        fragment.inviteId = inviteCardId;
        sendInviteToUser(inviteCardId);
    }
}
