package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game screen as a new player first sees it, opened from the games list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aNewPlayersBoardShowsBothPlayersOnTheirBackground() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment fragment = (GameFragment) board.get().getFragment();
        PlayRoundTest.waitFor("the board's first frame", () -> true);
        GameScreen screen = fragment.getGameView();
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(View.VISIBLE, screen.backgroundView.getVisibility());
        assertNotNull(screen.backgroundView.getDrawable());
        assertNotNull(screen.playerAvatar.getDrawable());
        assertNotNull(screen.opponentAvatar.getDrawable());
        assertEquals("bob", fragment.getOpponentName());
    }
}
