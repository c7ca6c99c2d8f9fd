/*
 * Row kinds of the friends list, whose ordinals serve as the adapter's view types.
 */
package com.meldelix.hanging;

public enum FriendsRowType {
	Divider,
	Friend,
	No_Friends,
	;
	/**
	 * Maps a view type back to a constant by ordinal. A number outside 0 to 2 gives null.
	 */
	public static final FriendsRowType fromViewType(int viewType) {
        FriendsRowType[] values = FriendsRowType.values();
        FriendsRowType ret = null;
        for (FriendsRowType type : values) {
            if (type.ordinal() == viewType) {
                ret = type;
                break;
            }
        }
        return ret;
	}
}
