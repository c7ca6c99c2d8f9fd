/*
 * Drives the new-game screen's Facebook friends flow under Robolectric against a local game
 * server. Each test writes a JSON file of Facebook identities and friends, points a system
 * property at it, then follows the screens the app starts. The static helpers are also called from
 * MergePromptTest: writeFacebookData sets the property, facebookLogIn makes a server account over
 * HTTP, openContacts and tapFriend drive the contacts list, and inviteCarl polls the contacts
 * fragment's private inviteId. The property is process-wide, so the @After hook clears it, and
 * each test rewrites the file before the step that must read the new identities.
 */
package com.meldelix.hanging.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.hanging.FacebookContactsFragment2;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.newgame.NewGameTest;
import com.meldelix.wfframework.ui.facebook.FacebookContactsActivity;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;
import com.meldelix.wfframework.ui.login.GWFSyncActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The new-game screen's Facebook friends: the friends list, playing a friend who plays, inviting one who doesn't. */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    /**
     * Supplies the server URL used by facebookLogIn and the server that the app's own calls reach.
     */
    @Rule
    public final GameServerRule server = new GameServerRule();

    /**
     * Holds the JSON file. JUnit deletes it after each test, so the property must not outlive the
     * test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetFacebookData() {
        // Clearing the property keeps a later test in the same JVM from reading a path in a folder
        // that has already been deleted.
        System.clearProperty("facebook.standin.file");
    }

    @Test
    public void anEmailUserPlaysAFacebookFriendWhoPlaysAndInvitesOneWhoDoesNot() throws Exception {
        // Bob plays through Facebook; Ann's friends are Bob, Carl and Dee.
        writeFacebookData("{\"me\":{\"id\":\"1002\",\"first_name\":\"Bob\",\"last_name\":\"Stone\"}}");
        // With only Bob in "me", this log-in makes the server hold an account with Facebook id
        // 1002. The returned user id is checked later as the game's opponent.
        long bob = facebookLogIn(server, "bobs-token");
        // The file is overwritten with Ann and three friends. From here on, the app reads this
        // version, and Bob's id 1002 links one friend row to his existing account.
        writeFacebookData("{\"me\":{\"id\":\"1001\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"},\"friends\":["
            + "{\"id\":\"1002\",\"name\":\"Bob Stone\"},{\"id\":\"1003\",\"name\":\"Carl Hay\"},{\"id\":\"1004\",\"name\":\"Dee Fox\"}]}");

        // The e-mail user's Facebook friends row connects Facebook, then lists the friends.
        ActivityController<CreateGamesActivity> create = NewGameTest.openCreateGames("ann");
        NewGameTest.tapOption(create.get(), StringResourceIds.txt_create_games_title_facebook_friends);
        Intent contacts = FacebookLoginTest.waitForStart();
        assertEquals(FacebookContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // Robolectric does not switch activities itself, so the create screen is paused by hand
        // before the contacts screen is built from its Intent.
        create.pause();
        FragmentActivity friends = openContacts(contacts);
        // texts puts '|' after every TextView's text, so "|Carl Hay|" matches a TextView whose
        // whole text is "Carl Hay" and that follows another TextView.
        assertTrue(FacebookLoginTest.texts(friends.getWindow().getDecorView()).contains("|Carl Hay|"));

        // Bob plays: a game starts against him.
        tapFriend(friends, "Bob Stone");
        // Bob has an account, so tapping his row asks to start a game. The positive button
        // accepts.
        new LoginScreen(friends).awaitDialog(TextKey.FacebookContactsFragment_StartGamePrompt).getView()
            .findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        // Polls until exactly one game with status 0 exists. A second game left over from the flow
        // would fail the wait as well as the assertion.
        LoginScreen.waitFor("the game", () -> ServiceLocator2.getGameManager().getGamesByStatus(0).size() == 1);
        assertEquals(bob, ServiceLocator2.getGameManager().getGamesByStatus(0).get(0).getOpponentId());

        // The same contacts Intent opens a fresh contacts screen, so the invite starts from a
        // newly loaded list.
        inviteCarl(contacts);
    }

    @Test
    public void aFacebookUserInvitesAFriendWhoDoesNotPlayAndStaysSignedIn() throws Exception {
        // Ann's "me" includes an e-mail, and her only friend is Carl, who has no account on the
        // server.
        writeFacebookData("{\"me\":{\"id\":\"1001\",\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\"ann@example.com\"},"
            + "\"friends\":[{\"id\":\"1003\",\"name\":\"Carl Hay\"}]}");
        // Ann signs in with Facebook: declining the sync screen has the server make her account.
        ActivityController<? extends Activity> login = FacebookLoginTest.loginScreen();
        login.get().findViewById(ViewIds.button_login_facebook).performClick();
        Intent sync = FacebookLoginTest.waitForStart();
        login.pause();
        // The sync screen is built from the Intent the login screen started. Cancelling it sets a
        // result, which receiveResult hands back to the paused login screen before resume.
        Activity syncScreen = Robolectric.buildActivity(GWFSyncActivity.class, sync).setup().get();
        syncScreen.findViewById(ViewIds.button_cancel).performClick();
        shadowOf(login.get()).receiveResult(sync, shadowOf(syncScreen).getResultCode(), shadowOf(syncScreen).getResultIntent());
        login.resume();

        ActivityController<CreateGamesActivity> create = NewGameTest.openCreateGames(FacebookLoginTest.waitForStart());
        NewGameTest.tapOption(create.get(), StringResourceIds.txt_create_games_title_facebook_friends);
        Intent contacts = FacebookLoginTest.waitForStart();
        create.pause();
        inviteCarl(contacts);
        // Inviting a non-player must not end the Facebook-created session.
        assertTrue(ServiceLocator2.getSessionManager().hasCurrentUser());
    }

    /** Carl doesn't play: he is invited, with the key the server gives the invite. */
    static void inviteCarl(Intent contacts) throws Exception {
        FragmentActivity friends = openContacts(contacts);
        tapFriend(friends, "Carl Hay");
        // Takes the first fragment of the contacts activity and relies on it being a
        // FacebookContactsFragment2, whose field is read below.
        Object fragment = ((FacebookContactsActivity) friends).getSupportFragmentManager().getFragments().get(0);
        Field inviteId = FacebookContactsFragment2.class.getDeclaredField("inviteId");
        inviteId.setAccessible(true);
        // inviteId is read by reflection because it is private. The wait ends once the fragment
        // has stored the key the server returned for Carl's invite.
        LoginScreen.waitFor("the invite's key", () -> get(inviteId, fragment) != null);
    }

    static FragmentActivity openContacts(Intent contacts) throws Exception {
        // setup and visible attach the views and show them. findList needs that, because it skips
        // lists that are not shown.
        FragmentActivity friends = Robolectric.buildActivity(FacebookContactsActivity.class, contacts).setup().visible().get();
        // The friends refresh runs 100 ms after the screen resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FacebookLoginTest.settle();
        return friends;
    }

    /**
     * Turns the checked IllegalAccessException into an AssertionError, so callers need no try
     * block. The field must already be made accessible.
     */
    static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the friend's row in the contacts list. */
    static void tapFriend(Activity activity, String name) {
        // Searches the whole window for the first shown ListView. The cast fails if none is found,
        // because findList returns null.
        ListView list = (ListView) findList(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter with a null convertView instead of reading
            // on-screen children, so rows scrolled out of view can still be matched.
            View row = list.getAdapter().getView(i, null, list);
            // name + "|" matches a TextView whose text ends with the name. For example, "Carl Hay"
            // matches the text "Carl Hay|" produced by texts.
            if (FacebookLoginTest.texts(row).contains(name + "|")) {
                // performItemClick with the row, its position and the adapter's id fires the
                // list's item-click listener as a real tap would.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                LoginScreen.idle();
                return;
            }
        }
        // Reached only when no row matched, so the failure names the missing friend.
        throw new AssertionError("no row " + name);
    }

    /**
     * Depth-first search that returns the first ListView that is shown, or null if there is none.
     */
    static View findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return view;
        }
        // The instanceof test in the loop condition makes the loop run zero times for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void writeFacebookData(String json) throws Exception {
        writeFacebookData(folder, json);
    }

    /** Writes the Facebook stand-in's data file, which the program and the game server read. */
    static void writeFacebookData(TemporaryFolder folder, String json) throws Exception {
        // The file name is fixed, so each call overwrites the previous data instead of adding to
        // it.
        File file = new File(folder.getRoot(), "facebook-standin.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The property is set only after the write succeeds, so a failed write leaves the old path
        // in place.
        System.setProperty("facebook.standin.file", file.getPath());
    }

    /** A Facebook log-in from another device, as the client sends it. */
    static long facebookLogIn(GameServerRule server, String token) throws Exception {
        // Posts the same JSON shape the client sends to /sessions/create, creating or finding the
        // server account for the Facebook user in the data file.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "/sessions/create").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The token is spliced into the JSON without escaping, so it must not contain quotes
            // or backslashes.
            out.write(("{\"login_request\":{\"access_token\":\"" + token + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 status fails here, before the body is parsed.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Returns the response's "id". Callers compare it to a game's opponent id or to the
            // signed-in user's id.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getLong("id");
        }
    }
}
