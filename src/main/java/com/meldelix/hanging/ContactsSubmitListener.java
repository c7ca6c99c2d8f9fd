/*
 * Click listener that switches its FacebookContactsView to the play tab via showPlayTab on every
 * click.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

public class ContactsSubmitListener
    implements android.view.View.OnClickListener
{

    final FacebookContactsView view;

    public ContactsSubmitListener(FacebookContactsView facebookcontactsview)
    {
        view = facebookcontactsview;
    }

    @Override
    public void onClick(View view1)
    {
        this.view.showPlayTab();
    }
}
