package com.meldelix.hanging;

/**
 * sendInviteEmail passes one recipient and the send-mail label as toolObject.
 */
public interface ContactListFragmentDelegate extends BaseDelegate {

    // Called when the game has been started
    void onContactListOpened(ContactListFragment contactFormFragment);

    // Called when an invite request is initiated
    void onInviteRequested(ContactListFragment fragment, String[] recipient, String emailSubject, String emailBody, String toolObject);

    // Called when the state changes to loading or not
    void onLoadingChanged(ContactListFragment fragment, boolean isLoading);
}
