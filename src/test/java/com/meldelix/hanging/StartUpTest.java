/*
 * Robolectric tests cover what happens at start-up: fetching the remote config, getting game
 * tokens, reporting a crash on the next launch, upgrading data that older versions left behind,
 * and leaving a games list while its first sync starts. Several tests fake a new process in three
 * steps: they unregister the application from the default EventBus, call FreshProcess.end, and
 * call the application's onCreate again. For the upgrade tests, the old database is written
 * directly with SQLiteDatabase and given an older user version before the app opens it, so the
 * app's upgrade path runs. Values that sign-up reads from system properties are set just around
 * the call and cleared in finally.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.hanging.ui.launch.HangingMainActivity;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the program does as it starts: remote config, tokens, analytics, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theLoginScreenFetchesTheRemoteConfigAndA404KeepsTheDefaults() {
        LoginScreen screen = LoginScreen.launch();
        // Blocks until the login screen has asked the server for the config.
        server.awaitRequest("GET /jumps/config");
        LoginScreen.waitFor("the progress to close", () -> screen.dialog(TextKey.UserLoginFragment_Progress) == null);
        // The queue length must still hold its default of 15, since no fetched config was applied.
        assertEquals(15, WFAppConfig.getZTrackQueueLength());
        // Nothing was saved, so the next start asks again.
        assertTrue(WFAppConfig.shouldFetchConfig());
    }

    @Test
    public void aSignedInUserGetsTheGameTokens() throws Exception {
        PlayRoundTest.annsGamesList(server);
        // Signing in must lead to this token request; the next line then waits for its answer to
        // be stored.
        server.awaitRequest("GET /users/gwf_token");
        PlayRoundTest.waitFor("the tokens", () -> AuthManager.getInstance().getGameToken() != null);
        // The account id is the signed-in user's numeric id, kept as a string.
        assertEquals(String.valueOf(ServiceLocator2.getSessionManager().getCurrentUser().getUserId()), AuthManager.getInstance().getAccountId());
        // The network token's expiry must be later than now, so a token that had already expired
        // fails the test.
        assertTrue(AuthManager.getInstance().getNetworkToken().getExpiryDate().getTime() > System.currentTimeMillis());
    }

    @Test
    public void aCrashIsReportedInTheAnalyticsBatchOfTheNextLaunch() throws Exception {
        // Calls the installed default handler directly, the way an uncaught exception would reach
        // it, so the crash gets recorded.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        // The next launch: the process ended (with the application's subscriptions), the application starts again.
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        FreshProcess.end();
        RuntimeEnvironment.getApplication().onCreate();
        // The restarted application has to be pointed at the test server again before the login
        // screen launches.
        server.pointHere();
        LoginScreen.launch();
        server.awaitRequest("POST /stats/batch", "applicationCrashed");
        // After the batch is sent, the crash marker is gone from the preferences, so a later
        // launch will not report the crash twice.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("didCrash", 0).contains("crashed"));
    }

    @Test
    public void anOldVersionsAccountIsUpgradedAndItsGamesListSignedIn() throws Exception {
        // The old version signed up "olduser", the server's first account (101).
        ServerAccounts.signUp(server, "old@example.com", "oldpass", "olduser");
        // Gives the old account a game so the upgraded games list has a row to show.
        new OtherPlayer(server.getUrl(), "carol").createsGameWith(101);
        // What the old version left: its database with the signed-in user, and its preferences.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("wwf.sqlite"), null);
        // Only the columns the test fills or gives defaults are created; this is the old User
        // table the app reads during the upgrade.
        old.execSQL("CREATE TABLE User (serverID INTEGER, name TEXT, emailAddress TEXT, notificationEmail TEXT, encodedAuthentication TEXT,"
                + " createdAt2 TEXT, fbUid TEXT DEFAULT '', facebookFeedID TEXT DEFAULT '', facebookInviteFeedID TEXT DEFAULT '', wordGameLastActiveAt TEXT)");
        old.execSQL("CREATE TABLE Game (serverID INTEGER, displayState INTEGER)");
        old.execSQL("CREATE TABLE Move (serverID INTEGER, gameID INTEGER)");
        old.execSQL("CREATE TABLE ChatMessage (serverID INTEGER, chatSessionId INTEGER)");
        // The encoded authentication is the Base64 of "email:password", so the upgrade can sign in
        // as olduser with these credentials.
        old.execSQL("INSERT INTO User (serverID, name, emailAddress, notificationEmail, encodedAuthentication) VALUES (101, 'olduser', ?, ?, ?)",
                new Object[] {"old@example.com", "old@example.com", Base64.getEncoder().encodeToString("old@example.com:oldpass".getBytes(StandardCharsets.UTF_8))});
        // User version 2 marks the file as the old version's schema.
        old.setVersion(2);
        old.close();
        // A non-default music volume in the old preferences lets the test check below that
        // preferences carry over.
        RuntimeEnvironment.getApplication().getSharedPreferences("hwf_prefs", 0).edit().putInt("music_volume", 0).commit();

        // Starts the app the way the launcher does, which leads on to the login screen.
        Robolectric.buildActivity(HangingMainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent login = PlayRoundTest.awaitStarted(UserLoginActivity.class);
        Robolectric.buildActivity(UserLoginActivity.class, login).setup().visible();
        // The login screen starts the upgrade 100 ms after it shows.
        LoginScreen.idleFor(100);
        // Reaching the games list means the upgrade signed the old user in without any input.
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.openGamesList(PlayRoundTest.awaitStarted(HangingGameListActivity.class));
        assertEquals("olduser", ServiceLocator2.getSessionManager().getCurrentUser().getName());
        // 0 is the value written to the old preferences above, so reading it back shows the
        // setting was carried over.
        assertEquals(0, ServiceLocator2.getSessionManager().getPreferences().getMusicVolume());
        PlayRoundTest.waitFor("carol's game", () -> PlayRoundTest.listShows(games.get(), "carol"));
    }

    @Test
    public void anUpdateFromAnOlderDatabaseKeepsTheUsersCoins() throws Exception {
        // Ann's account is created with 130 coins; finally clears the property so later sign-ups
        // in the process start without it.
        System.setProperty("standin.startingCoins", "130");
        try {
            PlayRoundTest.annsGamesList(server);
        } finally {
            System.clearProperty("standin.startingCoins");
        }
        // The coins must be stored before the process ends, since the rebuild below has to keep
        // them.
        PlayRoundTest.waitFor("ann's coins", () -> ServiceLocator2.getSessionManager().getCurrentUser().getCoin() == 130);
        // The process ends. The older version's updates had added their columns at the end of the
        // users table, in the order they came.
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        FreshProcess.end();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("HangingFramework").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // CREATE TABLE AS keeps only the listed columns, in this order, so the table ends up in
        // the layout the older updates left behind.
        old.execSQL("CREATE TABLE old_users AS SELECT pk, user_id, email_address, name, phone_number, created_at,"
                + " last_signed_eula_date, encoded_authentication, user_xp, user_level, user_coin, last_sync_game_date,"
                + " last_sync_chat_message_id, last_sync_move_id, last_game_active_date, facebook_id, facebook_feed,"
                + " facebook_invite_feed, facebook_name, facebook_is_new, custom_data, twitter_invite_text,"
                + " twitter_invite_brag, twitter_brag_text, twitter_brag_link, custom_server_dialog,"
                + " word_game_active_game_count, extended_user_data, recent_opponents, dapi_session_token, is_payer,"
                + " last_iap FROM users");
        old.execSQL("DROP TABLE users");
        old.execSQL("ALTER TABLE old_users RENAME TO users");
        // Setting version 184 makes the app treat this file as older than its own schema and run
        // the update that rebuilds the table.
        old.setVersion(184);
        old.close();

        // The new version starts and rebuilds the table on its database queue.
        RuntimeEnvironment.getApplication().onCreate();
        CountDownLatch rebuilt = new CountDownLatch(1);
        // The count-down is queued behind the rebuild on the same data store, so when it runs the
        // rebuild has already finished; the wait is bounded at 10 s.
        ServiceLocator2.getDataStore().runInBackgroundTransaction(rebuilt::countDown);
        assertTrue(rebuilt.await(10, TimeUnit.SECONDS));
        WFUser ann = ServiceLocator2.getSessionManager().getCurrentUser();
        assertEquals("ann", ann.getName());
        // The 130 coins set at sign-up survive the rebuild.
        assertEquals(130, ann.getCoin());
        // XP is 0, as it was for the freshly created account.
        assertEquals(0, ann.getXp());
    }

    @Test
    public void leavingTheListAsItsFirstSyncStartsKeepsItWhole() throws Exception {
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        Intent intent = screen.awaitStartedActivity();
        // Builds whichever activity the login started, cast to FragmentActivity so it can be
        // driven through its lifecycle.
        ActivityController<? extends FragmentActivity> games = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class), intent).setup();
        // The list's first refresh is queued for 0.35 s after it opens and starts the sync on its
        // own thread. The list's queue runs up to the sync's start; then the user presses Home.
        GameListFragment list = PlayRoundTest.listOf(games);
        long end = System.currentTimeMillis() + 10000;
        // Runs one main-thread task at a time instead of idling, so the test stops right after the
        // refresh records its time, with the sync's later steps still queued; the 10 ms sleep
        // gives the sync thread time to work, and the loop fails after 10 s.
        while (list.lastRefreshTime == 0) {
            assertTrue("the first refresh", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        // Pressing Home means pause, save state, then stop, in that order.
        games.pause().saveInstanceState(new Bundle()).stop();
        // The refresh's queued dialog step runs on the stopped list without throwing.
        LoginScreen.idle();
    }
}
