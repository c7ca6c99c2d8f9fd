/*
 * Callback for a contact picked in a ContactListView, given together with the list it came from.
 */
package com.meldelix.hanging;

import com.meldelix.toybox.contacts.Contact;
import com.meldelix.wfframework.ui.gameslist.ContactListView;

public interface ContactSelectListener {
    void onContactSelected(ContactListView contactListView, Contact contact);
}
