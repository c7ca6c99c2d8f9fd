package com.meldelix.hanging;

import com.meldelix.toybox.contacts.Contact;

import java.util.List;

// class used to keep track of sections
class ContactSection implements Comparable {

    // linear location of this section in the overall friend list.
    // This is an important value because it represents the total offset of all the
    // contacts/sections in the friend list before this point.
    private int sectionIndex;

    /**
     * Contacts in the order added; getSectionTitles reads the first, so a section must not be
     * empty.
     */
    private List<Contact> contacts;

    public ContactSection(int sectionIndex, List<Contact> contacts) {
        this.sectionIndex = sectionIndex;
        this.contacts = contacts;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    @Override
    public String toString() {
        return String.format("<Header:%d, %s>", sectionIndex, contacts);
    }

    /**
     * Ordering, equality and hash use sectionIndex only; comparing with a non-ContactSection
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareSection((ContactSection) o);
    }

    public int compareSection(ContactSection another) {
        return Integer.valueOf(sectionIndex).compareTo(another.getSectionIndex());
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(23, getSectionIndex());
    }

    @Override
    public boolean equals(Object that) {

        if (this == that) {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass never equals a ContactSection.
        if ((that == null) || (that.getClass() != this.getClass())) {
            return false;
        }

        if (compareSection((ContactSection) that) == 0) {
            return true;
        }

        return false;

    }

}
