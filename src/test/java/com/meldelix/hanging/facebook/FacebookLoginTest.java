/*
 * Tests logging in with Facebook from the login screen that the launcher sends a fresh install to,
 * using identities from a JSON file named by a system property. loginScreen builds the launcher
 * and then the login activity, and waitForStart collects each Intent the app starts. Robolectric
 * starts nothing on its own, so each next screen is built from that Intent, and results are
 * returned with receiveResult. settle and LoginScreen.waitFor let server calls and main-thread
 * posts finish before assertions. loginScreen, waitForStart, texts and settle are reused by the
 * other Facebook tests.
 */
package com.meldelix.hanging.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.ErrorCode;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.launch.HangingMainActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.GWFSyncActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in with Facebook from the login screen a fresh install is routed to. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetFacebookData() {
        // The property is process-wide. Clearing it stops a later test from reading this test's
        // deleted file.
        System.clearProperty("facebook.standin.file");
    }

    /**
     * Ann's identity with an e-mail. Tests embed it as the "me" value and add keys beside it, such
     * as "login".
     */
    private static final String ANN = "{\"id\":\"1001\",\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\"ann@example.com\"}";

    @Test
    public void firstLogInCreatesTheAccountAndASecondFindsIt() throws Exception {
        writeFacebookData("{\"me\":" + ANN + "}");

        // First log-in: no account has this Facebook id, so the sync screen offers to link one;
        // cancelling it has the server create the account.
        ActivityController<? extends Activity> login = loginScreen();
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        // No account holds Facebook id 1001 yet, so the first Intent started is the sync screen.
        Intent sync = waitForStart();
        assertEquals(GWFSyncActivity.class.getName(), sync.getComponent().getClassName());
        login.pause();
        Activity syncScreen = Robolectric.buildActivity(GWFSyncActivity.class, sync).setup().get();
        syncScreen.findViewById(ViewIds.button_cancel).performClick();
        // Hands the cancelled sync screen's result code and Intent to the paused login screen, as
        // Android would on return.
        shadowOf(login.get()).receiveResult(sync, shadowOf(syncScreen).getResultCode(), shadowOf(syncScreen).getResultIntent());
        login.resume();
        // After the cancel, the next activity started is the games list, meaning the account was
        // created.
        assertEquals(gameList(), waitForStart().getComponent().getClassName());
        WFUser first = ServiceLocator2.getSessionManager().getCurrentUser();
        assertEquals("1001", first.getFacebookId());

        // Signing out through the app's own logout makes the second log-in start from an empty
        // session.
        signOut();

        // Second log-in: the server finds the account by the Facebook id, straight to the games list.
        login = loginScreen();
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        // No sync screen this time: the first Intent started goes straight to the games list.
        assertEquals(gameList(), waitForStart().getComponent().getClassName());
        // The same user id shows the server reused the first account instead of making a new one.
        assertEquals(first.getUserId(), ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
    }

    @Test
    public void aFacebookSignInThatDoesNotCompleteLeavesTheLoginScreenForAnotherTry() throws Exception {
        ActivityController<? extends Activity> login = loginScreen();

        // The user cancels Facebook's log-in: nothing more happens.
        writeFacebookData("{\"me\":" + ANN + ",\"login\":\"cancel\"}");
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Facebook has nobody to sign in: the log-in fails with a message. (The screen takes one
        // Facebook log-in per 1.5 s.)
        writeFacebookData("{}");
        // Sleeping 1600 ms clears the 1.5 s gap between taps with 100 ms to spare. Otherwise the
        // tap is ignored, no toast appears, and the assertion below fails on null.
        Thread.sleep(1600);
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        settle();
        assertEquals(login.get().getString(StringResourceIds.txt_network_error_message), ShadowToast.getTextOfLatestToast());

        // Neither failed try started an activity, and none left a signed-in user.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ServiceLocator2.getSessionManager().hasCurrentUser());

        // Neither leaves a stuck session: the next try signs in.
        writeFacebookData("{\"me\":" + ANN + "}");
        Thread.sleep(1600);
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        // A third try with a valid identity reaches the sync screen, showing the earlier failures
        // left no state behind.
        assertEquals(GWFSyncActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void linkingAnAccountThatDoesNotExistOnTheSyncScreenFails() throws Exception {
        writeFacebookData("{\"me\":" + ANN + "}");
        ActivityController<? extends Activity> login = loginScreen();
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        Intent sync = waitForStart();
        login.pause();
        Activity syncScreen = Robolectric.buildActivity(GWFSyncActivity.class, sync).setup().get();
        ((EditText) syncScreen.findViewById(ViewIds.edit_email)).setText("nobody@example.com");
        ((EditText) syncScreen.findViewById(ViewIds.edit_password)).setText("secret");
        // Connecting with an e-mail the server does not know makes the linking fail once the
        // result reaches the login screen.
        syncScreen.findViewById(ViewIds.button_connect).performClick();
        shadowOf(login.get()).receiveResult(sync, shadowOf(syncScreen).getResultCode(), shadowOf(syncScreen).getResultIntent());
        login.resume();

        FragmentManager dialogs = ((FragmentActivity) login.get()).getSupportFragmentManager();
        // Dialogs are tagged "dialog" followed by the TextKey's ordinal. The test polls until the
        // error dialog is added.
        LoginScreen.waitFor("the error dialog", () -> dialogs.findFragmentByTag("dialog" + TextKey.UserLoginFragment_Error.ordinal()) != null);
        // The dialog is found before its view is built. Settling lets it show, so getDialog has a
        // window to read.
        settle();
        DialogFragment error = (DialogFragment) dialogs.findFragmentByTag("dialog" + TextKey.UserLoginFragment_Error.ordinal());
        // The error dialog's text must include the sync-failed title string.
        assertTrue(texts(error.getDialog().getWindow().getDecorView()).contains(login.get().getString(StringResourceIds.txt_gwf_sync_failed_title)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ServiceLocator2.getSessionManager().hasCurrentUser());
    }

    // ---- helpers

    /** Writes the Facebook stand-in's data file, which the program and the game server read. */
    void writeFacebookData(String json) throws Exception {
        File file = new File(folder.getRoot(), "facebook-standin.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("facebook.standin.file", file.getPath());
    }

    /** The launcher, and the screen it routes to: the login screen. */
    static ActivityController<? extends Activity> loginScreen() throws Exception {
        // The launcher is only set up. The login screen is what it starts, read from the
        // application's started-activity queue.
        Robolectric.buildActivity(HangingMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().visible();
        // Idling the main looper runs anything the login screen posted while resuming, before a
        // test taps it.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Class name of the games list activity, compared with the class name in the Intents the app
     * starts.
     */
    static String gameList() {
        return ActivityRegistry.getInstance().getGameListActivity().getName();
    }

    /** The program's own sign-out, as its settings and games list call it. */
    static void signOut() {
        // The callback writes its flag into a one-element array, because an anonymous class can
        // only capture effectively final locals.
        boolean[] done = new boolean[1];
        ServiceLocator2.getSessionManager().logout(new ResultCallback4<Void>() {
            @Override
            public void onComplete(Void result) {
                done[0] = true;
            }

            @Override
            public void onError(ErrorCode error, String message) {
                // Any logout error becomes an AssertionError carrying the error code and the
                // message.
                throw new AssertionError(error + ": " + message);
            }
        });
        // Returns only after onComplete has run.
        LoginScreen.waitFor("the result", () -> done[0]);
    }

    static Intent waitForStart() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each recorded Intent, so each call returns the next one.
        // The assignment inside the lambda keeps the Intent that ended the wait.
        LoginScreen.waitFor("a started activity", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Depth-first walk that puts '|' after each TextView's text, including buttons and edit
     * fields. For example, a row with "Carl Hay" and "Invite" gives "Carl Hay|Invite|".
     */
    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Lets the program's background work and its posts to the main thread run out. */
    static void settle() throws InterruptedException {
        // Fifty rounds of idling the main looper, each followed by a 10 ms sleep, give about half
        // a second for background threads. Each round runs the main-thread tasks they posted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

}
