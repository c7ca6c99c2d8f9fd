/*
 * A Robolectric test covers a first Facebook log-in that no account matches yet: the sync screen
 * signs in to Bob's e-mail account and joins Facebook id 1005 to it, and a second Facebook log-in
 * then goes straight to his games. Facebook data is written to a temporary folder through
 * FacebookFriendsTest.writeFacebookData, and its system property is cleared after each test.
 * Moving between screens is driven by hand: the login screen is paused, the sync screen is built
 * from the intent it started, its result is passed back, and the login screen is resumed.
 */
package com.meldelix.hanging.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.GWFSyncActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A first Facebook log-in joined to an existing e-mail account on the sync screen. */
@RunWith(RobolectricTestRunner.class)
public class AttachFacebookTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetFacebookData() {
        // Runs even when the test fails, so later tests in the process do not read this test's
        // Facebook data.
        System.clearProperty("facebook.standin.file");
    }

    @Test
    public void theSyncLogInAttachesFacebookSoTheNextFacebookLogInFindsTheAccount() throws Exception {
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        // The Facebook profile's id 1005 is what the account must carry after the sync.
        FacebookFriendsTest.writeFacebookData(folder, "{\"me\":{\"id\":\"1005\",\"first_name\":\"Bob\",\"last_name\":\"Stone\"}}");

        // No account has this Facebook id: the sync screen logs into Bob's account.
        ActivityController<? extends Activity> login = FacebookLoginTest.loginScreen();
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        Intent sync = FacebookLoginTest.waitForStart();
        assertEquals(GWFSyncActivity.class.getName(), sync.getComponent().getClassName());
        // The login screen is paused while the sync screen is in front, as it would be on a real
        // device.
        login.pause();
        Activity syncScreen = Robolectric.buildActivity(GWFSyncActivity.class, sync).setup().get();
        ((EditText) syncScreen.findViewById(ViewIds.edit_email)).setText("bob@example.com");
        ((EditText) syncScreen.findViewById(ViewIds.edit_password)).setText("secret");
        // Connecting with Bob's e-mail and password signs in to his account and sets the sync
        // screen's result.
        syncScreen.findViewById(ViewIds.button_connect).performClick();
        // The result is handed back by hand before resuming, so the login screen can handle it
        // when it resumes.
        shadowOf(login.get()).receiveResult(sync, shadowOf(syncScreen).getResultCode(), shadowOf(syncScreen).getResultIntent());
        login.resume();
        assertEquals(FacebookLoginTest.gameList(), FacebookLoginTest.waitForStart().getComponent().getClassName());
        WFUser bob = ServiceLocator2.getSessionManager().getCurrentUser();
        assertEquals("bob", bob.getName());
        // The Facebook id is now stored on Bob's account.
        assertEquals("1005", bob.getFacebookId());

        // The next Facebook log-in goes straight to Bob's games.
        FacebookLoginTest.signOut();
        login = FacebookLoginTest.loginScreen();
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        assertEquals(FacebookLoginTest.gameList(), FacebookLoginTest.waitForStart().getComponent().getClassName());
        // The second Facebook log-in lands on Bob's same account, found by its Facebook id.
        assertEquals(bob.getUserId(), ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
        assertEquals("1005", ServiceLocator2.getSessionManager().getCurrentUser().getFacebookId());
    }
}
