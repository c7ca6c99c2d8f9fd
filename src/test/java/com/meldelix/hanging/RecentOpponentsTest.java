/*
 * Checks the recent-opponents screen reached from Ann's games list. Each test makes games on the
 * server and reloads the user data so the client knows the opponents. openRecentOpponents then
 * walks the New button, the tutorial dialog and the new-game menu by hand. Started activities are
 * not launched by Robolectric, so each one is awaited and then built and shown with Robolectric.
 * The screen's adapter holds RecentOpponentItem rows with section headings as rows of their own,
 * so every count includes the heading.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.facebook.HangingRecentOpponentsActivity;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The new-game screen's recent opponents: the player Ann has a game with is listed, by the server's last-played time. */
@RunWith(RobolectricTestRunner.class)
public class RecentOpponentsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void anOpponentPlayedWithIsListed() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        PlayRoundTest.createGameWithBob(games);
        // The user-data load is what gives the client its opponents; await blocks until its
        // callback gives the result.
        PlayRoundTest.<WFUserData>await(callback -> ServiceLocator2.getGameManager().loadUserData(callback));

        Activity recent = openRecentOpponents(games);
        ListView list = recent.findViewById(R.id.list_recent_opponents);
        // Two rows: the section heading and Bob.
        PlayRoundTest.waitFor("the opponents", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Bob is in a game still going: the current opponents' section.
        assertEquals(recent.getString(R.string.hwf_txt_current_opponents), ((RecentOpponentItem) list.getAdapter().getItem(0)).getDividerText());
        assertEquals("bob", ((RecentOpponentItem) list.getAdapter().getItem(1)).getDisplayName());
    }

    @Test
    public void twoOpponentsLastPlayedInTheSameSecondAreBothListed() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        // Ann's id, for carol and dave to start their games with.
        long ann = ServiceLocator2.getSessionManager().getCurrentUser().getUserId();
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        OtherPlayer dave = new OtherPlayer(server.getUrl(), "dave");
        // The server keeps last-played times in whole seconds: both games start early in one second.
        while (System.currentTimeMillis() % 1000 > 300) {
            Thread.sleep(10);
        }
        // Both games are made right after the wait, inside the 700 ms left in that second.
        // Example: at a remainder of 250 ms there is no wait; at 450 ms the loop sleeps until the
        // next second's first 300 ms.
        carol.createsGameWith(ann);
        dave.createsGameWith(ann);
        PlayRoundTest.<WFUserData>await(callback -> ServiceLocator2.getGameManager().loadUserData(callback));

        Activity recent = openRecentOpponents(games);
        ListView list = recent.findViewById(R.id.list_recent_opponents);
        // A section heading and both players.
        PlayRoundTest.waitFor("the opponents", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    /** From the games list, New, then the recent-opponents row of the new-game menu. */
    private static Activity openRecentOpponents(ActivityController<? extends FragmentActivity> games) {
        // The list's first poll shows a blocking Refreshing dialog until it ends: the tutorial is latest after it.
        PlayRoundTest.waitFor("the first sync", () -> !GameListFragment.isFirstSync());
        // The header's right button is New, which brings up the tutorial dialog clicked through
        // below.
        games.get().findViewById(ViewIds.header_button_right).performClick();
        LoginScreen.idle();
        // The tutorial's okay button is clicked before the create-games activity is awaited.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_tutorial_okay_button).performClick();
        Activity create = Robolectric.buildActivity(CreateGamesActivity.class, PlayRoundTest.awaitStarted(CreateGamesActivity.class))
                .setup().visible().get();
        String title = create.getString(R.string.hwf_txt_create_games_title_recent_opponents);
        ViewGroup menu = create.findViewById(ViewIds.create_games_menu);
        // Clicks each menu row whose text matches the recent-opponents title; if none matches, no
        // click is made and the wait below has nothing to find.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(ViewIds.text)).getText())) {
                row.performClick();
            }
        }
        Activity recent = Robolectric.buildActivity(HangingRecentOpponentsActivity.class,
                PlayRoundTest.awaitStarted(HangingRecentOpponentsActivity.class)).setup().visible().get();
        return recent;
    }
}
