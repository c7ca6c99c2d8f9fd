/*
 * Tests start-up links end to end against the test game server. Each test signs in the list user
 * through PlayRoundTest.annsGamesList, passes a query to the launcher through open, and waits for
 * the screen the query asks for. Robolectric records started activities instead of running them,
 * so each hop from launcher to list to target screen is awaited or built by hand.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.hanging.ui.launch.HangingMainActivity;
import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Links (?launchAction=...) that start the program for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLinksTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aLinkToTheStoreOpensItOverTheGamesList() throws Exception {
        PlayRoundTest.annsGamesList(server);
        open("launchAction=showStore");
        PlayRoundTest.awaitStarted(HangingCustomizeActivity.class);
    }

    @Test
    public void aLinkWithAnEmptyGameIdStillOpensTheStore() throws Exception {
        PlayRoundTest.annsGamesList(server);
        // An empty GameId parameter must not stop the store link from opening the store.
        open("launchAction=showStore&GameId=");
        PlayRoundTest.awaitStarted(HangingCustomizeActivity.class);
    }

    @Test
    public void aLinkFromAPlayerOffersAGameWithThemAndYesCreatesIt() throws Exception {
        PlayRoundTest.annsGamesList(server);
        // The other player exists on the server first, so the link's sender_id names a real
        // account.
        long carol = new OtherPlayer(server.getUrl(), "carol").id;
        ActivityController<? extends FragmentActivity> games = open("launchAction=createGame&sender_id=" + carol + "&sender_name=carol");
        // The list asks once its splash (2 s) is over.
        LoginScreen.idleFor(2000);
        new LoginScreen(games.get()).awaitDialog(TextKey.GameListFragment_CreateGameNotifPrompt).getView()
                .findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        // Yes on the prompt must send a game creation to the server with create_type=Server.
        server.awaitRequest("POST /games", "create_type=Server");
        // The new game counts once the game manager holds a game of status 0 against that
        // opponent; only then is the game screen expected.
        PlayRoundTest.waitFor("the game with carol", () -> ServiceLocator2.getGameManager().getGamesByStatus(0).stream()
                .anyMatch(game -> game.getOpponentId() == carol));
        PlayRoundTest.awaitStarted(HangingGameActivity.class);
    }

    /** The launcher started with the link: it hands it to the games list, built here. */
    private static ActivityController<? extends FragmentActivity> open(String query) {
        Robolectric.buildActivity(HangingMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hanging://open?" + query))).setup();
        Intent list = PlayRoundTest.awaitStarted(HangingGameListActivity.class);
        // The list receives the query string unchanged, parameters and empty values included.
        assertEquals(query, list.getData().getQuery());
        // The list is built from the very intent the launcher started, so it sees the same link
        // data.
        return Robolectric.buildActivity(HangingGameListActivity.class, list).setup().visible();
    }
}
