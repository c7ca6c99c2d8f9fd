package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment$CreateGamesConfiguration;

/**
 * Supplies the new-game screen with the ways of creating a game that it offers, the suggested
 * friend and the header style.
 */
public interface CreateGamesDataSource {

    boolean hasFacebookFriends();

    boolean hasRandomOpponent();

    boolean hasSuggestedFriend();

    boolean hasUserName();

    boolean hasContactList();

    boolean hasPassAndPlay();

    boolean hasRecentOpponents();

    boolean hasMfsInvite();

    /**
     * Null when no suggestion is offered; hasSuggestedFriend tells.
     */
    WFSuggestedFriend getSuggestedFriend();

    /**
     * The screen's configuration; the header reads its typeface name.
     */
    CreateGamesFragment$CreateGamesConfiguration getHeaderStyle();
}
