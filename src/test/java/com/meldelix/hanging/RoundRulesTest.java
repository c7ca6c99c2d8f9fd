/*
 * Checks the rules a turn rests on, on the device. A built word that is too short or not in the
 * dictionary brings a refusal alert. It keeps the builder in CreateWord and stores no move. The
 * opponent's board before the first word stays in WaitingForWord, with its action button disabled.
 * Tiles are tapped from the tray onto the header block. refusal reads the alert by its fragment
 * tag, dismisses it and waits until it is gone, so the next step starts with no alert up.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.bobsGamesList;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.rackTile;
import static com.meldelix.hanging.PlayRoundTest.tap;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static com.meldelix.hanging.PlayRoundTest.wordOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules a turn rests on: which built words are sent, and who may move. */
@RunWith(RobolectricTestRunner.class)
public class RoundRulesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aWordTooShortOrOutsideTheDictionaryIsRefusedAndNotSent() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment builder = (GameFragment) board.get().getFragment();
        WordDictionary dictionary = WordDictionary.getInstance();

        // The first three tray tiles are copied into a new list before any tap, so the taps do not
        // iterate the tray's own list.
        for (Tile tile : new ArrayList<Tile>(builder.game.getTileTray().getTiles().subList(0, 3))) {
            tap(builder, rackTile(builder.getGameView().boardView.getHeaderBlock(), tile.getChar()));
        }
        builder.getGameView().actionButton.performClick();
        // Three letters are refused as too short.
        assertEquals(builder.getString(R.string.txt_word_too_short), refusal(board.get()));

        for (Tile tile : new ArrayList<Tile>(builder.game.getTileTray().getTiles())) {
            // Skips empty slots and tiles numbered 100 or more, and taps the first tile that makes
            // a non-word. Example: ABC plus X gives ABCX, not in the dictionary, so X is tapped.
            if (tile != null && tile.getNumber() < 100 && !dictionary.isValidWord(wordOn(builder.game.getTileRack()) + tile.getChar())) {
                tap(builder, rackTile(builder.getGameView().boardView.getHeaderBlock(), tile.getChar()));
                break;
            }
        }
        builder.getGameView().actionButton.performClick();
        assertEquals(builder.getString(R.string.txt_word_not_in_dictionary), refusal(board.get()));

        assertEquals(GamePhase.CreateWord, builder.game.getMode());
        // After both refusals the four letters stay on the rack.
        assertEquals(4, wordOn(builder.game.getTileRack()).length());
        // Move 0 was never stored, so neither word was sent.
        assertNull(ServiceLocator2.getDataStore().findMove(created.getGameId(), 0));
    }

    @Test
    public void theOpponentWaitsForTheWordAndCannotMoveBeforeIt() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);

        // Opens the same game from Bob's games list, before Ann has sent a word.
        GameFragment opponent = (GameFragment) openGame(bobsGamesList(null, games), created.getGameId()).get().getFragment();
        assertEquals(GamePhase.WaitingForWord, opponent.game.getMode());
        assertFalse(opponent.isMyTurn());
        waitFor("the waiting board", () -> opponent.getGameView().boardView.getState() == GameState2.WAIT_FOR_CREATE);
        // The button is disabled; the click below tries it anyway, and a wait that holds at once
        // follows it.
        assertFalse(opponent.getGameView().actionButton.isEnabled());
        opponent.getGameView().actionButton.performClick();
        waitFor("the tap", () -> true);
        assertEquals(GamePhase.WaitingForWord, opponent.game.getMode());
        assertNull(ServiceLocator2.getDataStore().findMove(created.getGameId(), 0));
    }

    /** The message of the alert that refuses the built word, once it is up. */
    private static String refusal(FragmentActivity activity) {
        DialogFragment[] dialog = new DialogFragment[1];
        // The one-element array carries the found fragment out of the lambda; the wait also needs
        // its view, since the message is read from it.
        waitFor("the refusal", () -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog7002")) != null
                && dialog[0].getView() != null);
        String message = ((TextView) dialog[0].getView().findViewById(ViewIds.AlertDialogFragment_messageTextView)).getText().toString();
        dialog[0].dismiss();
        // The next step waits for this tag to be gone, so it must not find the old alert.
        waitFor("the refusal gone", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog7002") == null);
        return message;
    }
}
