/*
 * Keeps the contact list and the selected contact's details in static fields, so every instance
 * shares the same state no matter which object wrote it.
 */
package com.meldelix.hanging.menu;

import android.content.ContentResolver;

import com.meldelix.hanging.Constants;

import java.util.ArrayList;

public abstract class ContactListHelper implements Constants{
	public static boolean CONTACTS_DEBUG = false;
	public static String [] mContacts = new String [0];
	public static String [] mIds = new String [0];
	public static String mUserName;
    public static ArrayList<String> mUserPhone;
    public static ArrayList<String> mUserEmails;

	public static ContactListHelper getInstance() {
		// A new ContactListHelper_2_0 is built on every call; the shared state lives only in the
		// static fields.
		return new ContactListHelper_2_0();
	}

	//sets the mContacts and mIds
	public abstract void setContactsList(ContentResolver cr);

	public abstract void findUser(ContentResolver cr, int pos);
}
