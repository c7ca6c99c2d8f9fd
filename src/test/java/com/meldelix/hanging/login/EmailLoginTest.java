/*
 * Tests e-mail log-in to an account that ServerAccounts.signUp creates on the game server first.
 * LoginScreen launches the screen, submits the e-mail and answers dialogs. The session manager's
 * user is checked once the games list activity starts. The password dialog appears twice under the
 * same TextKey: first titled with the e-mail, then with the incorrect-password title. So the title
 * text is what tells the two prompts apart.
 */
package com.meldelix.hanging.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-in with e-mail to an account that has a password: the password prompt, a wrong one, the right one. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void passwordPromptThenWrongPasswordThenRightOneOpensTheGamesList() throws Exception {
        // The account exists on the server before launch, so the e-mail is known and a password is
        // asked for instead of a username.
        ServerAccounts.signUp(server, "carol@example.com", "right-one", "carol");
        LoginScreen screen = LoginScreen.launch();

        screen.submitEmail("carol@example.com");
        assertEquals(screen.activity.getString(StringResourceIds.txt_password_required_title, "carol@example.com"),
                LoginScreen.text(screen.awaitDialog(TextKey.UserLoginFragment_Password), ViewIds.AlertDialogFragment_titleTextView));
        screen.answer(TextKey.UserLoginFragment_Password, "wrong-one");

        // A wrong password brings back the same password dialog with a different title, instead of
        // ending the flow.
        assertEquals(screen.activity.getString(StringResourceIds.txt_incorrect_password_title),
                LoginScreen.text(screen.awaitDialog(TextKey.UserLoginFragment_Password), ViewIds.AlertDialogFragment_titleTextView));
        screen.answer(TextKey.UserLoginFragment_Password, "right-one");

        Intent games = screen.awaitStartedActivity();
        assertEquals(ActivityRegistry.getInstance().getGameListActivity().getName(), games.getComponent().getClassName());
        // The session's user name must be the one given at sign-up, showing the log-in loaded the
        // server's account.
        assertTrue(ServiceLocator2.getSessionManager().isLoggedIn());
        assertEquals("carol", ServiceLocator2.getSessionManager().getCurrentUser().getName());
    }
}
