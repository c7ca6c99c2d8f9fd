/*
 * Plays games between Ann on this device and Bob, whose moves are made through OtherPlayer against
 * the server's URL. It then opens the game on the device to check the replay, the history drawer,
 * the game over and the rematch. annAfterBobsTurn has Ann send a word through the UI and Bob
 * answer on the server. annBeatsBob plays whole rounds on the server before Ann logs in. Timed
 * animations are run by idling the main looper for a fixed span. The tests wait on the view's
 * canInteract and busy flags before touching the board again.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.back;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.openGamesList;
import static com.meldelix.hanging.PlayRoundTest.sendWord;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Ann plays on this device against Bob, who plays on his own device: the replay of his turn, the
 * history drawer, and the game over when he runs out of lives, with the rematch from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void annWatchesBobsGuessesThenGuessesHisWord() throws Exception {
        // Bob's turn is new to Ann, so the game opens in Replay mode.
        GameFragment ann = annAfterBobsTurn();
        assertEquals(GamePhase.Replay, ann.game.getMode());
        watchReplay(ann);
        // After the replay the board must be in the solve state, ready for Ann's guesses.
        assertEquals(GamePhase.SolveWord, ann.game.getMode());
        assertEquals(GameState2.SOLVE, ann.getGameView().boardView.getState());
        // The history drawer closed by a touch on the board gives the keyboard back: L takes a guess.
        ann.getGameView().infoPanel.findViewById(R.id.HistoryDrawer_button).performClick();
        // Gives the drawer's opening one second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View history = ann.getGameView().infoPanel.findViewById(R.id.HistoryDrawer_historyContainer);
        waitFor("the drawer open", () -> history.getVisibility() == View.VISIBLE);
        // A tap through the window in the middle of the screen's width at height 500, on the
        // board, closes the drawer.
        GameScreenTest.tapThroughWindow(ann, GameScreen.CAMERA_WIDTH / 2, 500);
        waitFor("the drawer shut", () -> history.getVisibility() != View.VISIBLE);
        // rackTile finds L on the solve block; L landing in the guessed letters shows the keyboard
        // takes taps again.
        GameScreenTest.tapThroughWindow(ann, PlayRoundTest.rackTile(ann.getGameView().boardView.getSolveBlock(), 'L'));
        assertTrue(ann.game.getGuessTray().getGuessedLetters().contains('L'));
    }

    @Test
    public void theHistoryDrawerListsBobsTurn() throws Exception {
        GameFragment ann = annAfterBobsTurn();
        watchReplay(ann);
        ann.getGameView().infoPanel.findViewById(R.id.HistoryDrawer_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View history = ann.getGameView().infoPanel.findViewById(R.id.HistoryDrawer_historyContainer);
        waitFor("the drawer open", () -> history.getVisibility() == View.VISIBLE);
        ListView list = ann.getGameView().infoPanel.findViewById(R.id.HistoryDrawer_listView);
        // One row, for Bob's single turn.
        assertEquals(1, list.getAdapter().getCount());
        // Closed again, the drawer gives the keyboard back: L takes a guess.
        ann.getGameView().infoPanel.findViewById(R.id.HistoryDrawer_button).performClick();
        waitFor("the drawer shut", () -> history.getVisibility() != View.VISIBLE);
        GameScreenTest.tapThroughWindow(ann, PlayRoundTest.rackTile(ann.getGameView().boardView.getSolveBlock(), 'L'));
        assertTrue(ann.game.getGuessTray().getGuessedLetters().contains('L'));
    }

    @Test
    public void bobLosesHisLastLifeAndAnnAsksForARematch() throws Exception {
        // Both players act on the server; Ann logs in later on the device with her password.
        OtherPlayer ann = new OtherPlayer(server.getUrl(), "ann");
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        long gameId = ann.createsGameWith(bob.id);
        ActivityController<? extends FragmentActivity> games = annBeatsBob(ann, bob, gameId);
        HangingGameActivity activity = openGame(games, gameId).get();
        GameFragment board = (GameFragment) activity.getFragment();
        assertEquals(0, board.getWordCount());

        // The replay of Bob's last miss, then the result.
        board.getGameView().actionButton.performClick();
        // Thirty seconds covers the replay of Bob's last miss and the move to the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(WFGame.WFGameDisplayState.YouWon, board.game.getDisplayState());
        // The result must also be in the data store, not only on the open game.
        assertEquals(WFGame.WFGameDisplayState.YouWon, ServiceLocator2.getDataStore().getGame(gameId).getDisplayState());
        // The dialog with id 7001 carries the win message, and its positive button is tapped.
        assertEquals("You beat bob!", answer(board, 7001));
        waitFor("the rematch button", () -> board.getGameView().restartButton.getVisibility() == View.VISIBLE);
        board.getGameView().restartButton.performClick();
        // The rematch confirmation's dialog id is the TextKey's ordinal.
        answer(board, TextKey.WFGameFragment_Rematch.ordinal());
        // The game activity finishing is the sign the rematch was made.
        waitFor("the rematch", () -> activity.isFinishing());
        boolean rematched = false;
        // A rematch counts if any game listed under status 0, other than the finished one, is
        // against Bob.
        for (WFGame game : ServiceLocator2.getGameManager().getGamesByStatus(0)) {
            rematched |= game.getGameId() != gameId && game.getOpponentId() == bob.id;
        }
        assertTrue(rematched);
    }

    @Test
    public void aGameOverThatNamesNoWinnerIsShownAsADraw() throws Exception {
        OtherPlayer ann = new OtherPlayer(server.getUrl(), "ann");
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        long gameId = ann.createsGameWith(bob.id);
        ann.moves(gameId, 0, 102, "apple");
        bob.solves(gameId, 1, false, "apple||bcdfghj");
        // The draw move: code 96, and no winner's id in to_x.
        bob.moves(gameId, 2, 96, "");
        // Ann already exists on the server, so this login answers the password prompt, not the
        // username one.
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_Password, "secret");
        ActivityController<? extends FragmentActivity> games = openGamesList(screen.awaitStartedActivity());
        waitFor("the game in Ann's list", () -> PlayRoundTest.listShows(games.get(), "bob"));
        GameFragment board = (GameFragment) openGame(games, gameId).get().getFragment();
        assertEquals(WFGame.WFGameDisplayState.Draw, board.game.getDisplayState());
    }

    /**
     * Five rounds on the server: Bob misses Ann's word each time and she guesses his. Ann then logs
     * in on this device; her games list shows the game.
     */
    static ActivityController<? extends FragmentActivity> annBeatsBob(OtherPlayer ann, OtherPlayer bob, long gameId) throws Exception {
        // index numbers the moves in order: rounds 0 to 3 add four moves each and round 4 adds
        // two, so moves 0 to 17, with Bob's miss last.
        for (int round = 0, index = 0; round < 5; round++) {
            ann.moves(gameId, index++, 102, "apple");
            bob.solves(gameId, index++, false, "apple||bcdfghj");
            // The fifth round ends at Bob's miss, with no word from him after it.
            if (round < 4) {
                bob.moves(gameId, index++, 102, "melon");
                ann.solves(gameId, index++, true, "melon||melon");
            }
        }
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_Password, "secret");
        ActivityController<? extends FragmentActivity> games = openGamesList(screen.awaitStartedActivity());
        waitFor("the game in Ann's list", () -> PlayRoundTest.listShows(games.get(), "bob"));
        return games;
    }

    /** Ann sends Bob a word on this device; Bob guesses it (one miss) and sends his own. */
    private GameFragment annAfterBobsTurn() throws Exception {
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        ActivityController<? extends FragmentActivity> games = openGamesList(screen.awaitStartedActivity());
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        // sendWord gives back the word Ann sent; it is lowercased for the letter search below.
        String word = sendWord((GameFragment) board.get().getFragment(), created.getGameId()).toLowerCase();
        back(board, games);

        // Starts at q and steps to the next letter while it is in Ann's word. Example: for quiet,
        // q is in it, so r is used.
        char wrong = 'q';
        while (word.indexOf(wrong) >= 0) {
            wrong++;
        }
        // The wrong letter is put ahead of Ann's word, giving Bob the one miss.
        bob.solves(created.getGameId(), 1, true, word + "||" + wrong + word);
        bob.moves(created.getGameId(), 2, 102, "apple");
        // A short poll fetches Bob's solve and his new word; the wait needs move 2 in the data
        // store.
        ServiceLocator2.getGameManager().sync(PollReason.Short);
        waitFor("Bob's turn in Ann's list", () -> ServiceLocator2.getDataStore().findMove(created.getGameId(), 2) != null);
        // The game is opened only after the sync, so it opens on Bob's turn.
        return (GameFragment) openGame(games, created.getGameId()).get().getFragment();
    }

    /** Taps OK to watch the replay (each guessed letter takes two seconds), and OK to go on. */
    private static void watchReplay(GameFragment fragment) {
        fragment.getGameView().actionButton.performClick();
        // Thirty seconds covers a replay at two seconds per guessed letter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        fragment.getGameView().actionButton.performClick();
        // Both flags are needed before the board will take a tap.
        waitFor("the board back", () -> fragment.getGameView().canInteract && !fragment.getGameView().busy);
    }

    /** Waits for the game screen's dialog and taps its positive button; gives the dialog's message. */
    private static String answer(GameFragment fragment, int dialogId) {
        // Waits until GameScreenTest.dialog finds the dialog; the second lookup reads its view.
        waitFor("dialog " + dialogId, () -> GameScreenTest.dialog(fragment, dialogId) != null);
        View dialog = GameScreenTest.dialog(fragment, dialogId).getView();
        String message = ((TextView) dialog.findViewById(ViewIds.AlertDialogFragment_messageTextView)).getText().toString();
        dialog.findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        waitFor("the answer", () -> true);
        return message;
    }
}
