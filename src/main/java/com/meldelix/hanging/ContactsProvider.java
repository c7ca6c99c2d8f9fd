/*
 * Gives subclasses a shared contacts list and lock, and keeps one cached provider behind a
 * synchronized getInstance, so the first call fixes the choice for the process.
 */
package com.meldelix.hanging;

import android.content.ContentResolver;
import android.os.Build;

import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base class for reading the device contacts; getInstance picks the implementation for the platform's API level.
 */
public abstract class ContactsProvider
{
	protected List<Contact> contacts = new ArrayList<Contact>();
	protected Lock lock = new ReentrantLock();

	protected ContactsProvider()
	{

	}

	public abstract List<Contact> listContacts(ContentResolver resolver);

	public abstract Contact findContact(ContentResolver resolver, String email);

	private static ContactsProvider instance;
	public static synchronized ContactsProvider getInstance()
	{
		if (instance == null)
		{
			// SDK holds the API level as a string; it is parsed so it can be compared with ECLAIR.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
			{
				instance = LegacyContactsProvider.getInstance();
			}
			else
			{
				instance = ModernContactsProvider.getInstance();
			}
		}
		return instance;
	}

}
