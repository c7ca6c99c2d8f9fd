package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.facebook.HangingFacebookContactsView;

public class FacebookContactsRefreshListener implements View.OnClickListener
{
	/**
	 * The contacts view whose delegate shares the Facebook story on a click.
	 */
	final HangingFacebookContactsView view;
	
	public FacebookContactsRefreshListener(HangingFacebookContactsView view)
	{
		this.view = view;
	}
	
	@Override
	public void onClick(View clicked)
    {
        HangingFacebookContactsView.getContactsDelegate(view).onContactsDone();
    }
}
