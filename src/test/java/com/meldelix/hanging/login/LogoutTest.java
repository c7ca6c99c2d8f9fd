/*
 * A Robolectric test of logging out from the games list. It signs a new user up through
 * LoginScreen, builds the games list from the intent the login screen started, and calls the list
 * fragment's logout. The test then checks that the login screen was started, that the games list
 * is finishing, and that the session no longer has a user. Last, it builds the login screen from
 * that intent and checks that it shows its options and that the same e-mail logs in again.
 */
package com.meldelix.hanging.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameListFragment;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.R;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-out from the games list: back to the login screen, with the session cleared. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void logoutFromTheGamesListReturnsToTheLoginScreenAndClearsTheSession() throws Exception {
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        // Choosing a username for the new e-mail signs up and starts the games list.
        Intent gamesIntent = screen.awaitStartedActivity();

        // The games list class is only known from the intent's component name, so it is loaded by
        // name and cast for buildActivity.
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> gamesType = (Class<? extends FragmentActivity>) Class.forName(gamesIntent.getComponent().getClassName());
        FragmentActivity games = Robolectric.buildActivity(gamesType, gamesIntent).setup().visible().get();
        LoginScreen.idle();
        // Each call takes one intent off the queue of started activities, so this drains it, and
        // the next one read is the one the logout starts.
        while (LoginScreen.nextStartedActivity() != null) {
            // screens the games list opens over itself on a first start
        }
        GameListFragment list = (GameListFragment) games.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Logs out through the fragment itself instead of its menu.
        list.logout(false);

        Intent[] login = new Intent[1];
        // Waits for the started login screen, keeping the intent so it can be built below.
        LoginScreen.waitFor("the login screen", () -> (login[0] = LoginScreen.nextStartedActivity()) != null);
        assertEquals(ActivityRegistry.getInstance().getLoginActivity().getName(), login[0].getComponent().getClassName());
        assertTrue(games.isFinishing());
        assertFalse(ServiceLocator2.getSessionManager().isLoggedIn());
        assertNull(ServiceLocator2.getSessionManager().getCurrentUser());

        // The login screen shows its options again instead of going on to the games list.
        FragmentActivity again = Robolectric.buildActivity(UserLoginActivity.class, login[0]).setup().visible().get();
        LoginScreen.idle();
        // An empty queue shows the login screen did not go straight on to the games list.
        assertNull(LoginScreen.nextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(ViewIds.relative_select_login).getVisibility());

        // The account made on this device logs in again by its e-mail alone.
        LoginScreen second = new LoginScreen(again);
        // Only the e-mail is entered; no username or password prompt is answered.
        second.submitEmail("ann@example.com");
        assertEquals(ActivityRegistry.getInstance().getGameListActivity().getName(),
                second.awaitStartedActivity().getComponent().getClassName());
        assertEquals("ann", ServiceLocator2.getSessionManager().getCurrentUser().getName());
    }
}
