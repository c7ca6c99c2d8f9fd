/*
 * Shows the Facebook contacts row, whose subtitle reports either that the friends list is loading
 * or how many friends can play.
 */
package com.meldelix.hanging.menu.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.R;

public class FacebookContactsPanel extends Panel
{
	private TextView mTextFriends;
	
	public FacebookContactsPanel(Context parent, int type)
	{
		super(parent, type);
		RelativeLayout rl = new RelativeLayout(parent);
		LayoutInflater li = LayoutInflater.from(parent);
		mView = li.inflate(R.layout.facebook_contacts_panel, rl);

		mTextFriends = (TextView)mView.findViewById(R.id.textSubFacebook);
	}
	
	public void setLoadingFriendsList()
	{
		mTextFriends.setText("Loading your Facebook friends...");
	}
	
	/**
	 * -1 means no Facebook login and 0 means no friends to play with; any other value is shown as
	 * a count, so 3 gives "You have 3 friends waiting to play!".
	 */
	public void setNumFriendsPlaying(int numFriendsAvailable)
	{
		if (numFriendsAvailable == -1)
		{
			mTextFriends.setText("Login to Facebook to play with friends!");
		}
		else if (numFriendsAvailable == 0)
		{
			mTextFriends.setText("Invite your Facebook friends to play!");
		}
		else
		{
			mTextFriends.setText("You have " + numFriendsAvailable + " friends waiting to play!");
		}
	}
}
