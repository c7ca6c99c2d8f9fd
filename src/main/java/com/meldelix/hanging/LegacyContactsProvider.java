/*
 * Lists and looks up device contacts through the old People provider. listContacts rebuilds the
 * shared contacts list under the lock and returns a copy holding only each person's id and name.
 * findContact makes three queries for one id (name, emails, phones) and builds a full Contact. The
 * single instance is created lazily by getInstance.
 */
package com.meldelix.hanging;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Contacts;

import com.meldelix.toybox.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device contacts through the Contacts provider of API levels below 5.
 */
@SuppressWarnings("deprecation")
class LegacyContactsProvider extends ContactsProvider
{
	private static LegacyContactsProvider instance;

	public static synchronized LegacyContactsProvider getInstance()
	{
		if (instance == null)
		{
			instance = new LegacyContactsProvider();
		}
		return instance;
	}

	private LegacyContactsProvider()
	{
	}

	/**
	 * Every person with a name, in name order. Emails and phone numbers are read by findContact.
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
			Cursor cursor = resolver.query(Contacts.People.CONTENT_URI,
					new String[] { Contacts.People._ID, Contacts.People.NAME },
					null, null, Contacts.People.NAME + " ASC");
			if (cursor != null)
			{
				try
				{
					while (cursor.moveToNext())
					{
						String name = cursor.getString(1);
						// Rows without a name are skipped, so a person stored with only a number
						// is not listed.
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
	 * The person with this id, with email addresses and phone numbers, or null when there is none.
	 */
	@Override
	public Contact findContact(ContentResolver resolver, String id)
	{
		if (id == null)
		{
			return null;
		}
		String name = null;
		Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, new String[] { Contacts.People.NAME },
				Contacts.People._ID + " = ?", new String[] { id }, null);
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

		List<String> emails = new ArrayList<String>();
		cursor = resolver.query(Contacts.ContactMethods.CONTENT_EMAIL_URI, new String[] { Contacts.ContactMethods.DATA },
				Contacts.ContactMethods.PERSON_ID + " = ?", new String[] { id }, null);
		readInto(cursor, emails);

		List<String> phoneNumbers = new ArrayList<String>();
		cursor = resolver.query(Contacts.Phones.CONTENT_URI, new String[] { Contacts.Phones.NUMBER },
				Contacts.Phones.PERSON_ID + " = ?", new String[] { id }, null);
		readInto(cursor, phoneNumbers);

		return new Contact(id, name, emails, phoneNumbers);
	}

	private static void readInto(Cursor cursor, List<String> values)
	{
		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					String value = cursor.getString(0);
					// Null values are dropped and repeats kept out, e.g. a number stored twice for
					// one person appears once.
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
	}
}
