/*
 * Play passes true to each data source query, and Invite passes false.
 */
package com.meldelix.hanging;

public enum FriendsListMode {
	Play,
	Invite
}
