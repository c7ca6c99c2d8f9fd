/*
 * Click listener that forwards every click to the contacts delegate of the view given at
 * construction.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.facebook.HangingFacebookContactsView;

public class FacebookContactsInviteListener implements View.OnClickListener
{
	final HangingFacebookContactsView view;
	
	public FacebookContactsInviteListener(HangingFacebookContactsView view)
	{
		this.view = view;
	}
	
	@Override
	public void onClick(View view)
    {
      // Reports a click with a null contact.
      HangingFacebookContactsView.getContactsDelegate(this.view).onContactClicked(null);
    }
}
