/*
 * Holds the data for one row of the Facebook contacts list: its type, Facebook id, new flag,
 * letter, name and message.
 */
package com.meldelix.hanging.menu.panels;

public class FacebookContactsUserPanel
{
	public int mType;
	public boolean mShowIsNew = false;
	
	//For the FB Contacts Cell
	public long mFBId = 0;
	public String mLetter = "";
	public String mName = "";
	public String mMessage = "";

	public FacebookContactsUserPanel(int type, long FBId, boolean showIsNew)
	{
		mType = type;
		
		// Only the FACEBOOK_CONTACTS_PANEL type records the id and the new flag; other types keep
		// 0 and false.
		if(mType == Panel.FACEBOOK_CONTACTS_PANEL)
		{
			showIsNew(showIsNew);
			mFBId = FBId;
		}
	}

	public void setLetter(String s)
	{
		// Labels starting with "New" are kept as given and others are upper-cased, so "m" becomes
		// "M"; s must not be null.
		if(s.startsWith("New"))
		{
			mLetter = s;
		}
		else
		{
			mLetter = s.toUpperCase();
		}
	}

	public void setName(String s)
	{
		// A null name becomes "", so readers never get null.
		if (s != null)
		{
			mName = s;
		}
		else
		{
			mName = "";
		}
	}
	
	public void setMessage(String message)
	{
		if (message != null)
		{
			mMessage = message;
		}
		else
		{
			mMessage = "";
		}
	}
	
	private void showIsNew(boolean showIsNew)
	{
		mShowIsNew = showIsNew;
	}
}
