package com.meldelix.wfframework.datamodel;

/**
 * A user suggested as an opponent, with the category that decides how the suggestion is
 * described.
 */
public class WFSuggestedFriend {

    public enum WFSuggestedFriendCategory {
        HighEngagement,
        LowEngagement,
        NewUser,
        InactiveUser,
        NewPlayer,
        RecentOpponent,
        RecentPlayer
    }

    private final WFUser user;
    private final WFSuggestedFriendCategory displayState;

    public WFSuggestedFriend(WFUser user, WFSuggestedFriendCategory displayState) {
        this.user = user;
        this.displayState = displayState;
    }

    public WFUser getUser() {
        return user;
    }

    public WFSuggestedFriendCategory getDisplayState() {
        return displayState;
    }
}
