/*
 * Contact list view that inflates its layout, wires three buttons and a list to an adapter, and
 * switches the adapter between play and invite modes. Row taps are resolved through the data
 * source for the current mode and handed to the delegate. Profile pictures are requested only when
 * scrolling stops, for visible rows the data source does not report as selected. The data source
 * must be set before the list is tapped or scrolled, because both handlers use it without a null
 * check.
 */
package com.meldelix.wfframework.ui.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldelix.hanging.ActivityHeaderImages;
import com.meldelix.hanging.ContactImageCallback;
import com.meldelix.hanging.ContactUser;
import com.meldelix.hanging.ContactsCancelListener;
import com.meldelix.hanging.ContactsDataSource;
import com.meldelix.hanging.ContactsInviteListener;
import com.meldelix.hanging.ContactsListener;
import com.meldelix.hanging.ContactsSubmitListener;
import com.meldelix.hanging.FriendsListAdapter;
import com.meldelix.hanging.FriendsListMode;
import com.meldelix.hanging.GeneralImages;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.ImageLoadListener;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

/**
 * Shows the list of Facebook contacts, either in "play" mode or in "invite" mode.
 */
public class FacebookContactsView extends RelativeLayout
implements AbsListView.OnScrollListener,
		   AdapterView.OnItemClickListener
{
	private static final String TAG = FacebookContactsView.class.getSimpleName();

	public FriendsListAdapter adapter;
	public ContactsDataSource dataSource;
	public ContactsListener delegate;

	public ListView listView;
	/**
	 * Created in every constructor before init runs, because init hands it to the adapter.
	 */
	public final ImageLoadListener adapterCallback;
	private OnClickListener playClickListener = new ContactsSubmitListener(this);
	private OnClickListener inviteClickListener = new ContactsCancelListener(this);
	private OnClickListener shareClickListener = new ContactsInviteListener(this);

	public FacebookContactsView(Context context)
    {
	    super(context);
	    adapterCallback = new ContactImageCallback(this);
	    init();
    }

	public FacebookContactsView(Context context, AttributeSet attrs)
    {
	    super(context, attrs);
        adapterCallback = new ContactImageCallback(this);
	    init();
    }

	public FacebookContactsView(Context context, AttributeSet attrs, int defStyle)
    {
	    super(context, attrs, defStyle);
        adapterCallback = new ContactImageCallback(this);
	    init();
    }

	/* Public methods */

	public void init()
	{
		// Inflates into this view itself, so the layout must contain the buttons, list, header and
		// footer ids looked up below or the casts and calls fail.
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

		((Button) findViewById(ViewIds.button_play)).setOnClickListener(playClickListener);
		((Button) findViewById(ViewIds.button_share)).setOnClickListener(shareClickListener);
		((Button) findViewById(ViewIds.button_invite)).setOnClickListener(inviteClickListener);

	    adapter = new FriendsListAdapter(getContext(), adapterCallback);
	    listView = (ListView) findViewById(ViewIds.list_fb_friends);
    	listView.setAdapter(adapter);
    	listView.setOnScrollListener(this);
    	listView.setOnItemClickListener(this);
    	// A zero divider height removes the gaps between rows.
    	listView.setDividerHeight(0);

		applyBackgrounds();
	}
	
	public int getLayoutId()
	{
		return LayoutResourceIds.facebook_contacts;
	}
	

	public void applyBackgrounds()
	{
		ViewStyles.setBackground(this.findViewById(ViewIds.header), (ImageKey) ActivityHeaderImages.FacebookActivityHeaderBarBackground);
		ViewStyles.setBackground(this.findViewById(ViewIds.footer), (ImageKey) ActivityHeaderImages.FacebookActivityHeaderBarBackground);

		ViewStyles.setBackground(this.findViewById(ViewIds.button_play), (ImageKey) GeneralImages.GeneralButtonBackground);
		ViewStyles.setBackground(this.findViewById(ViewIds.button_share), (ImageKey) GeneralImages.GeneralButtonBackground);
		ViewStyles.setBackground(this.findViewById(ViewIds.button_invite), (ImageKey) GeneralImages.GeneralButtonBackground);
	}

	/* Accessors */

	public ContactsDataSource getDataSource() {
		return dataSource;
	}
	public ContactsListener getDelegate() {
		return delegate;
	}
	/**
	 * Sets the data source behind the list and hands it to the adapter.
	 * @param dataSource
	 */
	public void setDataSource(ContactsDataSource dataSource)
	{
		this.dataSource = dataSource;
		// The adapter gets the same source, so drawing rows and handling taps read the same data.
		adapter.setDataSource(dataSource);
	}

	/**
	 * Sets the listener that receives list events.
	 * @param delegate
	 */
	public void setDelegate(ContactsListener delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Refreshes the list after the data source has been updated.
	 */
	public void updateFriendCount(int friendCount)
	{
		// The base setEmptyState does nothing, so only a subclass reacts to an empty list; the
		// adapter is refreshed in every case.
		setEmptyState(friendCount > 0);
		adapter.notifyDataSetChanged();
	}

	public void setEmptyState(boolean hasResults)
	{
		// No-op by default.
	}

	public void showInviteTab()
	{
		adapter.setMode(FriendsListMode.Invite);
	}

	public void showPlayTab()
	{
		adapter.setMode(FriendsListMode.Play);
	}

	/* Events */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The play flag tells the data source which list the position belongs to; a null contact
		// is ignored.
		final ContactUser user = dataSource.getContact(position, adapter.getMode() == FriendsListMode.Play);
		if (user != null) {
			// Play mode binds the contact, invite mode reports a click, and without a delegate the
			// tap is dropped.
			if (adapter.getMode() == FriendsListMode.Play) {
				if (delegate != null) {
					delegate.bindContact(this, user);
				}
			} else {
				if (delegate != null) {
					delegate.onContactClicked(user);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// While the list moves the adapter is put into loading mode; once idle it leaves it and
		// the visible rows are checked, e.g. rows 10 to 17 give eight positions.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			adapter.setLoading(false);

			for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {

				if (!dataSource.isSelected(i, adapter.getMode() == FriendsListMode.Play)) {

					// Read through the adapter's data source, which setDataSource makes the same
					// object as the field checked above.
					final ContactUser user = adapter.getDataSource().getContact(i, adapter.getMode() == FriendsListMode.Play);

					if (user != null) {

						ServiceLocator.getFacebookFacade().loadProfilePictureAsync(
								getContext(),
								user.getId(),
								false,
								false,
                                adapter.getFriendsSource());
					}

				}

			}

		}
		else
		{
			adapter.setLoading(true);
		}
	}
}
