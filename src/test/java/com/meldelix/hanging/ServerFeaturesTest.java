/*
 * Sets server settings through system properties named standin.*, then opens Ann's games list and
 * checks how the client answers. A forced upgrade must open a view intent. New terms are recorded
 * in the user's extended data. A long press offers resign when the feature list holds
 * their-turn-resign. The server's message gets a cell and a dialog. forgetSettings clears all four
 * properties after each test so none carries into a later test in the same JVM. Dialogs are found
 * by the tag dialog followed by their id.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUserData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the server tells the client through its settings (the stand-in's system properties): a
 * forced upgrade, new terms to accept, features on (their-turn resign, the game watcher's eyes)
 * and a message of its own in the games list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFeaturesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @After
    public void forgetSettings() {
        // Each setting a test may set is cleared, whether or not that test set it.
        for (String name : new String[] {"minimumClientVersion", "eulaId", "features", "customDialog"}) {
            System.clearProperty("standin." + name);
        }
    }

    @Test
    public void aMinimumVersionAboveThisOneForcesTheUpgrade() throws Exception {
        // A minimum version of 99, above this one, must bring the upgrade prompt.
        System.setProperty("standin.minimumClientVersion", "99");
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        confirm(games.get(), TextKey.GameListFragment_ClientUpgrade.ordinal());
        // Accepting the upgrade starts a view intent.
        Intent market = LoginScreen.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
    }

    @Test
    public void newTermsAreAskedForOnceAndTheAcceptanceIsKept() throws Exception {
        System.setProperty("standin.eulaId", "terms-2");
        PlayRoundTest.annsGamesList(server);
        // The first start only records the current terms' id in the user's extended data; the
        // prompt comes on the next start.
        PlayRoundTest.waitFor("the terms' id", () -> ServiceLocator2.getSessionManager().getCurrentUser().getExtendedData() != null
                && ServiceLocator2.getSessionManager().getCurrentUser().getExtendedData().containsKey("current_eula_id"));
        // The next start of the games list asks for the new terms.
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.openGamesList(
                new Intent(RuntimeEnvironment.getApplication(), ActivityRegistry.getInstance().getGameListActivity()));
        confirm(games.get(), TextKey.GameListFragment_TosPrompt.ordinal());
        // Reloads the user data from the server on each check, so the acceptance must be on the
        // server, not only on the device.
        PlayRoundTest.waitFor("the acceptance on the server", () -> PlayRoundTest.<WFUserData>await(callback ->
                ServiceLocator2.getGameManager().loadUserData(callback)).getExtendedData().containsKey("accepted_eula_terms-2"));
        assertTrue(ServiceLocator2.getSessionManager().getCurrentUser().hasAcceptedCurrentEula());
    }

    @Test
    public void theirTurnResignIsOfferedWithTheFeatureOn() throws Exception {
        System.setProperty("standin.features", "observer,their-turn-resign,account-merge");
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        long gameId = carol.createsGameWith(ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
        // Syncs on each check, since carol's game was made after the list had opened.
        PlayRoundTest.waitFor("carol's game", () -> {
            ServiceLocator2.getGameManager().sync(PollReason.Short);
            return PlayRoundTest.listShows(games.get(), "carol");
        });
        assertTrue(ServiceLocator.getFeatureStore().isFeatureEnabled("their-turn-resign"));

        // A long press on the game (carol's turn) offers to resign it; yes sends the resign.
        ListView list = games.get().findViewById(ViewIds.list_games);
        int row = gameRow(list, "carol");
        // Calls the long-click listener with a row view built fresh by the adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        confirm(games.get(), HangingDialogId.HangingGameListFramgent_ResignTheirTurnGame.getId());
        PlayRoundTest.waitFor("the resign on the server", () -> {
            WFMove resign = ServiceLocator2.getDataStore().findMove(gameId, 0);
            // The resign is taken as move 0 with X1 of 99 that is no longer local, once the server
            // has it.
            return resign != null && !resign.isLocal() && resign.getX1() == 99;
        });
    }

    @Test
    public void theServersMessageShowsInItsCell() throws Exception {
        // The title and the details are split at the pipe, as the two checks on the cell show.
        System.setProperty("standin.customDialog", "Spring update|New words are in the dictionary.");
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        ListView list = games.get().findViewById(ViewIds.list_games);
        int[] row = {-1};
        // The array carries the found row out of the lambda; the wait ends once the row index is 0
        // or more.
        PlayRoundTest.waitFor("the message cell", () -> (row[0] = cellRow(list, GameListCellType.CustomDialogHeader)) >= 0);
        android.view.View cell = list.getAdapter().getView(row[0], null, list);
        assertEquals("Spring update", ((TextView) cell.findViewById(ViewIds.text_title)).getText().toString());
        assertEquals("New words are in the dictionary.", ((TextView) cell.findViewById(ViewIds.text_details)).getText().toString());

        // A tap on the cell opens the message; it stays through a rotation, and its button closes it.
        list.performItemClick(cell, row[0], list.getAdapter().getItemId(row[0]));
        LoginScreen.idle();
        String tag = "dialog" + TextKey.GameListFragment_CustomServerDialog.ordinal();
        android.app.Dialog dialog = ((DialogFragment) games.get().getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertEquals("New words are in the dictionary.", ((TextView) dialog.findViewById(ViewIds.text_message)).getText().toString());
        // Recreates the activity as a rotation would; the dialog fragment must come back with the
        // same message.
        games.recreate();
        LoginScreen.idle();
        dialog = ((DialogFragment) games.get().getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertEquals("New words are in the dictionary.", ((TextView) dialog.findViewById(ViewIds.text_message)).getText().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(ViewIds.button_bottom)).getText().toString());
        dialog.findViewById(ViewIds.button_bottom).performClick();
        LoginScreen.idle();
        // The button's tap removes the dialog fragment, not only its window.
        assertEquals(null, games.get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Gives the first row whose item is that cell type, or -1 if none.
     */
    private static int cellRow(ListView list, GameListCellType type) {
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (list.getAdapter().getItem(row) == type) {
                return row;
            }
        }
        return -1;
    }

    /**
     * Builds each row's view and matches its opponent name; rows with no name view are skipped,
     * and no match throws.
     */
    private static int gameRow(ListView list, String opponent) {
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            TextView name = list.getAdapter().getView(row, null, list).findViewById(ViewIds.text_words_with);
            if (name != null && opponent.contentEquals(name.getText())) {
                return row;
            }
        }
        throw new AssertionError("no game with " + opponent);
    }

    /** Waits for the games list's dialog and taps its positive button. */
    private static void confirm(FragmentActivity activity, int id) {
        Fragment[] dialog = new Fragment[1];
        // The one-element array carries the fragment out of the lambda; the wait ends only when it
        // is found and added, so its view exists when the button is tapped.
        PlayRoundTest.waitFor("dialog " + id, () -> (dialog[0] = activity.getSupportFragmentManager().findFragmentByTag("dialog" + id)) != null
                && dialog[0].isAdded());
        ((DialogFragment) dialog[0]).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        LoginScreen.idle();
    }
}
