package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meldelix.hanging.ui.game.MissionCellView;
import com.meldelix.wfframework.datamodel.WFUserData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Missions from the settings screen's missions button: a mission done in the store is turned in
 * and kept by the server, then completed from the list; another is bought out with coins, which
 * fills the level and shows the level-up with the level's coins.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @After
    public void forgetStartingCoins() {
        System.clearProperty("standin.startingCoins");
    }

    @Test
    public void aMissionDoneInTheStoreIsTurnedInAndCompletedFromTheList() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        PlayRoundTest.waitFor("the missions", () -> ServiceLocator2.getMissionProvider().getMissions() != null);
        CoinStoreTest.openStore(games).finish();
        games.pause().resume();
        // The turn-in reaches the server: the user data read afresh keeps the store visit done.
        PlayRoundTest.waitFor("the turned-in mission", () -> {
            WFUserData data = PlayRoundTest.await(callback -> ServiceLocator2.getGameManager().loadUserData(callback));
            return data.getExtendedData().get("missions").contains("{\"complete\":1}");
        });

        // The list plays the done mission in and the server completes it: its star counts, the next takes its cell.
        MissionsListDialog list = openMissions(games);
        MissionCellView cell = list.findViewById(R.id.mission_list_cell1);
        assertEquals("Window Shopper", ((TextView) cell.findViewById(R.id.MissionListCell_Title)).getText().toString());
        PlayRoundTest.waitFor("the completed mission gone", () -> ServiceLocator2.getMissionProvider().getMissions().size() == 2);
        assertEquals(1, ServiceLocator2.getMissionProvider().getLevel().getStars());
        assertEquals("New Look", ((TextView) cell.findViewById(R.id.MissionListCell_Title)).getText().toString());
    }

    @Test
    public void aBuyoutFillsTheLevelAndShowsTheLevelUp() throws Exception {
        System.setProperty("standin.startingCoins", "100");
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        PlayRoundTest.waitFor("the missions", () -> ServiceLocator2.getMissionProvider().getMissions() != null);
        MissionsListDialog list = openMissions(games);
        // The third mission, "Win 3 games" (two stars, 50 coins), bought out: level 1's two stars.
        MissionCellView cell = list.findViewById(R.id.mission_list_cell3);
        assertFalse(cell.getMission().isCompleted());
        cell.getSkipButtonImage().performClick();
        Dialog buyout = ShadowDialog.getLatestDialog();
        assertTrue(buyout instanceof MissionBuyoutDialog);
        assertEquals("50", ((TextView) buyout.findViewById(R.id.Dialog_missionBuyoutCoinCostValue)).getText().toString());
        buyout.findViewById(R.id.Dialog_missionBuyoutUseButton).performClick();

        PlayRoundTest.waitFor("the level-up", () -> ShadowDialog.getLatestDialog() != buyout
                && ShadowDialog.getLatestDialog().findViewById(R.id.MissionsLevelupDialog_level) != null);
        assertEquals("2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.MissionsLevelupDialog_level)).getText().toString());
        assertEquals(2, ServiceLocator2.getMissionProvider().getLevel().getLevel());
        // 50 coins paid, and level 1's 50 coins won.
        assertEquals(100, ServiceLocator2.getSessionManager().getCurrentUser().getCoin());
    }

    /** The games list's profile button (the header's left) opens the settings, whose missions button opens the list. */
    static MissionsListDialog openMissions(ActivityController<? extends FragmentActivity> games) {
        openSettings(games).findViewById(R.id.Settings_viewMissionsButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MissionsListDialog && dialog.isShowing());
        return (MissionsListDialog) dialog;
    }

    static Activity openSettings(ActivityController<? extends FragmentActivity> games) {
        games.get().findViewById(ViewIds.header_button_left).performClick();
        return Robolectric.buildActivity(ActivityRegistry.getInstance().getSettingsActivity(),
                PlayRoundTest.awaitStarted(ActivityRegistry.getInstance().getSettingsActivity())).setup().visible().get();
    }
}
