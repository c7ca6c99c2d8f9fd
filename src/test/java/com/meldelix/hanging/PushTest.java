/*
 * Drives the program's sync from outside, under Robolectric. Each test but the reward one signs
 * Ann up through the login screen. It then sends registration and push broadcasts or fires the
 * poll alarm, and checks the notification, the server requests and the games that follow.
 * Robolectric only records the app's requests to start the sync service and does not run it, so
 * runStartedService finds the last request for WFSyncService and runs it by hand. It then waits
 * for a new GET /games request on the server and for the game manager's sync flag to clear.
 * broadcast idles the main looper after each send, so receivers have run before the test checks
 * anything.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.appmodel.sync.WFSyncServiceAlarmReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** What reaches the program from outside while it runs: pushes, the poll alarm, the reward broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theRegistrationIdGoesWithRequestsAndAYourTurnPushNotifiesAndPolls() throws Exception {
        signUpAndLeave();
        // Ann's id is both the push's user_id and the opponent carol's game is made with, so the
        // push is addressed to the signed-in user.
        long ann = ServiceLocator2.getSessionManager().getCurrentUser().getUserId();
        long game = new OtherPlayer(server.getUrl(), "carol").createsGameWith(ann);
        // The registration broadcast hands the app the device token reg-1, which the poll checked
        // below must carry as device_token.
        broadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        // A your_turn push for Ann; its alert is what the notification must show, and the game id
        // points at carol's new game.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("ztrack_key", "your_turn")
                .putExtra("user_id", String.valueOf(ann)).putExtra("title", "Hanging").putExtra("alert", "carol started a game")
                .putExtra("action_params[game_id]", String.valueOf(game)));
        Notification shown = notification();
        assertEquals("carol started a game", shadowOf(shown).getContentText());
        // The push asked for the sync service, and running it must poll the server with the token
        // from the registration.
        runStartedService();
        server.awaitRequest("GET /games", "device_token=reg-1");
        // The poll is what brings carol's game into the game manager; before it the client has
        // never seen the game.
        PlayRoundTest.waitFor("carol's game", () -> ServiceLocator2.getGameManager().getGame(game) != null);
    }

    @Test
    public void afterAPushTheDailyFallbackAlarmPollsADayLater() throws Exception {
        signUpAndLeave();
        // A push of another kind, with no user or game: running the service it starts is what
        // schedules the daily alarm looked for below.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("ztrack_key", "nudge"));
        runStartedService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Takes the first scheduled alarm that repeats once a day; get() throws if there is none,
        // which fails the test.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getScheduledAlarms().stream()
                .filter(alarm -> alarm.interval == AlarmManager.INTERVAL_DAY).findFirst().get();
        // A day passes: the service measures it from the last sync it stamped, on the wall clock.
        ServiceLocator.getConfigStore().putLong("LastSync", System.currentTimeMillis() - AlarmManager.INTERVAL_DAY);
        // Fires the alarm's PendingIntent as the system would; runStartedService then needs both a
        // newly started service and one more GET /games poll, so the test passes only if the alarm
        // led to a poll.
        daily.operation.send();
        LoginScreen.idle();
        runStartedService();
    }

    @Test
    public void aBackgroundPollNotifiesANewTurn() throws Exception {
        signUpAndLeave();
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        long game = carol.createsGameWith(ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
        // Carol's first move makes it Ann's turn in a game her device has not yet polled, which
        // the background poll must find.
        carol.moves(game, 0, 102, "apple");
        // The alarm a device without push has for its background polls (PollScheduler).
        broadcast(new Intent(RuntimeEnvironment.getApplication(), WFSyncServiceAlarmReceiver.class).putExtra("PollType", "Background"));
        runStartedService();
        // The notification's tap intent must open the games list on carol's game; -1 is only the
        // default read when the extra is missing.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(HangingGameListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(game, open.getLongExtra("GameId", -1));
    }

    @Test
    public void theRewardBroadcastRefreshesTheStoresCoinBank() throws Exception {
        // The store is opened over Ann's games list, so she is signed in and her extended data
        // exists.
        FragmentActivity store = CoinStoreTest.openStore(PlayRoundTest.annsGamesList(server));
        TextView bank = store.findViewById(R.id.coin_bank_value);
        // The bank must show 0 before the reward, so the 25 checked below comes from the broadcast
        // and not from the first load.
        PlayRoundTest.waitFor("the bank", () -> "0".contentEquals(bank.getText()));
        // A reward granted outside the store (a watched ad) is recorded, then announced.
        ServiceLocator2.getDataStore().saveUserExtendedData(-1, -1, 25, null, null);
        LocalBroadcastManager.getInstance(store).sendBroadcast(new Intent("com.meldelix.broadcast.rewardUpdated"));
        // Lets the local broadcast reach the store's receiver and its refresh run before the bank
        // is read.
        LoginScreen.idle();
        assertEquals("25", bank.getText().toString());
    }

    /** Ann signs up and leaves the program before her games list opens (nothing else polls). */
    private static void signUpAndLeave() {
        LoginScreen login = LoginScreen.launch();
        login.submitEmail("ann@example.com");
        login.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        // The started games list is only taken from the queue, never created, so it issues no
        // polls that runStartedService would count.
        login.awaitStartedActivity();
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idles the main looper so receivers have handled the broadcast before the caller goes on.
        LoginScreen.idle();
    }

    /** Runs the sync service as the program last started it (as the system would), until its poll is done. */
    private void runStartedService() {
        // Counts polls before the service runs, so the wait below needs a poll made by this run.
        int polls = polls();
        Intent started = null;
        // Drains every queued start request and keeps the last one that names WFSyncService;
        // others, and intents with no component, leave the choice as it was. Example: [sync A,
        // other, sync B] gives sync B.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started = next.getComponent() != null && next.getComponent().getClassName().equals(WFSyncService.class.getName()) ? next : started;
        }
        assertNotNull("the sync service started", started);
        // Creates the service with the found intent and delivers it once, with flags 0 and start
        // id 1, as the system would.
        Robolectric.buildService(WFSyncService.class, started).create().startCommand(0, 1);
        // Waits for both a new poll and the sync flag off, so the poll's results are stored before
        // the test reads them.
        PlayRoundTest.waitFor("the poll", () -> polls() > polls && !((DefaultGameCenter) ServiceLocator2.getGameManager()).syncInProgress);
    }

    private int polls() {
        // Only requests beginning with GET /games? count as polls, so only games requests with a
        // query string count.
        return (int) server.requests().stream().filter(request -> request.startsWith("GET /games?")).count();
    }

    /** The notification shown (one at a time: each new one replaces the last). */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification is up; if a second one were shown and kept, this
        // wait would not succeed.
        PlayRoundTest.waitFor("a notification", () -> shadowOf(manager).size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
