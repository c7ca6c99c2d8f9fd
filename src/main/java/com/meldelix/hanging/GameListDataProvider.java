/*
 * Read-only source of what the game list draws. It supplies section sizes, and the item, game or
 * suggested friend at a position. It also gives per-game status text, subtitle, completion and
 * selectability, plus flags for free games and ads. The rest are labels, dashboard views, friend
 * counts, registration size and an inline banner view.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.List;

public interface GameListDataProvider {
    int getSectionCount(int sectionId);

    ImageKey getGameItem(int position);

    GameListCellType getFriendItem(int position);

    WFGame getGameAt(int position);

    WFSuggestedFriend getSuggestedFriendAt(int position);

    String getStatusText(WFGame wfGame);

    boolean hasAnyGames();

    boolean isGameCompleted(WFGame gameSummary);

    String getSubtitle(WFGame wfGame);

    boolean isGameSelectable(WFGame gameSummary);

    boolean isFreeGamesEnabled();

    boolean isAdsEnabled();

    String getApplicationName();

    WFCustomServerDialog getCustomServerDialog();

    List<View> getDashboardViewItems();

    int getFacebookFriendsCount();

    int getFacebookNewFriendsCount();

    String getFreeMeldelixGamesLabel();

    BannerView getInlineXpromoAd();

    int getRegistrationSize();

    String getTheirMoveLabel();

    String getYourMoveLabel();
}
