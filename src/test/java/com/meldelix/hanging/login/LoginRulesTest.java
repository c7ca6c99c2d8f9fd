/*
 * Robolectric tests of the rules behind e-mail sign-up and log-in, each run with a fresh process
 * and a game server from the two rules. Every test enters through LoginScreen.launch, which goes
 * from the launcher to the login screen, and then types and taps through the real views and alert
 * dialogs. Accounts that must already exist are made first with ServerAccounts.signUp. Whether a
 * request reached the server is judged by the progress dialog, and the outcome by toasts, dialog
 * texts, started activities and the session manager.
 */
package com.meldelix.hanging.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.ErrorCode;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.IntegerResourceIds;
import com.meldelix.hanging.R;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the e-mail sign-up and log-in rest on: the address check, the server's answers the
 * login and sign-up callbacks turn into prompts (404, 401, 412, 417), an empty password, and the
 * username prompt as a new process restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void malformedAddressIsRefusedWithoutARequestAndTheFormCanBeSentAgain() {
        LoginScreen screen = LoginScreen.launch();

        // A text with no "@" must be refused on the device, before any request goes out.
        screen.submitEmail("ann.example.com");
        assertEquals(screen.activity.getString(StringResourceIds.txt_bad_email), ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was started for the refused address.
        assertNull(screen.dialog(TextKey.UserLoginFragment_Progress));

        // Not stuck as "submitting": a good address goes on to the server, which knows no such user.
        ((android.widget.TextView) screen.activity.findViewById(ViewIds.edit_login)).setText("ann@example.com");
        // Setting the field's text directly is enough here: the e-mail form from the first submit
        // is still shown.
        screen.click(ViewIds.button_connect);
        // The username prompt only comes up once the server has answered that it knows no such
        // user, so the second submit really went out.
        assertNotNull(screen.awaitDialog(TextKey.UserLoginFragment_ChooseUsername));
    }

    @Test
    public void emptyPasswordCountsAsAWrongOneWithoutARequest() throws Exception {
        // Carol's account has a real password, so the login reaches the password prompt.
        ServerAccounts.signUp(server, "carol@example.com", "right-one", "carol");
        LoginScreen screen = LoginScreen.launch();

        screen.submitEmail("carol@example.com");
        // Spaces alone count as an empty password, so no request is sent.
        screen.answer(TextKey.UserLoginFragment_Password, "   ");

        assertNull(screen.dialog(TextKey.UserLoginFragment_Progress));
        // The password prompt comes back with the wrong-password title instead of a server round
        // trip.
        assertEquals(screen.activity.getString(StringResourceIds.txt_incorrect_password_title),
                LoginScreen.text(screen.awaitDialog(TextKey.UserLoginFragment_Password), ViewIds.AlertDialogFragment_titleTextView));
        assertFalse(ServiceLocator2.getSessionManager().isLoggedIn());
    }

    @Test
    public void accountWithoutPasswordSendsTheUserToAccountSupport() throws Exception {
        // An account made with an empty password brings up the password-not-set alert instead of a
        // password prompt.
        ServerAccounts.signUp(server, "dan@example.com", "", "dan");
        LoginScreen screen = LoginScreen.launch();

        screen.submitEmail("dan@example.com");
        screen.awaitDialog(TextKey.UserLoginFragment_PasswordNotSet).getView()
                .findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();

        // Confirming that alert starts the account support screen, and nothing logs the user in.
        Intent support = screen.awaitStartedActivity();
        assertEquals(ActivityRegistry.getInstance().getUserAccountSupportActivity().getName(), support.getComponent().getClassName());
        assertFalse(ServiceLocator2.getSessionManager().isLoggedIn());
    }

    @Test
    public void tooLongUsernameIsAskedAgain() throws Exception {
        // Bob's account exists so that the first name Ann picks is already taken.
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        LoginScreen screen = LoginScreen.launch();

        // Ann is unknown to the server, so she is asked to choose a username.
        screen.submitEmail("ann@example.com");
        // "bob" is taken, so the next prompt is the taken-name one.
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "bob");
        // The taken-name prompt has no length limit of its own.
        screen.answer(TextKey.UserLoginFragment_UsernameTaken, "an-unusually-long-username-of-forty-one-x");
        // The 41-character name is refused as too long, and "ann" is then accepted, which starts
        // the games list.
        screen.answer(TextKey.UserLoginFragment_UsernameTooLong, "ann");

        assertEquals(ActivityRegistry.getInstance().getGameListActivity().getName(),
                screen.awaitStartedActivity().getComponent().getClassName());
        assertEquals("ann", ServiceLocator2.getSessionManager().getCurrentUser().getName());
    }

    @Test
    public void otherLoginFailuresShowTheServersMessageAndLeaveTheFormOpen() {
        LoginScreen screen = LoginScreen.launch();
        // The login fragment is fetched so that its callback can be driven directly, without a
        // server answer.
        UserLoginFragment fragment = (UserLoginFragment) screen.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Opening the e-mail form first puts the screen in the state a real login request would
        // leave it in.
        screen.click(ViewIds.button_login_gwf);

        // The callback is fed an error code that none of the prompts handle, with the server's
        // text.
        UserLoginFragment.getLoginCallback(fragment).onError(ErrorCode.UsernameAlreadyExists, "That name is in use");
        // The callback's work may be posted to the main looper, so the looper is idled before
        // checking.
        LoginScreen.idle();

        assertEquals("That name is in use", ShadowToast.getTextOfLatestToast());
        assertNull(screen.dialog(TextKey.UserLoginFragment_ChooseUsername));
        assertNull(screen.dialog(TextKey.UserLoginFragment_Password));
        // Nothing was started, so the form stays where it was.
        assertNull(LoginScreen.nextStartedActivity());
    }

    @Test
    public void usernamePromptRestoredInANewProcessKeepsItsLengthLimit() {
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.awaitDialog(TextKey.UserLoginFragment_ChooseUsername);
        Bundle saved = new Bundle();
        // Saves the state the way the system does before the process is killed, with the username
        // prompt still showing.
        new Instrumentation().callActivityOnSaveInstanceState(screen.activity, saved);
        // The new process reads the saved state back from its parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        // The read has to start from the beginning of what was just written.
        parcel.setDataPosition(0);
        // The test's class loader is passed so that the parcelables in the bundle can be rebuilt.
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // A new login activity created from the restored state gets its dialogs back from the
        // fragment manager.
        LoginScreen again = new LoginScreen(Robolectric.buildActivity(UserLoginActivity.class, screen.activity.getIntent()).create(restored).start().get());
        TextView input = again.dialog(TextKey.UserLoginFragment_ChooseUsername).getView().findViewById(ViewIds.AlertDialogFragment_editText);
        // The 41-character text is cut by the input's length filter, so the field ends up exactly
        // as long as the configured maximum.
        input.setText("an-unusually-long-username-of-forty-one-x");
        assertEquals(again.activity.getResources().getInteger(IntegerResourceIds.username_length_max), input.length());
    }
}
