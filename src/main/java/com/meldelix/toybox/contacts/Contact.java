package com.meldelix.toybox.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.hanging.HashUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordering, equality and hashing use only the name, ignoring case. Id, emails and phone numbers
 * play no part, so two contacts with the same name but different ids are equal. A null name makes
 * these methods throw NullPointerException.
 */
public class Contact implements Parcelable,Comparable{
    /***
     * Creator that creates an Contact object from a parcel 
     * Implements the Parcelable.Creator interface
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
            public Contact createFromParcel(Parcel in) {
                return new Contact (in);
            }
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };
    
    private String id;
    private String name;
    private List<String> phoneNumbers;
    private List<String> emails;
    
    @Override
    /***
     * Compares this contact with another contact by name
     */
    public int compareTo(Object o){
    	// A non-Contact argument throws ClassCastException, because Comparable is used raw.
    	return this.compareName((Contact)o);
    }

    /***
     * Constructs an empty Contact with the given id and name
     * @param id
     * @param name
     */
    public Contact (String id, String name){
    	this.id = id;
    	this.name = name;
    	this.emails = new ArrayList<String>(0);
    	this.phoneNumbers = new ArrayList<String>(0);
    }
    
    /***
     * Constructs a Contact with the given id, name, and a single email address
     * @param id
     * @param name
     * @param email
     */
    public Contact (String id, String name, String email){
    	this.id = id;
    	this.name = name;
    	this.emails = new ArrayList<String> ();
    	this.emails.add (email);
    	this.phoneNumbers = new ArrayList<String>(0);
    }
    
    /***
     * Constructs a Contact and initializes all of its fields
     * @param id
     * @param name
     * @param emails
     * @param phoneNumbers
     */
    public Contact (String id, String name, List<String> emails, List<String> phoneNumbers){
        this.id = id;
        this.name = name;
        if (emails != null){
        	this.emails = emails;
        }
        else {
            this.emails = new ArrayList<String>(0);
        }
        if (phoneNumbers != null){
        	this.phoneNumbers = phoneNumbers;
        }
        else {
        	this.phoneNumbers = new ArrayList<String>(0);
        }
    }
    
    /***
     * Returns the id of this contact
     * @return the id of this contact
     */
    public String getId(){
    	return this.id;
    }
    
    /***
     * Returns the name of this contact
     * @return the name of this contact object
     */
    public String getName(){
        return this.name;
    }
    
    /***
     * Returns the phone numbers associated with this contact 
     * @return a List of strings: each of which contains a phone number associated with this contact. 
     */
    public List<String> getPhoneNumbers(){
        // Returns the internal list, so changes by the caller alter this contact.
        return this.phoneNumbers;
    }

    /***
     * Returns the emails associated with this contact  
     * @return a List of strings: each of which contains an email associated with this contact.
     */
    public List<String> getEmails(){
        return emails;
    }

    @Override
    /***
     * Returns 0; no special contents
     * @see android.os.Parcelable
     */
    public int describeContents() {
        return 0;
    }

    @Override
    /***
     * Writes the fields of this object to a specified parcel
     * @param dest, a parcel to write the contents of this object to. 
     * @see android.os.Parcelable
     */
    public void writeToParcel(Parcel dest, int flags) {
    	
        // The write order must match the parcel constructor: id, name, emails, phoneNumbers.
        dest.writeString (this.id);
        dest.writeString (this.name);
        dest.writeStringList (this.emails);
        dest.writeStringList (this.phoneNumbers);

    }
    
    /***
     * Constructs a contact object from a specified parcel
     * @param in
     */
    private Contact (Parcel in){
        this.id = in.readString();
        this.name = in.readString();
        // readStringList fills an existing list, so each list is created before it is read.
        this.emails = new ArrayList<String>();
        in.readStringList (emails);
        
        this.phoneNumbers = new ArrayList<String>();
        in.readStringList (phoneNumbers);
    }
    
	@Override
	/***
	 * Returns the name of this object
	 * @return the name of the contact
	 */
	public String toString (){
		return name;
	}

	/***
	 * Compares the name of this contact object with a passed in contact object, ignoring case, and returns the result
	 * @param c, the contact to compare with
	 * @return a negative number if this contacts name comes before the passed in contacts name, a positive number if it comes after, and 0 if they are equal
	 */
	public int compareName (Contact c){
		// Throws NullPointerException if either name is null.
		return name.compareToIgnoreCase (c.getName());
	}

    
	@Override
	/***
     * Generates a hash code from the lower-case name
     * @see java.lang.Object#hashCode()
     */
	public int hashCode() {
        
    	// The name is lowercased so names differing only in case hash alike, as equals requires.
    	return HashUtils.hash (23, name.toLowerCase());
	}

	
    @Override
    
    /***
     * Returns true if the two contacts have the same name, ignoring case
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals (Object c){
        // Because of the getClass check, a subclass instance is never equal to a plain Contact.
        return (this == c) || (c != null && c.getClass()==getClass() && this.compareName ((Contact)c) == 0);
    }
}
