/*
 * A Robolectric test plays one lifeline from the game board: it opens the swap-tiles screen, swaps
 * one rack tile and checks the rack and the coin balance afterwards. Ann starts with 100 coins
 * through a system property that the @After method clears. The test reaches the lifeline button by
 * reflection, catches the for-result intent the board starts, builds SwapTilesActivity from it,
 * and hands the screen's result back to the board by hand.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.game.SwapTilesActivity;
import com.meldelix.wfframework.datamodel.WFGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The builder's TuneUp lifeline: the swap-tiles screen trades the chosen rack tiles for new ones. */
@RunWith(RobolectricTestRunner.class)
public class SwapTilesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @After
    public void noStartingCoins() {
        // Runs even when the test fails, so the coin property never leaks into other tests.
        System.clearProperty("standin.startingCoins");
    }

    @Test
    public void theChosenTilesAreSwappedForNewOnes() throws Exception {
        // Must be set before annsGamesList signs ann up, since sign-up reads it.
        System.setProperty("standin.startingCoins", "100");
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment builder = (GameFragment) board.get().getFragment();
        // Copies the tiles now, so the swap cannot change the list the test compares against.
        List<Tile> before = new ArrayList<Tile>(builder.game.getTileTray().getTiles());

        // The lifeline's button is kept in LifeLineSprite's private secondSprite field, so
        // reflection is the only way to reach it.
        Field tuneUp = LifeLineSprite.class.getDeclaredField("secondSprite");
        tuneUp.setAccessible(true);
        Sprite button = (Sprite) tuneUp.get(builder.getGameView().boardView.getWordBox());
        LifelineTest.useFromPopup(builder, button, 70, R.string.txt_lifeline_tuneup);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the swap screen", () -> (started[0] = shadowOf(board.get()).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(SwapTilesActivity.class.getName()));
        // The board must start the swap screen with request code 2001, the code it expects when
        // the result comes back.
        assertEquals(2001, started[0].requestCode);

        SwapTilesActivity swap = Robolectric.buildActivity(SwapTilesActivity.class, started[0].intent).setup().visible().get();
        // Adding 1 to tile_bottom_1 gives the id of the next bottom tile, rack position 1, the
        // only tile the checks below expect to change.
        swap.findViewById(R.id.tile_bottom_1 + 1).performClick();
        waitFor("the tile moved up", () -> swap.findViewById(R.id.tile_top_1 + 1).getVisibility() == View.VISIBLE);
        swap.findViewById(R.id.button_swap_exchange).performClick();
        // Pressing exchange sets the result and finishes the screen.
        assertTrue(swap.isFinishing());
        // Robolectric does not pass the result back by itself, so the test feeds the swap screen's
        // code and data to the board.
        shadowOf(board.get()).receiveResult(started[0].intent, shadowOf(swap).getResultCode(), shadowOf(swap).getResultIntent());
        // Compares references, so a different Tile object at position 1 shows the swap has been
        // applied.
        waitFor("the swap", () -> builder.game.getTileTray().getTiles().get(1) != before.get(1));

        List<Tile> after = builder.game.getTileTray().getTiles();
        // The new tile is of the same kind as the old one, vowel for vowel or consonant for
        // consonant.
        assertEquals(before.get(1).isVowel(), after.get(1).isVowel());
        for (int i = 0; i < before.size(); i++) {
            if (i != 1) {
                // Every other tile must be the very same object, not just an equal one.
                assertSame(before.get(i), after.get(i));
            }
        }
        // One use of the lifeline is counted.
        assertEquals(1, builder.game.getTileRack().getTuneUpCount());
        // From the 100 starting coins, a balance of 80 means 20 were taken for the swap.
        waitFor("the coins spent", () -> builder.getBankAmount() == 80);
    }
}
