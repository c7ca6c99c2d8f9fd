/*
 * Callbacks a contacts view uses to report a clicked contact, bind a contact to itself, and
 * finish.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

public interface ContactsListener
{

    public abstract void onContactClicked(ContactUser contactuser);

    public abstract void bindContact(FacebookContactsView facebookcontactsview, ContactUser contactuser);

    public abstract void onContactsDone();
}
