/*
 * Tests what the games list does when a row is tapped and when it is long-pressed. A tap opens the
 * game and makes it the current game; a long press on a game waiting for the opponent resigns it,
 * and on an ended game it offers to delete it. Rows are found by the opponent name each one shows,
 * and the adapter builds a new view for each lookup. Long presses call the list's listener
 * directly and then let the main thread run idle.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What a tap and a long press on a game of the games list do. */
@RunWith(RobolectricTestRunner.class)
public class GamesListActionsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void tappingAGameOpensItsGameScreen() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        WFGame game = PlayRoundTest.createGameWithBob(games);
        ListView list = games.get().findViewById(ViewIds.list_games);
        int row = row(list, "bob");
        // The click is given a row view freshly built by the adapter, together with the row's
        // position and item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        PlayRoundTest.awaitStarted(HangingGameActivity.class);
        // Opening the game screen must also make this game the game manager's current game.
        assertEquals(game.getGameId(), ServiceLocator2.getGameManager().getCurrentGameId());
    }

    @Test
    public void aLongPressResignsAGameOnTheirTurnAndAnotherHidesTheEndedGame() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        WFUser ann = ServiceLocator2.getSessionManager().getCurrentUser();
        // Carol creates the game with Ann, so it appears in Ann's list waiting on Carol's move.
        long gameId = new OtherPlayer(server.getUrl(), "carol").createsGameWith(ann.getUserId());
        ListView list = games.get().findViewById(ViewIds.list_games);
        PlayRoundTest.waitFor("carol's game", () -> PlayRoundTest.listShows(games.get(), "carol"));
        // The server turns the feature on for the user (as its config's AddFeatures would).
        ServiceLocator.getFeatureStore().setFeatures(Collections.singletonList("their-turn-resign"));
        longPress(list, row(list, "carol"));
        CoinStoreTest.confirm(games.get(), HangingDialogId.HangingGameListFramgent_ResignTheirTurnGame);
        // Waits until the server has received a POST to /moves whose body contains this exact
        // fragment.
        server.awaitRequest("POST /moves", "{\"move\":{\"from_x\":99,");
        // The adapter's item for the row is its cell type, and the game is over once Carol's row
        // has the BeatYouGame type.
        PlayRoundTest.waitFor("the game over", () -> list.getAdapter().getItem(row(list, "carol")) == GameListCellType.BeatYouGame);
        // An ended game's long press shows its delete button, which hides it.
        longPress(list, row(list, "carol")).findViewById(ViewIds.button_delete).performClick();
        PlayRoundTest.waitFor("the game gone from the list", () -> !PlayRoundTest.listShows(games.get(), "carol"));
        // The game is hidden, not removed; the game manager still holds it.
        assertEquals(WFGame.WFGameDisplayState.Hidden, ServiceLocator2.getGameManager().getGame(gameId).getDisplayState());
    }

    private static View longPress(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        // The assertion needs the listener to report the long press as handled.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, view, row, list.getAdapter().getItemId(row)));
        LoginScreen.idle();
        return view;
    }

    private static int row(ListView list, String opponent) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(ViewIds.text_words_with);
            if (name != null && opponent.contentEquals(name.getText())) {
                return i;
            }
        }
        // Reaching here means no row's opponent text matched, and the test fails with that
        // opponent named.
        throw new AssertionError("no game against " + opponent);
    }
}
