/*
 * Robolectric tests of logging in with only an e-mail address and of the account settings screen,
 * run against the game server rule. openAccountSettings signs a user up and reaches the settings
 * screen through a deep link on the games list, then waits for the form to load. type fills the
 * form, and each test then taps save and checks the server request, the session's current user and
 * whether the screen closed. The FreshProcess rule clears process-wide singletons after each test,
 * so every test starts from a fresh application.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with an e-mail alone, and the account settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * After each test this clears the session, analytics, database and service singletons, so the
     * next test's application registers them again.
     */
    @Rule
    public final FreshProcess process = new FreshProcess();

    /**
     * Serves the requests the app makes; awaitRequest returns the text of a request once it has
     * arrived.
     */
    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void anAccountMadeWithAnEmailAloneLogsInWithoutAPassword() throws Exception {
        // An e-mail sign-up on a device sends the app's name as the password.
        ServerAccounts.signUp(server, "ann@example.com", DeviceInfo.getAppName(RuntimeEnvironment.getApplication()), "ann");
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        Intent games = screen.awaitStartedActivity();
        // Success means the login started the game list activity directly, compared by the class
        // name the registry reports.
        assertEquals(ActivityRegistry.getInstance().getGameListActivity().getName(), games.getComponent().getClassName());
        // No password dialog may be showing, because the sign-up stored the password the device
        // sends on its own.
        assertNull(screen.dialog(TextKey.UserLoginFragment_Password));
        assertEquals("ann", ServiceLocator2.getSessionManager().getCurrentUser().getName());
    }

    @Test
    public void theAccountSettingsAreSavedOnTheServer() throws Exception {
        Activity settings = openAccountSettings();
        type(settings, "anne", "anne@example.com", "5550100", "new-secret");
        settings.findViewById(ViewIds.button_save).performClick();
        // Blocks until the save reaches the server and returns the request text, which is checked
        // for the password below.
        String put = server.awaitRequest("PUT /users/");
        // The user is saved on the request's thread; the screen closes after, on the main thread.
        PlayRoundTest.waitFor("the saved user and the screen closed",
                () -> "anne".equals(ServiceLocator2.getSessionManager().getCurrentUser().getName()) && settings.isFinishing());
        // The e-mail address and phone number are joined into one string, so a single assert shows
        // both values when it fails.
        WFUser ann = ServiceLocator2.getSessionManager().getCurrentUser();
        assertEquals("anne@example.com 5550100", ann.getEmailAddress() + " " + ann.getPhoneNumber());
        // user%5Bpassword%5D is the URL-encoded form of user[password], and the match must be at
        // the end of the request.
        assertTrue(put, put.endsWith("&user%5Bpassword%5D=new-secret"));
    }

    @Test
    public void aTakenNameIsRefusedAndNothingChanges() throws Exception {
        Activity settings = openAccountSettings();
        // The name is one the server refuses; the phone and password fields are left blank.
        type(settings, "bob", "ann@example.com", "", "");
        settings.findViewById(ViewIds.button_save).performClick();
        // The settings activity is wrapped only to reuse LoginScreen's dialog lookup.
        LoginScreen screen = new LoginScreen((FragmentActivity) settings);
        LoginScreen.waitFor("the error", () -> screen.dialog(TextKey.UserAccountSettingsFragment_Error) != null);
        assertEquals("ann", ServiceLocator2.getSessionManager().getCurrentUser().getName());
        // A refused save must leave the screen open, unlike a successful save, which finishes it.
        assertFalse(settings.isFinishing());
    }

    /** Ann signs up; a link to the account settings opens them over her games list. */
    private Activity openAccountSettings() throws Exception {
        // Signs a user up on the server and opens that user's games list.
        PlayRoundTest.annsGamesList(server);
        // The launchAction query parameter makes the games list start the settings screen.
        Robolectric.buildActivity(HangingGameListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HangingGameListActivity.class)
                .setData(Uri.parse("hanging://open?launchAction=showUserAccountSettings"))).setup();
        // Robolectric only records the started intent, so the test builds the activity from it in
        // the next line.
        Intent settings = PlayRoundTest.awaitStarted(UserAccountSettingsActivity.class);
        Activity screen = Robolectric.buildActivity(UserAccountSettingsActivity.class, settings).setup().visible().get();
        // The fields fill in asynchronously, so the test waits until the name field shows the
        // loaded user before anything is typed.
        LoginScreen.waitFor("the user loaded", () -> "ann".contentEquals(((TextView) screen.findViewById(ViewIds.edit_user_name)).getText()));
        return screen;
    }

    /**
     * Puts the same password into both the new and the confirm field, so they always match; an
     * empty string leaves both fields blank.
     */
    private static void type(Activity settings, String name, String email, String phone, String password) {
        ((TextView) settings.findViewById(ViewIds.edit_user_name)).setText(name);
        ((TextView) settings.findViewById(ViewIds.edit_email_address)).setText(email);
        ((TextView) settings.findViewById(ViewIds.edit_phone_number)).setText(phone);
        ((TextView) settings.findViewById(ViewIds.edit_new_password)).setText(password);
        ((TextView) settings.findViewById(ViewIds.edit_password_confirm)).setText(password);
    }
}
