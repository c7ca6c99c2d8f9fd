/*
 * Click listener that reports the end of the contacts screen to the view's delegate through
 * onContactsDone.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

public class ContactsInviteListener
    implements android.view.View.OnClickListener
{

    final FacebookContactsView view;

    public ContactsInviteListener(FacebookContactsView facebookcontactsview)
    {
        view = facebookcontactsview;
    }

    @Override
    public void onClick(View view1)
    {
        // A click while no delegate is set does nothing instead of throwing.
        if (view.delegate != null)
        {
            view.delegate.onContactsDone();
        }
    }
}
