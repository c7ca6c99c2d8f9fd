package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The games list's row of a game waiting on the opponent: the nudge button, and the eyes of a watching opponent. */
@RunWith(RobolectricTestRunner.class)
public class NudgeTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aNudgeIsSentFromTheRowAndRecordsItsTime() throws Exception {
        // Remote config's first-nudge delay: at once.
        ServiceLocator.getConfigStore().putInt("config.FirstNudgeTime", 0);
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        WFGame game = PlayRoundTest.createGameWithBob(games);
        sendWordAndAwaitTheNudgeButton(games, game);
        View row = awaitRow(games.get(), "bob");
        View nudge = row.findViewById(R.id.btn_nudge);
        assertEquals(View.INVISIBLE, row.findViewById(ViewIds.eye_ball_image).getVisibility());
        nudge.performClick();
        OtherPlayer.waitFor(() -> ServiceLocator2.getGameManager().getGame(game.getGameId()).getNudgeTimestamp() != null);
        long nudged = ServiceLocator2.getGameManager().getGame(game.getGameId()).getNudgeTimestamp().getTime();
        assertTrue("nudged at " + nudged, Math.abs(System.currentTimeMillis() - nudged) < 60000);
    }

    @Test
    public void aSentNudgeIsNotOfferedAgainWhenTheRowIsRedrawn() throws Exception {
        ServiceLocator.getConfigStore().putInt("config.FirstNudgeTime", 0);
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        WFGame game = PlayRoundTest.createGameWithBob(games);
        sendWordAndAwaitTheNudgeButton(games, game);
        // The list's first sync may still lay the list out again: the tap comes after it.
        PlayRoundTest.waitFor("the first sync", () -> !GameListFragment.isFirstSync());
        awaitRow(games.get(), "bob").findViewById(R.id.btn_nudge).performClick();

        // The row is bound again at once, while the nudge is on its way or its checkmark shows: the button stays hidden.
        Adapter adapter = ((ListView) games.get().findViewById(ViewIds.list_games)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        ((BaseAdapter) adapter).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, awaitRow(games.get(), "bob").findViewById(R.id.btn_nudge).getVisibility());
    }

    /** Ann sends her word to Bob and goes back to the list, where his row offers a nudge. */
    private static void sendWordAndAwaitTheNudgeButton(ActivityController<? extends FragmentActivity> games, WFGame game) throws Exception {
        ActivityController<HangingGameActivity> board = PlayRoundTest.openGame(games, game.getGameId());
        PlayRoundTest.sendWord((GameFragment) board.get().getFragment(), game.getGameId());
        PlayRoundTest.back(board, games);
        OtherPlayer.waitFor(() -> awaitRow(games.get(), "bob").findViewById(R.id.btn_nudge) != null
            && awaitRow(games.get(), "bob").findViewById(R.id.btn_nudge).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theEyesShowWhileTheOpponentWatchesTheGame() throws Exception {
        // The server's feature list turns the watcher on.
        FeatureManager.getInstance().setFeatures(Arrays.asList("observer"));
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        WFUser alice = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        carol.checksIn(carol.createsGameWith(alice.getUserId()));

        HangingGameListActivity list = Robolectric.buildActivity(HangingGameListActivity.class).setup().visible().get();
        // The watcher asks the server every 10 s.
        View row = awaitRow(list, "carol");
        for (int i = 0; i < 30 && row.findViewById(ViewIds.eye_ball_image).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            row = awaitRow(list, "carol");
        }
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.eye_ball_image).getVisibility());
        // A game just begun can't be nudged yet.
        assertEquals(View.GONE, row.findViewById(R.id.nudge_button_container).getVisibility());
    }

    /** The list's row of the game with the opponent, as it shows now. */
    private static View awaitRow(Activity activity, String opponent) {
        ListView list = activity.findViewById(ViewIds.list_games);
        View[] found = new View[1];
        OtherPlayer.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(ViewIds.text_words_with);
                if (name != null && name.getText().toString().equals(opponent)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
