/*
 * Pairs a list of suggested friends with an optional cutoff date; SuggestedFriendsProvider draws
 * at most one friend per bucket, and a non-null cutoff limits that draw to users whose last game
 * activity is after it.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.Date;
import java.util.List;

/* package */ final class FriendBucket {
	final SuggestedFriendsProvider owner;
	public final List<WFSuggestedFriend> friends;
	public final Date cutoffDate;

	public FriendBucket(SuggestedFriendsProvider owner, List<WFSuggestedFriend> list, Date cutoffDate) {
		this.owner = owner;
		this.friends = list;
		this.cutoffDate = cutoffDate;
	}
	
	public FriendBucket(SuggestedFriendsProvider owner, List<WFSuggestedFriend> list) {
		this(owner, list, null);
	}
}
