/*
 * Click listener that tells its FacebookContactsView to show the invite tab, whatever view was
 * clicked.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

public class ContactsCancelListener
    implements android.view.View.OnClickListener
{

    final FacebookContactsView view;

    public ContactsCancelListener(FacebookContactsView facebookcontactsview)
    {
        view = facebookcontactsview;
    }

    @Override
    public void onClick(View view1)
    {
        this.view.showInviteTab();
    }
}
