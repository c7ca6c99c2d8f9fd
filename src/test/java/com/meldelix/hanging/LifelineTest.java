package com.meldelix.hanging;

import static com.meldelix.hanging.PlayRoundTest.annsGamesList;
import static com.meldelix.hanging.PlayRoundTest.centre;
import static com.meldelix.hanging.PlayRoundTest.createGameWithBob;
import static com.meldelix.hanging.PlayRoundTest.openGame;
import static com.meldelix.hanging.PlayRoundTest.rackTile;
import static com.meldelix.hanging.PlayRoundTest.tap;
import static com.meldelix.hanging.PlayRoundTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.game.SelectLetterActivity;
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
        System.clearProperty("standin.startingCoins");
    }

    @Test
    public void conjureGivesABlankWhoseLetterIsPicked() throws Exception {
        System.setProperty("standin.startingCoins", "100");
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment builder = (GameFragment) board.get().getFragment();
        Sprite conjure = lifeline(builder.getGameView().boardView.getWordBox(), "firstSprite");
        useFromPopup(builder, conjure);
        waitFor("the coins spent", () -> builder.getBankAmount() == 80);

        tap(builder, rackTile(builder.getGameView().boardView.getHeaderBlock(), ' '));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // On the word rack, the blank is tapped for its letter.
        waitFor("the blank on the word", () -> PlayRoundTest.wordOn(builder.game.getTileRack()).equals(" "));
        tap(builder, rackTile(builder.getGameView().boardView.getFrame(), ' '));
        waitFor("the select-letter screen", () -> (started[0] = shadowOf(board.get()).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(SelectLetterActivity.class.getName()));
        assertEquals(2000, started[0].requestCode);
        SelectLetterActivity select = Robolectric.buildActivity(SelectLetterActivity.class, started[0].intent).setup().visible().get();
        select.findViewById(R.id.select_letter_A + 'Q' - 'A').performClick();
        shadowOf(board.get()).receiveResult(started[0].intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor("the blank's letter", () -> PlayRoundTest.wordOn(builder.game.getTileRack()).equals("Q"));
    }

    /** Taps the lifeline's button on the board, then the popup's use button. */
    static void useFromPopup(GameFragment fragment, Sprite button) {
        waitFor("the lifeline button slid in", () -> centre(button, 70)[1] + 35 <= GameScreen.CAMERA_HEIGHT);
        tap(fragment, button, 70);
        waitFor("the lifeline popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_lifelineUseButton).performClick();
    }

    static Sprite lifeline(LifeLineSprite sprite, String name) throws Exception {
        Field field = LifeLineSprite.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Sprite) field.get(sprite);
    }
}
