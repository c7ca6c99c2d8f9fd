/*
 * Shows the device's contacts in a list. When one is tapped, it returns that contact to the
 * calling activity as a result and closes. The list loaded in onCreate is kept in a field so a
 * tapped position maps back to the same Contact.
 */
package com.meldelix.toybox.contacts;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldelix.hanging.BaseListActivity;
import com.meldelix.hanging.ContactsProvider;
import com.meldelix.hanging.LayoutRes;

import java.util.List;

/***
 * A list view of contacts
 *
 */
public class ContactListActivity extends BaseListActivity{
   
    private List<Contact> contacts;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.tbox_contacts);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        contacts = ContactsProvider.getInstance().listContacts (this.getContentResolver());
        // ArrayAdapter renders each cell from Contact.toString, which is the contact's name.
        setListAdapter (new ArrayAdapter<Contact>(this, LayoutRes.tbox_contacts_cell, contacts));
  
    }
        
      @Override
    protected void onListItemClick(ListView l, View v, int position, long id){
        Contact c= contacts.get (position);
        // The returned contact is the record looked up again by id, not the list entry itself.
        c = ContactsProvider.getInstance().findContact (this.getContentResolver(), c.getId());
        Intent data = new Intent();
        // Callers read the result under the "Contact" key, and Contact is Parcelable so it fits in
        // the intent.
        data.putExtra ("Contact", c);
        this.setResult (Activity.RESULT_OK, data);
        finish();
    }  
}
