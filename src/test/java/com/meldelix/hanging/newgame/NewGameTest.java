/*
 * Robolectric tests of starting a game from the games list, and the helpers that NewGameRulesTest
 * and NewGameWaysTest share. openCreateGames signs a user up through LoginScreen, builds the games
 * list, and taps its new-game button and the tutorial that follows, then returns the new-game
 * screen's controller. tapOption picks a row of that screen's menu by its title. awaitGameScreen
 * waits for the game screen to start, and games and onlyGame read what the game manager holds.
 */
package com.meldelix.hanging.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;
import com.meldelix.wfframework.ui.gameslist.SearchUserActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starting a new game from the games list: against a user found by name, and against a random opponent. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void searchByUsernameStartsAGameAgainstThatUser() throws Exception {
        // Bob must exist on the server before Ann searches for him.
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        ActivityController<CreateGamesActivity> create = openCreateGames("ann");

        tapOption(create.get(), StringResourceIds.txt_create_games_title_user_name);
        Intent searchIntent = LoginScreen.nextStartedActivity();
        assertEquals(SearchUserActivity.class.getName(), searchIntent.getComponent().getClassName());
        // Paused so that the result and resume below come in the order the system uses.
        create.pause();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, searchIntent).setup().visible().get();
        ((TextView) search.findViewById(ViewIds.edit_search)).setText("bob");
        search.findViewById(ViewIds.button_search).performClick();
        // A search that finds the user finishes the search screen with RESULT_OK.
        LoginScreen.waitFor("the search to end", search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Hands the search screen's result back to the new-game screen, which then creates the
        // game.
        shadowOf(create.get()).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        create.resume();
        awaitGameScreen(create.get());

        WFGame game = onlyGame();
        assertEquals("bob", game.getOpponentName());
    }

    @Test
    public void randomOpponentJoinsTheGameAnotherPlayerIsWaitingIn() throws Exception {
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        // Bob asks for a random game first, so a game is already waiting when Ann asks.
        assertEquals(200, waitForRandomOpponent("bob@example.com", "secret"));
        ActivityController<CreateGamesActivity> create = openCreateGames("ann");

        // Ann's random request is matched with the game Bob is waiting in.
        tapOption(create.get(), StringResourceIds.txt_create_games_title_random_opponent);
        awaitGameScreen(create.get());

        WFGame game = onlyGame();
        assertEquals("bob", game.getOpponentName());
        // The waiting player made the game, so the first word is theirs.
        assertEquals(WFGameDisplayState.TheirMove, game.getDisplayState());
    }

    /** Another player asks the server for a random game, as its own client would. */
    private int waitForRandomOpponent(String login, String password) throws Exception {
        // Sends a POST to /games with create_type=Matchmaking and Basic authentication, which is
        // the Base64 of "login:password". Setting doOutput and closing the empty output stream
        // sends the request with an empty body. Returns the HTTP status the server answered with.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl()
                + "/games?create_type=Matchmaking").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((login + ":" + password).getBytes(StandardCharsets.UTF_8)));
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }

    /** Signs the user up on this device, opens the games list and taps its new-game button. */
    public static ActivityController<CreateGamesActivity> openCreateGames(String name) throws Exception {
        LoginScreen login = LoginScreen.launch();
        login.submitEmail(name + "@example.com");
        login.answer(TextKey.UserLoginFragment_ChooseUsername, name);
        return openCreateGames(login.awaitStartedActivity());
    }

    /** Opens the games list the intent names and taps its new-game button. */
    public static ActivityController<CreateGamesActivity> openCreateGames(Intent gamesIntent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> gamesType = (Class<? extends FragmentActivity>) Class.forName(gamesIntent.getComponent().getClassName());
        FragmentActivity games = Robolectric.buildActivity(gamesType, gamesIntent).setup().visible().get();
        LoginScreen.idle();
        // Drains every queued start so that the next intent read is the new-game screen's.
        while (LoginScreen.nextStartedActivity() != null) {
            // screens the games list opens over itself on a first start
        }
        // The right header button opens the new-game flow.
        games.findViewById(ViewIds.header_button_right).performClick();
        LoginScreen.idle();
        // The first time, a tutorial explains the new-game screen; its OK button goes on.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_tutorial_okay_button).performClick();
        LoginScreen.idle();
        Intent createIntent = LoginScreen.nextStartedActivity();
        assertNotNull("the games list opens the new-game screen", createIntent);
        assertEquals(CreateGamesActivity.class.getName(), createIntent.getComponent().getClassName());
        // The controller is returned instead of the activity so callers can pause and resume the
        // screen around a search.
        ActivityController<CreateGamesActivity> create = Robolectric.buildActivity(CreateGamesActivity.class, createIntent).setup().visible();
        LoginScreen.idle();
        return create;
    }

    /** Taps the menu row with the given title. */
    public static void tapOption(Activity activity, int titleRes) {
        // Compares the text of each row's text view with the title. Clicks the first row that
        // matches and idles, or fails if no row has that title.
        String title = activity.getString(titleRes);
        ViewGroup menu = (ViewGroup) activity.findViewById(ViewIds.create_games_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(ViewIds.text)).getText().toString())) {
                row.performClick();
                LoginScreen.idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Waits until the new-game screen opens the game screen and closes. */
    private static void awaitGameScreen(Activity create) {
        // The one-element array lets the condition lambda keep the intent it took off the queue.
        Intent[] started = new Intent[1];
        LoginScreen.waitFor("the game screen", () -> (started[0] = LoginScreen.nextStartedActivity()) != null);
        assertEquals(ActivityRegistry.getInstance().getGameEntryActivity().getName(), started[0].getComponent().getClassName());
        // The new-game screen must finish once it has opened the game.
        assertTrue(create.isFinishing());
    }

    /** The games the games list shows (the ones in play and the waiting ones). */
    static List<WFGame> games() {
        // The game manager is asked again on each call, so the list is as current as the last
        // idle.
        return ServiceLocator2.getGameManager().getGamesByStatus(0);
    }

    static WFGame onlyGame() {
        // Fails unless exactly one game is held, then returns it.
        assertEquals(1, games().size());
        return games().get(0);
    }
}
