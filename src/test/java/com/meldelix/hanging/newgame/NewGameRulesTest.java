/*
 * Robolectric tests of the ways starting a new game can fail. They reach the new-game screen
 * through NewGameTest.openCreateGames and pick a menu row with tapOption. A search is driven by
 * hand: the new-game screen is paused, the search screen is built from the intent it started, and
 * its result is fed back before the new-game screen resumes. Refusals are read from the alert
 * dialogs found through LoginScreen, and the stored games are counted to show that nothing was
 * made.
 */
package com.meldelix.hanging.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.R;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;
import com.meldelix.wfframework.ui.gameslist.SearchUserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of starting a new game. */
@RunWith(RobolectricTestRunner.class)
public class NewGameRulesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void searchRefusesAnUnknownNameAndYourOwnAndTheServerRefusesAGameAgainstYourself() throws Exception {
        // Signs ann up on this device and opens the new-game screen.
        ActivityController<CreateGamesActivity> create = NewGameTest.openCreateGames("ann");
        NewGameTest.tapOption(create.get(), StringResourceIds.txt_create_games_title_user_name);
        Intent searchIntent = LoginScreen.nextStartedActivity();
        // The new-game screen is paused as it would be while the search screen covers it, so that
        // receiveResult and resume below follow the real order.
        create.pause();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, searchIntent).setup().visible().get();
        LoginScreen screen = new LoginScreen(search);

        // Nobody of that name: the search says so and stays open.
        search(screen, "nobody");
        // The error alert is only checked once the search's progress dialog has gone, so the
        // answer has come back.
        LoginScreen.waitFor("the not-found alert", () -> screen.dialog(TextKey.SearchUserFragment_Error) != null
                && screen.dialog(TextKey.SearchUserFragment_SearchUser) == null);
        assertEquals(search.getString(R.string.txt_search_user_not_found),
                LoginScreen.text(screen.dialog(TextKey.SearchUserFragment_Error), ViewIds.AlertDialogFragment_titleTextView));
        assertFalse(search.isFinishing());
        // Dismissed so that the next search starts with no alert up.
        screen.dialog(TextKey.SearchUserFragment_Error).dismiss();

        // Your own name is refused on the device.
        search(screen, "ann");
        // Searching for your own name exactly as you wrote it is refused with a toast, and no
        // search is sent.
        assertEquals(search.getString(R.string.txt_search_user_self_selection), ShadowToast.getTextOfLatestToast());
        assertNull(screen.dialog(TextKey.SearchUserFragment_SearchUser));
        assertFalse(search.isFinishing());

        // Written otherwise, the server finds you; the new-game screen then refuses the game.
        search(screen, "ANN");
        LoginScreen.waitFor("the search to end", search::isFinishing);
        // The search result is handed to the new-game screen, as the system does when the search
        // screen finishes.
        shadowOf(create.get()).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        create.resume();
        LoginScreen creating = new LoginScreen(create.get());
        // Waits for the error alert once the game-creation progress dialog is gone.
        LoginScreen.waitFor("the refusal", () -> creating.dialog(TextKey.CreateGamesFragment_Error) != null
                && creating.dialog(TextKey.CreateGamesFragment_CreateGame) == null);
        assertEquals(create.get().getString(R.string.error_code_invalid_opponent),
                LoginScreen.text(creating.dialog(TextKey.CreateGamesFragment_Error), ViewIds.AlertDialogFragment_messageTextView));
        // No game screen opened, and no game was stored.
        assertNull(LoginScreen.nextStartedActivity());
        assertTrue(NewGameTest.games().isEmpty());
    }

    @Test
    public void aRandomGameWithNobodyWaitingWaitsInTheListAndASecondIsRefused() throws Exception {
        ActivityController<CreateGamesActivity> create = NewGameTest.openCreateGames("ann");
        // With nobody waiting, the random option leaves a game waiting for an opponent.
        NewGameTest.tapOption(create.get(), StringResourceIds.txt_create_games_title_random_opponent);
        // The new-game screen closes by itself without opening a game screen.
        LoginScreen.waitFor("the screen to close", create.get()::isFinishing);
        assertNull("no game screen while waiting", LoginScreen.nextStartedActivity());
        assertEquals(WFGameDisplayState.Matchmaking, NewGameTest.onlyGame().getDisplayState());

        // A second new-game screen is built with no intent, since only its menu is needed.
        ActivityController<CreateGamesActivity> again = Robolectric.buildActivity(CreateGamesActivity.class).setup().visible();
        NewGameTest.tapOption(again.get(), StringResourceIds.txt_create_games_title_random_opponent);
        LoginScreen screen = new LoginScreen(again.get());
        LoginScreen.waitFor("the refusal", () -> screen.dialog(TextKey.CreateGamesFragment_Error) != null
                && screen.dialog(TextKey.CreateGamesFragment_CreateGame) == null);
        assertEquals(again.get().getString(R.string.txt_already_matchmaking),
                LoginScreen.text(screen.dialog(TextKey.CreateGamesFragment_Error), ViewIds.AlertDialogFragment_messageTextView));
        // This time the screen stays open with the refusal shown, and the game count is still one.
        assertFalse(again.get().isFinishing());
        assertEquals(1, NewGameTest.games().size());
    }

    /**
     * Types the name into the search field and taps search, then idles the looper through the
     * click.
     */
    private static void search(LoginScreen screen, String name) {
        ((TextView) screen.activity.findViewById(ViewIds.edit_search)).setText(name);
        screen.click(ViewIds.button_search);
    }
}
