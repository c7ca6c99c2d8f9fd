/*
 * Queries a contact list uses to lay out its rows on one flat position scale of section headers
 * and contacts, and to map section titles to positions.
 */
package com.meldelix.hanging;

import com.meldelix.toybox.contacts.Contact;

/**
 * The data source for providing the contact list
 */
public interface ContactListDataSource {
    int getContactCount();

    int getSectionPosition(String sectionName);

    Contact getContact(int position);

    String getContactName(int position);

    boolean isSectionHeader(int position);

    String[] getSectionTitles();

    boolean hasManyContacts();
}
