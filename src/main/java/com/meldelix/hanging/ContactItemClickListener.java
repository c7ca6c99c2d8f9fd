/*
 * Turns a tap on a contact list row into a selection: it fetches the Contact at the tapped
 * position from the list's data source and passes it, with the list, to the list's delegate, doing
 * nothing when no delegate is set.
 */
package com.meldelix.hanging;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.toybox.contacts.Contact;
import com.meldelix.wfframework.ui.gameslist.ContactListView;

public class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactListView listView;

    public ContactItemClickListener(ContactListView contactListView) {
        listView = contactListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Contact contact = ContactListView.getDataSource2(listView).getContact(position);

        if (ContactListView.getDelegate3(listView) != null) {
            ContactListView.getDelegate3(listView).onContactSelected(listView, contact);
        }
    }
}
