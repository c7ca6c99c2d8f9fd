/*
 * Tests sign-up through the login screen on a fresh install. An e-mail the server does not know
 * leads to a choose-username dialog, and a name the server already holds brings a username-taken
 * dialog that asks again. LoginScreen submits the e-mail and answers each dialog by its TextKey.
 * Each test waits for the games list activity to start, then checks the session manager's current
 * user.
 */
package com.meldelix.hanging.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.TextKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up with an e-mail and a username on a fresh install, and the retry for a taken name. */
@RunWith(RobolectricTestRunner.class)
public class EmailSignUpTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void newEmailAsksForAUsernameCreatesTheAccountAndOpensTheGamesList() {
        LoginScreen screen = LoginScreen.launch();

        screen.submitEmail("ann@example.com");
        // The server has no account for this e-mail, so the next dialog asks for a username.
        // Answering it creates the account.
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");

        Intent games = screen.awaitStartedActivity();
        assertEquals(ActivityRegistry.getInstance().getGameListActivity().getName(), games.getComponent().getClassName());
        // The login screen finishes once the games list starts, so Back does not return to it.
        assertTrue(screen.activity.isFinishing());
        assertTrue(ServiceLocator2.getSessionManager().isLoggedIn());
        assertEquals("ann", ServiceLocator2.getSessionManager().getCurrentUser().getName());
        assertEquals("ann@example.com", ServiceLocator2.getSessionManager().getCurrentUser().getEmailAddress());
    }

    @Test
    public void takenUsernameIsAskedAgainAndAFreeOneCreatesTheAccount() throws Exception {
        // The name "bob" is taken on the server first, so choosing it below is refused.
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        LoginScreen screen = LoginScreen.launch();

        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "bob");
        // The refusal shows the username-taken dialog. A free name there completes the sign-up
        // with that name.
        screen.answer(TextKey.UserLoginFragment_UsernameTaken, "ann");

        Intent games = screen.awaitStartedActivity();
        assertEquals(ActivityRegistry.getInstance().getGameListActivity().getName(), games.getComponent().getClassName());
        assertEquals("ann", ServiceLocator2.getSessionManager().getCurrentUser().getName());
    }
}
