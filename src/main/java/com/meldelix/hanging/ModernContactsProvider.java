/*
 * Lists and looks up device contacts through ContactsContract. listContacts rebuilds the shared
 * contacts list under the lock and returns a copy holding only each contact's id and display name.
 * findContact reads the name for one id, then its emails and phone numbers through readValues, and
 * builds a full Contact. The single instance is created lazily by getInstance.
 */
package com.meldelix.hanging;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device contacts through ContactsContract (API level 5 and later).
 */
class ModernContactsProvider extends ContactsProvider
{
	private static ModernContactsProvider instance;

	public static synchronized ModernContactsProvider getInstance()
	{
		if (instance == null)
		{
			instance = new ModernContactsProvider();
		}
		return instance;
	}

	private ModernContactsProvider()
	{
	}

	/**
	 * Every contact with a display name, in name order. Emails and phone numbers are read by
	 * findContact.
	 */
	@Override
	public List<Contact> listContacts(ContentResolver resolver)
	{
		// The shared contacts list is cleared and refilled here, so the whole rebuild holds the
		// lock; the finally block releases it even if a query throws.
		lock.lock();
		try
		{
			contacts.clear();
			Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
					null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
			if (cursor != null)
			{
				try
				{
					while (cursor.moveToNext())
					{
						String name = cursor.getString(1);
						// Contacts without a display name are skipped and never listed.
						if (name != null)
						{
							contacts.add(new Contact(cursor.getString(0), name));
						}
					}
				}
				finally
				{
					cursor.close();
				}
			}
			// The caller gets a copy, so a later rebuild does not change a list already handed
			// out.
			return new ArrayList<Contact>(contacts);
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * The contact with this id, with its email addresses and phone numbers, or null when there is
	 * none.
	 */
	@Override
	public Contact findContact(ContentResolver resolver, String id)
	{
		if (id == null)
		{
			return null;
		}
		String name = null;
		// findContact does not take the lock: it reads only the provider, not the shared list.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts._ID + " = ?", new String[] { id }, null);
		// A null cursor does not end the lookup: the contact is still built, with a null name.
		// Only an empty result returns null.
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					name = cursor.getString(0);
				}
				else
				{
					// The finally block below still closes the cursor on this early return.
					return null;
				}
			}
			finally
			{
				cursor.close();
			}
		}

		List<String> emails = readValues(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.CONTACT_ID, id);
		List<String> phoneNumbers = readValues(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
		return new Contact(id, name, emails, phoneNumbers);
	}

	/**
	 * Runs one query of a single column for rows whose contact-id column equals id, and always
	 * returns a list, empty when the cursor is null or has no rows.
	 */
	private static List<String> readValues(ContentResolver resolver, android.net.Uri uri, String column, String contactIdColumn, String id)
	{
		List<String> values = new ArrayList<String>();
		Cursor cursor = resolver.query(uri, new String[] { column }, contactIdColumn + " = ?", new String[] { id }, null);
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					String value = cursor.getString(0);
					// Null values are dropped and repeats kept out, e.g. an address stored on two
					// raw contacts appears once.
					if (value != null && !values.contains(value))
					{
						values.add(value);
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return values;
	}
}
