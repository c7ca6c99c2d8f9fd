/*
 * Plays a full round between two players on the test game server. The builder sends a word, and
 * the guesser taps exactly as many letters outside it as the game allows. The test then checks the
 * tray, the move the server stored, and the game's counts and phase.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.bobsGamesList;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.rackTile;
import static com.meldelix.hanging.PlayRoundTest.sendWord;
import static com.meldelix.hanging.PlayRoundTest.tap;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A round the guesser loses: every strike is spent on letters outside the word. */
@RunWith(RobolectricTestRunner.class)
public class LostRoundTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theGuesserRunsOutOfStrikesAndLosesALife() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        String word = sendWord((GameFragment) board.get().getFragment(), created.getGameId());

        GameFragment guesser = (GameFragment) openGame(bobsGamesList(board, games), created.getGameId()).get().getFragment();
        // Read before any guess, to compare with the counts after the loss.
        int lives = guesser.getPageCount();
        int strikes = guesser.game.getGuessLimit();
        char wrong = 'A';
        // Each pass skips letters in the word and taps a fresh one; the loop's wrong++ moves past
        // the tapped letter, so exactly getGuessLimit distinct misses land.
        for (int i = 0; i < strikes; i++, wrong++) {
            while (word.indexOf(wrong) >= 0) {
                wrong++;
            }
            tap(guesser, rackTile(guesser.getGameView().boardView.getSolveBlock(), wrong));
        }
        // The round is over once the game leaves SolveWord and no move is still being sent.
        waitFor("the guesses sent", () -> guesser.game.getMode() != GamePhase.SolveWord && !guesser.sendingMove);
        assertFalse(guesser.game.getGuessTray().isGuessedSuccessfully());
        // Move 1 is the guesser's solve, and it counts only once it is no longer local, so the
        // stored copy is the server's.
        waitFor("the server's copy of the solve", () -> ServiceLocator2.getDataStore().findMove(created.getGameId(), 1) != null
                && !ServiceLocator2.getDataStore().findMove(created.getGameId(), 1).isLocal());
        WFMove solve = ServiceLocator2.getDataStore().findMove(created.getGameId(), 1);
        // The solve text leads with the word in lower case, followed by ||.
        assertTrue(solve.getText().startsWith(word.toLowerCase() + "||"));
        assertEquals(lives - 1, guesser.getPageCount());
        assertEquals(lives, guesser.getWordCount());
        // After losing, the guesser's game is in CreateWord.
        assertEquals(GamePhase.CreateWord, guesser.game.getMode());
    }
}
