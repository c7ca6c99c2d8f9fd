/*
 * Reads contacts through the ContactsContract provider. setContactsList builds the parallel name
 * and id arrays. findUser uses a list position to look up that contact's id, then queries its
 * phone and email rows into fresh lists on the parent's static fields.
 */
package com.meldelix.hanging.menu;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

public class ContactListHelper_2_0 extends ContactListHelper {
    /**
     * The query fetches only the id and display name columns.
     */
    private final String[] USER_PROJECT = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
	
	@Override
	public void setContactsList(ContentResolver cr) {
        if(CONTACTS_DEBUG)
        	Log.i("contacts_dev", "setContactsList()");

        final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, USER_PROJECT, null, null, null);
        // An empty cursor goes to the else branch, which closes it without touching the arrays, so
        // their earlier contents (empty at first) stay in place.
        if (cur.moveToFirst()) {
        	ArrayList<String> contacts = new ArrayList<String>();
        	ArrayList<String> ids = new ArrayList<String>();
        	String[] columns = cur.getColumnNames();
            int i;

        	if(CONTACTS_DEBUG){
        		for(i = 0; i < columns.length; i++)
        			Log.i("wwf", "i: " + columns[i]);
        	}
        	
            int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

            do {
                String contactId = cur.getString(idColumn);
                String disp = cur.getString(displayNameColumn);

                if(CONTACTS_DEBUG){
                	Log.i("Contacts", "id: " + contactId + " name: " + disp);
                }
                
                // Rows with no name are dropped from both lists together, keeping the indexes
                // paired. For example, rows (7,"Ann"), (8,null), (9,"Bo") give mContacts
                // ["Ann","Bo"] and mIds ["7","9"].
                if (disp != null) {
                	contacts.add(disp);
                	ids.add(contactId);
                }
            } while (cur.moveToNext());

            cur.close();

            // New arrays replace the static fields, so callers that read them afterwards see only
            // this query's results.
            mContacts = new String[contacts.size()];
            mIds = new String[contacts.size()];
            for(i = 0; i < contacts.size(); i++){
            	mContacts[i] = contacts.get(i);
            	mIds[i] = ids.get(i);
            }
        } else {
        	cur.close();
        }		
	}

	@Override
	public void findUser(ContentResolver cr, int pos) {
		  //use the pos to look up the phone numbers and emails of that contact
        String contactId = mIds[pos];
        mUserName = mContacts[pos];
        
        if(CONTACTS_DEBUG){
        	Log.i("contacts_dev", "contactId " + contactId);
        }
        
        // Each call starts fresh lists, so numbers and emails from a previously chosen contact are
        // not carried over.
        mUserPhone = new ArrayList<String>();
        mUserEmails = new ArrayList<String>();
        
        //get the users phone number
        Cursor phones = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
                new String[] {contactId}, null);
        
        while (phones.moveToNext()) {
               String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
               
               // Null numbers are skipped, so the list holds only real values.
               if(number != null){
               mUserPhone.add(number);
               }
          }
          phones.close();

          //get the users email
          Cursor emails = cr.query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
          android.provider.ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {contactId}, null);
          
          while (emails.moveToNext()) {
              String email = emails.getString(emails.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Email.DATA));
              
              if(email != null){
              mUserEmails.add(email);
              }
          }
          emails.close();
          
          if(CONTACTS_DEBUG){
	            Log.i("wwf", "name: " + mUserName);
	            for (int i=0; i < mUserPhone.size(); i++) {
	                Log.i("wwf", i + " phone: " + mUserPhone.get(i));
	            }
	
	            for (int i=0; i < mUserEmails.size(); i++) {
	                Log.i("wwf", i + " email: " + mUserEmails.get(i));
	            }
          }
	}
}
