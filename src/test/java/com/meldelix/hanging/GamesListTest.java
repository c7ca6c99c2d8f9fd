/*
 * Tests the games list against the server's data. It checks that rows are grouped under your-turn
 * and their-turn headings, that a reopened list adds games made since, and that a static
 * preference can put newer your-turn games first. It also checks that the lapsed-user screen
 * offers a past opponent and asks the server for a new game with him. Games are made through other
 * players' clients and the session's own managers before the list activity is built. Each check
 * waits for the wanted row and then compares the list's headings and opponent names in order.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gameslist.LapsedUserActivity;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** After a log-in, the games list shows the user's games as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class GamesListTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void afterLogInTheListShowsTheServersGamesAndAReopenBringsNewOnes() throws Exception {
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        OtherPlayer dave = new OtherPlayer(server.getUrl(), "dave");
        // The log-in's end: the account is made and its user is the session's.
        WFUser alice = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        // Alice starts the game with Bob, so it lists under her turn; Carol's game, started by
        // Carol, lists under their turn.
        OtherPlayer.<WFGame>await(callback -> ServiceLocator2.getGameManager().createGame(bob.id, callback, WFGame.WFGameCreationType.UserName));
        carol.createsGameWith(alice.getUserId());

        ActivityController<HangingGameListActivity> list = Robolectric.buildActivity(HangingGameListActivity.class).setup().visible();
        OtherPlayer.waitFor(() -> rows(list.get()).contains("carol"));
        Activity activity = list.get();
        // Only the first four rows are compared, so rows further down do not affect the test.
        assertEquals(Arrays.asList(activity.getString(R.string.txt_list_heading_your_turn), "bob",
            activity.getString(R.string.txt_list_heading_their_turn), "carol"), rows(activity).subList(0, 4));

        // The first activity is torn down completely before Dave's game exists, so only the new
        // activity can show it.
        list.pause().stop().destroy();
        dave.createsGameWith(alice.getUserId());
        ActivityController<HangingGameListActivity> again = Robolectric.buildActivity(HangingGameListActivity.class).setup().visible();
        // The second poll asks only for what is new since the first; the two games that wait on
        // their players (neither begun) share the their-turn section.
        OtherPlayer.waitFor(() -> rows(again.get()).contains("dave"));
        List<String> rows = rows(again.get());
        assertEquals(Arrays.asList(activity.getString(R.string.txt_list_heading_your_turn), "bob",
            activity.getString(R.string.txt_list_heading_their_turn)), rows.subList(0, 3));
        // The two their-turn games are compared as a set because the order between them is not
        // fixed.
        assertEquals(new HashSet<String>(Arrays.asList("carol", "dave")), new HashSet<String>(rows.subList(3, 5)));
    }

    @Test
    public void withTheYourTurnNewestFirstPreferenceTheNewerGameComesFirst() throws Exception {
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        OtherPlayer.<WFUser>await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        OtherPlayer.<WFGame>await(callback -> ServiceLocator2.getGameManager().createGame(bob.id, callback, WFGame.WFGameCreationType.UserName));
        // The server's times are read to the second.
        Thread.sleep(1100);
        OtherPlayer.<WFGame>await(callback -> ServiceLocator2.getGameManager().createGame(carol.id, callback, WFGame.WFGameCreationType.UserName));

        // The preference is read once, when the process first sorts games.
        Field newestFirst = WFGame.class.getDeclaredField("mYourTurnNewestFirst");
        newestFirst.setAccessible(true);
        // The field is static, so the old value is saved here and restored in the finally block.
        // Other tests in the same process then see it unchanged.
        boolean given = newestFirst.getBoolean(null);
        newestFirst.setBoolean(null, true);
        try {
            ActivityController<HangingGameListActivity> list = Robolectric.buildActivity(HangingGameListActivity.class).setup().visible();
            OtherPlayer.waitFor(() -> rows(list.get()).contains("carol") && rows(list.get()).contains("bob"));
            // With the preference set, Carol's game, created later, comes before Bob's under the
            // your-turn heading.
            assertEquals(Arrays.asList(list.get().getString(R.string.txt_list_heading_your_turn), "carol", "bob"), rows(list.get()).subList(0, 3));
        } finally {
            newestFirst.setBoolean(null, given);
        }
    }

    @Test
    public void theLapsedUserScreenListsAPastOpponentAndStartMakesTheGame() throws Exception {
        // Ann beats Bob: he misses her word in five rounds; her game screen shows the result.
        OtherPlayer ann = new OtherPlayer(server.getUrl(), "ann");
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        long gameId = ann.createsGameWith(bob.id);
        ActivityController<? extends FragmentActivity> games = ReplayTest.annBeatsBob(ann, bob, gameId);
        ActivityController<HangingGameActivity> board = PlayRoundTest.openGame(games, gameId);
        ((GameFragment) board.get().getFragment()).getGameView().actionButton.performClick();
        // The thirty-second idle lets the screen's delayed work finish before the test goes back
        // to the list.
        LoginScreen.idleFor(30000);
        PlayRoundTest.back(board, games);

        // The list opens the lapsed-user screen (a week on): it offers Bob, ticked; unticked, Start asks for one.
        ((GameListListener) games.get()).onLapsedUser(PlayRoundTest.listOf(games));
        LoginScreen.idleFor(150);
        Intent intent = PlayRoundTest.awaitStarted(LapsedUserActivity.class);
        ActivityController<? extends Activity> lapsed = Robolectric.buildActivity(LapsedUserActivity.class, intent).setup().visible();
        ListView users = lapsed.get().findViewById(ViewIds.lapsed_user_list_view);
        // Only Bob is offered, so the screen holds exactly one row.
        assertEquals(1, users.getChildCount());
        assertEquals("bob", ((TextView) users.getChildAt(0).findViewById(ViewIds.text_play_with)).getText().toString());
        CheckBox playWith = users.getChildAt(0).findViewById(ViewIds.play_with_checkbox);
        // This click unticks Bob, who starts ticked.
        playWith.performClick();
        // A width above zero shows the Start button has been laid out.
        assertTrue("Start shows", lapsed.get().findViewById(ViewIds.lapsed_user_start_game_button).getWidth() > 0);
        lapsed.get().findViewById(ViewIds.lapsed_user_start_game_button).performClick();
        // With nobody ticked, Start shows the none-selected toast instead of finishing.
        assertEquals(lapsed.get().getString(R.string.txt_lapsed_user_none_selected_toast), ShadowToast.getTextOfLatestToast());
        playWith.performClick();
        lapsed.get().findViewById(ViewIds.lapsed_user_start_game_button).performClick();
        // The lapsed screen's result code and intent are passed back to the games list by hand, as
        // Robolectric does not deliver results between activities itself.
        shadowOf(games.get()).receiveResult(intent, shadowOf(lapsed.get()).getResultCode(), shadowOf(lapsed.get()).getResultIntent());
        // The test passes once a POST to /games that names Bob's id as opponent_id reaches the
        // server.
        server.awaitRequest("POST /games", "opponent_id=" + bob.id);
    }

    /** The list's section headings and the opponents of its game rows, in the list's order. */
    private static List<String> rows(Activity activity) {
        // A row counts as a heading when its title TextView sits inside a SectionHeader; otherwise
        // its opponent name is used. A row with neither is skipped.
        List<String> rows = new ArrayList<String>();
        ListView list = activity.findViewById(ViewIds.list_games);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View heading = row.findViewById(android.R.id.title);
            TextView opponent = row.findViewById(ViewIds.text_words_with);
            if (heading instanceof TextView && heading.getParent() instanceof SectionHeader) {
                rows.add(((TextView) heading).getText().toString());
            } else if (opponent != null) {
                rows.add(opponent.getText().toString());
            }
        }
        return rows;
    }
}
