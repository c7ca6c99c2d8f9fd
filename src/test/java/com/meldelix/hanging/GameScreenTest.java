/*
 * Tests the game screen opened from Ann's games list, driving it as a player would, through view
 * clicks, dialog buttons and touch events sent to the window. They check the results on the
 * screen, in the game model and in the moves and account data read back from the server. Each test
 * builds its own games list and game, since the two rules give it a fresh process and server. The
 * helpers below find dialogs by tag, search views by text, convert scene points to window pixels,
 * and accept a move only once the server's copy of it is stored.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.bobsGamesList;
import static com.meldelix.hanging.PlayRoundTest.centre;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.rackTile;
import static com.meldelix.hanging.PlayRoundTest.tap;
import static com.meldelix.hanging.PlayRoundTest.sendWord;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUserData;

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
        // The list comes from the test server set up by the server rule; every later step of this
        // test works on that list.
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment fragment = (GameFragment) board.get().getFragment();
        // The condition is already true, so this call matters only for whatever waitFor itself
        // does before it tests the condition.
        waitFor("the board's first frame", () -> true);
        GameScreen screen = fragment.getGameView();
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(View.VISIBLE, screen.backgroundView.getVisibility());
        assertNotNull(screen.backgroundView.getDrawable());
        assertNotNull(screen.playerAvatar.getDrawable());
        assertNotNull(screen.opponentAvatar.getDrawable());
        // The opponent name comes from the game Ann created with Bob on the line above, so it must
        // read exactly "bob".
        assertEquals("bob", fragment.getOpponentName());
    }

    @Test
    public void bobAcceptsAnnsInvitationAndGuesses() throws Exception {
        GameFragment bob = invitedBob();
        // The invite dialog is found by the ordinal of its TextKey, and its positive button
        // accepts the invitation.
        answer(bob, TextKey.WFGameFragment_Invite, ViewIds.AlertDialogFragment_positiveButton);
        assertFalse(bob.game.isDraw());
        assertEquals(GamePhase.SolveWord, bob.game.getMode());
        // Z, on the keyboard's last row, by a finger on the window.
        tapThroughWindow(bob, rackTile(bob.getGameView().boardView.getSolveBlock(), 'Z'));
        // The letter counts as guessed only if the touch went through the window to the solve
        // block's Z tile; a direct click on the tile would skip the views layered over the board.
        assertTrue(bob.game.getGuessTray().getGuessedLetters().contains('Z'));
    }

    @Test
    public void bobDeclinesAnnsInvitationAndTheGameEnds() throws Exception {
        GameFragment bob = invitedBob();
        answer(bob, TextKey.WFGameFragment_Invite, ViewIds.AlertDialogFragment_negativeButton);
        // Index 1 is the move after Ann's word at index 0, and serverMove returns it only once it
        // is no longer a local copy.
        waitFor("the server's copy of the decline", () -> serverMove(bob, 1) != null && serverMove(bob, 1).isDeclineInviteMove());
    }

    @Test
    public void annResignsFromTheBoard() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        GameFragment ann = (GameFragment) openGame(games, created.getGameId()).get().getFragment();
        // On her turn (a notice, not the question, answers a resign on the opponent's turn).
        button(ann.getGameView(), ann.getString(R.string.txt_resign)).performClick();
        // Yes; the server answers before the screen runs what the resign posted.
        waitFor("the question", () -> dialog(ann, TextKey.WFGameFragment_Resign.ordinal()) != null);
        // The dialog is looked up again rather than kept from the wait, so the click goes to the
        // fragment that is attached now.
        dialog(ann, TextKey.WFGameFragment_Resign.ordinal()).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        // Every live SendTurnThread is joined for up to ten seconds each, so the move sending has
        // ended before the server's copy is checked.
        for (Thread sender : Thread.getAllStackTraces().keySet()) {
            if (sender instanceof SendTurnThread) {
                sender.join(10000);
            }
        }
        waitFor("the server's copy of the resign", () -> serverMove(ann, 0) != null && serverMove(ann, 0).isResignMove());
        // The rematch prompt appearing shows the screen has handled the resign's result.
        waitFor("the rematch question", () -> dialog(ann, TextKey.WFGameFragment_CreateGamePrompt.ordinal()) != null);
        // The sending-move dialog must be gone by then; dialog returns null for a fragment that is
        // no longer added.
        assertNull(dialog(ann, TextKey.WFGameFragment_SendingMove.ordinal()));
    }

    @Test
    public void aWordTheDictionaryRefusesLeavesOnlyTheErrorUp() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        GameFragment ann = (GameFragment) openGame(games, created.getGameId()).get().getFragment();
        // Five consonants spell no word.
        StringBuilder letters = new StringBuilder();
        for (Tile tile : ann.game.getTileTray().getTiles()) {
            // A letter counts as a consonant when it is not in "AEIOUY", so Y is treated as a
            // vowel. Taking at most five keeps the word short; a tray with fewer consonants gives
            // a shorter string.
            if ("AEIOUY".indexOf(tile.getChar()) < 0 && letters.length() < 5) {
                letters.append(tile.getChar());
            }
        }
        for (char letter : letters.toString().toCharArray()) {
            tap(ann, rackTile(ann.getGameView().boardView.getHeaderBlock(), letter));
        }
        ann.getGameView().actionButton.performClick();
        // The refusal is the dialog tagged with id 7002, which has no TextKey here, so its raw id
        // is used.
        waitFor("the refusal", () -> dialog(ann, 7002) != null);
        assertNull(dialog(ann, TextKey.WFGameFragment_SendingMove.ordinal()));
        // The game stays in word-building mode, so the player can try another word.
        assertEquals(GamePhase.CreateWord, ann.game.getMode());
    }

    @Test
    public void theBuildersWordEarnsXpOnTheServer() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        GameFragment ann = (GameFragment) openGame(games, created.getGameId()).get().getFragment();
        for (char letter : PlayRoundTest.wordFrom(ann.game.getTileTray().getTiles()).toCharArray()) {
            tap(ann, rackTile(ann.getGameView().boardView.getHeaderBlock(), letter));
        }
        // The score is read from the rack before the click that sends the word, so it is the value
        // of the word that was built.
        int score = ann.game.getTileRack().buildWord().getScore();
        ann.getGameView().actionButton.performClick();
        // The wait ends only when both the server's copy of move 0 exists and pendingRewardId is
        // back to -1.
        waitFor("the word sent and the award answered", () -> serverMove(ann, 0) != null && ann.pendingRewardId == -1);
        // Ann's account, read back from the server.
        WFUserData account = OtherPlayer.<WFUserData>await(callback -> ServiceLocator2.getGameManager().loadUserData(callback));
        // The XP equals that single word's score, because the fresh account has earned nothing
        // before it.
        assertEquals(score, account.getXp());
    }

    @Test
    public void eachTileOnTheTraysSecondRowTakesAFingerOnTheWindow() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        GameFragment ann = (GameFragment) openGame(games, created.getGameId()).get().getFragment();
        StringBuilder word = new StringBuilder();
        // Slots 6 to 11 are six tiles, the tray's second row. Each letter is recorded before its
        // tap, so the expected word follows the tap order.
        for (int slot = 6; slot < 12; slot++) {
            LetterTile tile = ann.getGameView().boardView.getHeaderBlock().slots[slot];
            word.append(tile.getLetter());
            tapThroughWindow(ann, tile);
        }
        // The rack must hold the same six letters in the order they were tapped.
        assertEquals(word.toString(), PlayRoundTest.wordOn(ann.game.getTileRack()));
    }

    /** Ann sends Bob a word; Bob opens the game, which asks whether he accepts her invitation. */
    private GameFragment invitedBob() throws Exception {
        // Ann creates the game and sends her word from her board before Bob's list is opened.
        // Without that word Bob would have no invitation to answer.
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        sendWord((GameFragment) board.get().getFragment(), created.getGameId());
        return (GameFragment) openGame(bobsGamesList(board, games), created.getGameId()).get().getFragment();
    }

    /** A finger's tap on the tile through the activity's window, where the views over the board take it first. */
    static void tapThroughWindow(GameFragment fragment, LetterTile tile) {
        // The tap waits until the tile is visible and its bottom edge (centre y plus half its
        // size) lies within the scene's height, so the whole tile is inside the scene.
        waitFor("the tile on screen", () -> tile.isVisible() && centre(tile, tile.getSize())[1] + tile.getSize() / 2 <= GameScreen.CAMERA_HEIGHT);
        float[] point = centre(tile, tile.getSize());
        tapThroughWindow(fragment, point[0], point[1]);
    }

    /** A finger's tap at a point of the game's scene, sent to the window. */
    static void tapThroughWindow(GameFragment fragment, float sceneX, float sceneY) {
        // Scene coordinates are scaled from the camera's size to the surface view's size, then
        // offset by the surface's position in the window. For example, with a camera 800 wide and
        // a surface 400 wide at x 10, scene x 200 becomes 10 + 200 × 400 / 800 = 110.
        View surface = fragment.surfaceView;
        int[] at = new int[2];
        surface.getLocationInWindow(at);
        float x = at[0] + sceneX * surface.getWidth() / GameScreen.CAMERA_WIDTH;
        float y = at[1] + sceneY * surface.getHeight() / GameScreen.CAMERA_HEIGHT;
        // Events go to the decor view, so they pass through the whole view tree as a real touch
        // would.
        View window = fragment.getActivity().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up comes 50 ms later at the same point, so
        // the pair reads as one tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("the tap", () -> true);
    }

    private static WFMove serverMove(GameFragment fragment, int index) {
        WFMove move = ServiceLocator2.getDataStore().findMove(fragment.game.getGameId(), index);
        // A move still marked local has not come back from the server yet, so it is reported as
        // missing.
        return move != null && !move.isLocal() ? move : null;
    }

    /** Waits for the game screen's dialog and taps one of its buttons. */
    private static void answer(GameFragment fragment, TextKey key, int button) {
        waitFor("dialog " + key, () -> dialog(fragment, key.ordinal()) != null);
        dialog(fragment, key.ordinal()).getView().findViewById(button).performClick();
        // The condition is true at once; this call adds only what waitFor does before checking it.
        waitFor("the answer", () -> true);
    }

    /** The game screen's dialog with the id, once it shows. */
    static Fragment dialog(GameFragment fragment, int id) {
        // Dialogs are tagged "dialog" followed by their id. A fragment found under that tag but no
        // longer added counts as absent.
        Fragment dialog = fragment.getFragmentManager().findFragmentByTag("dialog" + id);
        return dialog != null && dialog.isAdded() ? dialog : null;
    }

    /**
     * Searches the views depth first in child order and returns the first TextView whose text is
     * exactly the given string, or null. contentEquals compares styled text as its characters.
     */
    private static View button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof TextView && text.contentEquals(((TextView) child).getText()) ? child
                    : child instanceof ViewGroup ? button((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
