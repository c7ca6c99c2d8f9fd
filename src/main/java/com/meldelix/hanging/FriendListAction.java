/*
 * Enumerates friend list actions. It has a single value, ShowInvite.
 */
package com.meldelix.hanging;

public enum FriendListAction {
    ShowInvite
}
