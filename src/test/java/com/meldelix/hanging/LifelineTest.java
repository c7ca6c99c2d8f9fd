/*
 * Tests lifelines on game screens backed by the test game server. Each test builds a game between
 * two players, finds a lifeline button by reading a private field of LifeLineSprite, and opens its
 * popup through useFromPopup. The builder's word box holds Conjure and Tune Up, and the guesser's
 * missed-letters box holds Extinguish and Revive. Coins come from the standin.startingCoins system
 * property when a test sets it. Results are read from the game model, the bank amount, shown
 * dialogs and started intents.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.bobsGamesList;
import static com.meldelix.hanging.PlayRoundTest.centre;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.rackTile;
import static com.meldelix.hanging.PlayRoundTest.sendWord;
import static com.meldelix.hanging.PlayRoundTest.tap;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.game.SelectLetterActivity;
import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;
import com.meldelix.wfframework.datamodel.WFGame;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lifelines of the game screen, each bought or used from its popup.
 */
@RunWith(RobolectricTestRunner.class)
public class LifelineTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @After
    public void noStartingCoins() {
        // System properties outlive a single test in the same JVM, so a leftover value would hand
        // coins to the next test.
        System.clearProperty("standin.startingCoins");
    }

    @Test
    public void conjureGivesABlankWhoseLetterIsPicked() throws Exception {
        // Set before the games list is built; the bank then falls from 100 to 80 when Conjure is
        // used below.
        System.setProperty("standin.startingCoins", "100");
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment builder = (GameFragment) board.get().getFragment();
        // Conjure is the word box's first sprite, which slides in to x 0.
        Sprite conjure = lifeline(builder.getGameView().boardView.getWordBox(), "firstSprite");
        useFromPopup(builder, conjure, 0, R.string.txt_lifeline_conjure);
        waitFor("the coins spent", () -> builder.getBankAmount() == 80);

        // A space stands for the blank tile that Conjure adds to the header block's rack.
        tap(builder, rackTile(builder.getGameView().boardView.getHeaderBlock(), ' '));
        // A one-element array lets the wait's lambda, which can only capture effectively final
        // locals, hand back the started intent.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // On the word rack, the blank is tapped for its letter.
        waitFor("the blank on the word", () -> PlayRoundTest.wordOn(builder.game.getTileRack()).equals(" "));
        tap(builder, rackTile(builder.getGameView().boardView.getFrame(), ' '));
        waitFor("the select-letter screen", () -> (started[0] = shadowOf(board.get()).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(SelectLetterActivity.class.getName()));
        // The picker must be started for a result with request code 2000; receiveResult below
        // returns its answer to the board.
        assertEquals(2000, started[0].requestCode);
        SelectLetterActivity select = Robolectric.buildActivity(SelectLetterActivity.class, started[0].intent).setup().visible().get();
        // Letter button ids are taken as consecutive from select_letter_A, so Q is the id 16 past
        // it.
        select.findViewById(R.id.select_letter_A + 'Q' - 'A').performClick();
        // Robolectric does not pass results between hand-built activities, so the picker's result
        // code and intent are given back to the board here.
        shadowOf(board.get()).receiveResult(started[0].intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor("the blank's letter", () -> PlayRoundTest.wordOn(builder.game.getTileRack()).equals("Q"));
    }

    @Test
    public void extinguishPutsOutFiveLettersNotInTheWord() throws Exception {
        Guesser bob = guesser();
        // Extinguish is the missed-letters box's middle sprite, resting at x 70.
        useFromPopup(bob.fragment, lifeline(bob.fragment.getGameView().boardView.getMissedLetters(), "middleSprite"), 70,
                R.string.txt_lifeline_extinguish);
        // The tray records which lifeline was used once the use has gone through.
        waitFor("the lifeline used", () -> bob.fragment.game.getGuessTray().getLifeLine() == LifeLine.Extinguish);
        assertEquals(5, bob.fragment.game.getGuessTray().getLifeLineLetters().size());
        for (char letter : bob.fragment.game.getGuessTray().getLifeLineLetters()) {
            assertEquals(-1, bob.word.indexOf(letter));
        }
    }

    @Test
    public void reviveWinsBackAStrike() throws Exception {
        Guesser bob = guesser();
        bob.guessWrong();
        // One wrong letter shows as one guess used.
        assertEquals(1, bob.fragment.game.getGuessesUsed());
        // Revive is the right sprite, resting at x 140.
        useFromPopup(bob.fragment, lifeline(bob.fragment.getGameView().boardView.getMissedLetters(), "rightSprite"), 140,
                R.string.txt_lifeline_revive);
        waitFor("the strike won back", () -> bob.fragment.game.getGuessesUsed() == 0);
    }

    @Test
    public void withNoAdTheSecondReviveIsSoldForCoinsAndNothingIsSpent() throws Exception {
        Guesser bob = guesser();
        bob.guessWrong();
        Sprite revive = lifeline(bob.fragment.getGameView().boardView.getMissedLetters(), "rightSprite");
        useFromPopup(bob.fragment, revive, 140, R.string.txt_lifeline_revive);
        waitFor("the strike won back", () -> bob.fragment.game.getGuessesUsed() == 0);
        // A second miss leaves a strike for a second Revive to take back.
        bob.guessWrong();

        // The free Revive is spent; with no ad loaded the popup offers no video, and Bob has no coins.
        tap(bob.fragment, revive, 70);
        waitFor("the second popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, popup.findViewById(R.id.Dialog_lifelineWatchButton).getVisibility());
        // Use is disabled, so the click below must change nothing.
        assertFalse(popup.findViewById(R.id.Dialog_lifelineUseButton).isEnabled());
        popup.findViewById(R.id.Dialog_lifelineUseButton).performClick();
        // An always-true wait only lets queued work run before the checks.
        waitFor("a moment", () -> true);
        assertEquals(1, bob.fragment.game.getGuessesUsed());
        // A bank of 0 shows no coins were taken; with no starting-coins property set, the account
        // has none.
        assertEquals(0, bob.fragment.getBankAmount());
    }

    @Test
    public void tuneUpAsksItsPriceAndWithNoCoinsLeadsToTheCoinTab() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment builder = (GameFragment) board.get().getFragment();
        // Tune Up is the word box's second sprite, at x 70; this test sets no starting coins.
        useFromPopup(builder, lifeline(builder.getGameView().boardView.getWordBox(), "secondSprite"), 70, R.string.txt_lifeline_tuneup);
        // With no coins, Use is off and the popup stays: no swap screen.
        waitFor("a moment", () -> true);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertFalse(popup.findViewById(R.id.Dialog_lifelineUseButton).isEnabled());
        assertTrue(popup.isShowing());
        // Offline, Buy tells the player the game needs the network.
        ConnectivityManager connectivity = (ConnectivityManager) board.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device appear offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        popup.findViewById(R.id.Dialog_lifelineBuyButton).performClick();
        int notice = HangingDialogId.HangingGameFragment_NoNetwork.getId();
        // The notice is a dialog fragment on the game screen, found by its dialog id.
        waitFor("the network notice", () -> GameScreenTest.dialog(builder, notice) != null);
        View offline = GameScreenTest.dialog(builder, notice).getView();
        assertEquals("Meldelix Hanging needs a network connection.",
                ((TextView) offline.findViewById(ViewIds.AlertDialogFragment_messageTextView)).getText().toString());
        // The notice is dismissed before the network is restored and Buy is tried again.
        offline.findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        popup.findViewById(R.id.Dialog_lifelineBuyButton).performClick();
        // Back online, Buy starts the store with the launchCoinTab extra set to true.
        Intent store = shadowOf(board.get()).getNextStartedActivity();
        assertEquals(HangingCustomizeActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra("com.meldelix.hanging.launchCoinTab", false));
    }

    /** Ann sends Bob a word; Bob opens the game to guess it. */
    private Guesser guesser() throws Exception {
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        // sendWord returns the word the builder sent, which the guesser keeps in order to pick
        // letters outside it.
        String word = sendWord((GameFragment) board.get().getFragment(), created.getGameId());
        // The guesser's screen is opened from the list that bobsGamesList returns, on the same
        // game id.
        return new Guesser((GameFragment) openGame(bobsGamesList(board, games), created.getGameId()).get().getFragment(), word);
    }

    /**
     * Holds the guesser's game screen and the hidden word, and hands out letters sure to miss.
     */
    private static final class Guesser {
        final GameFragment fragment;
        final String word;
        /**
         * The next letter to try, shared by all guessWrong calls so that no wrong letter is tapped
         * twice.
         */
        private char next = 'A';

        Guesser(GameFragment fragment, String word) {
            this.fragment = fragment;
            this.word = word;
        }

        /**
         * Skips letters in the word, taps the first one that is not, then moves past it; for CAT
         * the first call taps B and the second taps D.
         */
        void guessWrong() {
            while (word.indexOf(next) >= 0) {
                next++;
            }
            tap(fragment, rackTile(fragment.getGameView().boardView.getSolveBlock(), next++));
        }
    }

    /** Taps the lifeline's button on the board; its popup tells which lifeline it is, and its use button is tapped. */
    static void useFromPopup(GameFragment fragment, Sprite button, float x, int text) {
        // The button must reach its resting x and sit within GameScreen.CAMERA_HEIGHT before the
        // tap, so the tap lands on it.
        waitFor("the lifeline button slid in", () -> button.getX() == x && centre(button, 70)[1] + 35 <= GameScreen.CAMERA_HEIGHT);
        tap(fragment, button, 70);
        waitFor("the lifeline popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_lifelineIconAndDetails);
        // The popup title confirms the sprite is the expected lifeline before Use is pressed.
        assertEquals(fragment.getString(text), title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_lifelineUseButton).performClick();
    }

    static Sprite lifeline(LifeLineSprite sprite, String name) throws Exception {
        // The sprite fields are private, so they are read by reflection; renaming one makes
        // getDeclaredField throw NoSuchFieldException and fails every test that names it.
        Field field = LifeLineSprite.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Sprite) field.get(sprite);
    }
}
