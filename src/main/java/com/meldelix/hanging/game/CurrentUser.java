/*
 * Holds process-wide static state for the player: a notifications flag, the current WordUser, a
 * FacebookUser and a list of friends. The user and the list are created on first access, so their
 * getters never return null. Friends are built through allocFacebookWordsFriend, found by a linear
 * scan on their id, and reordered in place by the sort.
 */
package com.meldelix.hanging.game;

import android.content.SharedPreferences;

import com.meldelix.gwf.FacebookUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class CurrentUser {

	public static boolean mNotificationsEnabled;
	public static WordUser mCurrentUser;

	public static void setCurrentUser (WordUser currentUser)
	{
		mCurrentUser = currentUser;
	}

	private static FacebookUser mFacebookUser = null;
	private static ArrayList<FacebookWordsFriend> mFacebookWordsFriends = null;

	/** Orders friends by name, ignoring case. */
	static final Comparator<FacebookWordsFriend> ALPHA_COMPARATOR = new Comparator<FacebookWordsFriend> ()
	{
		@Override
		public int compare (FacebookWordsFriend first, FacebookWordsFriend second)
		{
			return first.mName.compareToIgnoreCase (second.mName);
		}
	};

	public static FacebookUser fbUser ()
	{
		if (mFacebookUser == null)
			mFacebookUser = new FacebookUser ();
		return mFacebookUser;
	}

	public static ArrayList<FacebookWordsFriend> fbWordsFriends ()
	{
		if (mFacebookWordsFriends == null)
			mFacebookWordsFriends = new ArrayList<FacebookWordsFriend> ();
		return mFacebookWordsFriends;
	}

	public static void init (SharedPreferences prefs)
	{
		// If we have a custom poll time then set notifications flag.
		int pollTime = prefs.getInt ("custom_poll_time", -1);
		// Only a positive stored poll time enables notifications; the missing-key default of -1
		// and a stored 0 both disable them.
		if (pollTime > 0) {
			mNotificationsEnabled = true;
		} else {
			mNotificationsEnabled = false;
		}
	}

	public static FacebookWordsFriend allocFacebookWordsFriend (long fbId)
	{
		// The friend class is an inner class, so it needs an enclosing instance.
		CurrentUser currentUser = new CurrentUser ();
		// Each call creates a new CurrentUser just to serve as the enclosing instance.
		FacebookWordsFriend friend = currentUser.new FacebookWordsFriend (fbId);
		return friend;
	}

	public static FacebookWordsFriend findFacebookWordsFriendById (long fbId)
	{
		Iterator<FacebookWordsFriend> iterator = fbWordsFriends ().iterator ();
		while (iterator.hasNext ()) {
			FacebookWordsFriend friend = iterator.next ();
			// The first match wins if ids repeat; null is returned when none match.
			if (friend.mFBId == fbId)
				return friend;
		}
		return null;
	}

	public static int getFacebookWordsFriendCount ()
	{
		return fbWordsFriends ().size ();
	}

	/**
	 * Sorts the friends alphabetically, with new friends moved to the front
	 * (themselves kept in alphabetical order).
	 */
	public static void sortFacebookWordsFriends ()
	{
		ArrayList<FacebookWordsFriend> friends = fbWordsFriends ();
		boolean hasNewFriends = false;

		Collections.sort (friends, ALPHA_COMPARATOR);

		for (FacebookWordsFriend friend : friends) {
			if (friend.mIsNew) {
				hasNewFriends = true;
				break;
			}
		}

		if (hasNewFriends) {
			ArrayList<FacebookWordsFriend> sortedList = new ArrayList<FacebookWordsFriend> ();
			int lastNewFriendIndex = 0;
			for (FacebookWordsFriend friend : friends) {
				if (friend.mIsNew) {
					// Inserting at the running index keeps new friends in alphabetical order at
					// the front. For example, sorted [Ann, Bob(new), Cy, Dee(new)] places Bob at
					// 0, appends Cy and inserts Dee at 1, giving [Bob, Dee, Ann, Cy].
					sortedList.add (lastNewFriendIndex, friend);
					lastNewFriendIndex++;
					continue;
				}
				sortedList.add (friend);
			}
			// The list is refilled in place, so references already taken from fbWordsFriends see
			// the new order.
			friends.clear ();
			friends.addAll (sortedList);
		}
	}

	public class FacebookWordsFriend
	{
		/**
		 * A friend whose name is never assigned sorts as "unset".
		 */
		public String mName = "unset";
		public long mFBId;
		public boolean mIsNew;

		protected FacebookWordsFriend (long fbId)
		{
			mFBId = fbId;
			mIsNew = false;
		}
	}
}
