/*
 * Builds the Facebook contacts screen on top of the framework contacts view. init inflates the
 * layout, wires the two buttons and the list, and installs a FacebookContactsAdapter.
 * setDataSource must run after init, because it hands the source to that adapter and switches
 * between the list and a no-friends message based on the contact count. A tapped row is looked up
 * in the data source and sent to the delegate as a bind when it is among the user's pages and the
 * adapter has a user for it; otherwise it is sent as a plain click.
 */
package com.meldelix.hanging.ui.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.meldelix.hanging.ContactUser;
import com.meldelix.hanging.ContactsDataSource;
import com.meldelix.hanging.ContactsListener;
import com.meldelix.hanging.FacebookContactsAdapter;
import com.meldelix.hanging.FacebookContactsInviteListener;
import com.meldelix.hanging.FacebookContactsRefreshListener;
import com.meldelix.hanging.FacebookContactsSection;
import com.meldelix.hanging.FriendsListMode;
import com.meldelix.hanging.R;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

import java.util.List;

public class HangingFacebookContactsView extends FacebookContactsView {

    /**
     * Returns the delegate inherited from the framework view so code outside the subclass can read
     * it; getDelegateOf below returns the same field.
     */
    public static ContactsListener getContactsDelegate(HangingFacebookContactsView view) {
        return view.delegate;
    }

    public static ContactsListener getDelegateOf(HangingFacebookContactsView view) {
        return view.delegate;
    }

    public HangingFacebookContactsView(Context context) {
        super(context);
    }

    public HangingFacebookContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangingFacebookContactsView(Context context,
                                       AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hanging_facebook_contacts;
    }

    @Override
    public void init() {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls that follow can find them; they must not run before this line.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        ((Button) findViewById(R.id.button_share)).setOnClickListener(new FacebookContactsRefreshListener(this));
        ((Button) findViewById(R.id.button_invite)).setOnClickListener(new FacebookContactsInviteListener(this));

        // adapterCallback is inherited from the framework view, which lets the adapter report back
        // to it.
        adapter = new FacebookContactsAdapter(getContext(), adapterCallback);

        listView = (ListView) findViewById(R.id.list_fb_friends);
        listView.setAdapter(adapter);
        // This view serves as both the scroll and the item-click listener for the list.
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);

        applyBackgrounds();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        // The second argument is true only when the adapter is in Play mode, so the same position
        // can resolve to a different contact per mode.
        ContactUser contact = dataSource.getContact(position, adapter.getMode() == FriendsListMode.Play);
        if(contact != null) {
            List<ContactUser> friends = ServiceLocator.getFacebookFacade().getUser().getPages();
            // All three conditions must hold; a null pages list, a contact not in it, or no
            // adapter user for it all lead to the plain-click path.
            boolean isWFUser = friends != null && friends.contains(contact)
                    && ((FacebookContactsAdapter)adapter).getUserForContact(contact) != null;

            if (isWFUser) {
                // Both branches skip the call when no delegate is set.
                if(delegate != null) delegate.bindContact(this, contact);
            } else {
                if(delegate != null) delegate.onContactClicked(contact);
            }
        }
    }

    @Override
    public void setDataSource(ContactsDataSource dataSource) {
        this.dataSource = dataSource;
        adapter.setDataSource(dataSource);
        // The cast requires the data source to be a FacebookContactsSection, or a
        // ClassCastException follows; a count of 0 passes false and shows the no-friends message.
        setEmptyState(((FacebookContactsSection)dataSource).getContactCount() > 0);
    }

    @Override
    public void setEmptyState(boolean hasFacebookFriends) {
        // false hides the list and shows the no-friends message; true does the reverse, so only
        // one of them is visible.
        if(!hasFacebookFriends) {
            listView.setVisibility(GONE);
            findViewById(R.id.no_friends_message).setVisibility(VISIBLE);
        } else {
            listView.setVisibility(VISIBLE);
            findViewById(R.id.no_friends_message).setVisibility(GONE);
        }
    }
}
