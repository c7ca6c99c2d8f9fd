/*
 * Opens the options screen through the settings hub, flips notification preferences by clicking
 * their rows, and hands push intents straight to C2dmReceiver to see whether a notification is
 * posted and with which defaults. openOptions needs the games list that annsGamesList returns,
 * because it reaches the options through the settings activity. The second test writes the older
 * index-based preference before the options screen ever reads it.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.wfframework.c2dm.C2dmReceiver;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The options screen from the settings: the notification switches chosen there are kept and read
 * when a push message comes (vibration off, then notifications off).
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theChosenOptionsAreKeptAndRead() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        ListView list = openOptions(games);
        Context context = games.get().getApplicationContext();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Vibration off: a push's notification comes without vibrating.
        tap(list, "NotificationVibrationEnabled");
        // The push is built by push(), with 7 as its game id, and handed straight to the
        // receiver's onReceive.
        new C2dmReceiver().onReceive(context, push(7));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The vibrate bit of the notification's defaults must be clear once the vibration switch
        // has been turned off.
        assertEquals(0, shadowOf(notifications).getAllNotifications().get(0).defaults & Notification.DEFAULT_VIBRATE);

        // Notifications off: the next push shows nothing.
        tap(list, "NotificationsEnabled");
        assertFalse(ServiceLocator2.getSessionManager().getPreferences().areNotificationsEnabled());
        new C2dmReceiver().onReceive(context, push(8));
        // The count is still one, as it was after the first push: the push after notifications
        // were switched off posted nothing new.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void notificationsSwitchedBackOnAfterAnOldOffSettingStayOn() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        Context context = games.get().getApplicationContext();
        // An older version kept the interval as an index, one past the last option meaning "off".
        int off = context.getResources().getIntArray(ArrayIds.notification_option_values).length;
        // commit() writes synchronously, so the session's preferences at the next line already see
        // the old off value.
        context.getSharedPreferences(WFUserPreferences.USER_PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putInt("BackgroundNotificationIntervalIndex", off).commit();
        assertFalse(ServiceLocator2.getSessionManager().getPreferences().areNotificationsEnabled());
        ListView list = openOptions(games);

        // Switching notifications on must win over the stored old off index, which the one
        // notification at the end shows.
        tap(list, "NotificationsEnabled");
        new C2dmReceiver().onReceive(context, push(7));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /** The settings hub's Options row, and the options screen's list. */
    private static ListView openOptions(ActivityController<? extends FragmentActivity> games) {
        Activity settings = MissionsTest.openSettings(games);
        SettingsView view = settings.findViewById(R.id.settings_view);
        ((ViewGroup) settings.findViewById(ViewIds.settings_menu)).getChildAt(view.getAdapter().optionsIndex()).performClick();
        Class<? extends Activity> type = ActivityRegistry.getInstance().getOptionsActivity();
        // The click only records a start intent; the test builds the options activity itself from
        // the intent awaitStarted hands back.
        Activity options = Robolectric.buildActivity(type, PlayRoundTest.awaitStarted(type)).setup().visible().get();
        // The preference rows live in the PreferenceFragment tagged "options", inside the standard
        // android.R.id.list.
        ListView list = ((PreferenceFragment) options.getFragmentManager().findFragmentByTag("options")).getView().findViewById(android.R.id.list);
        return list;
    }

    /** A push message about a move, as the push service delivers it. */
    private static Intent push(long gameId) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The push carries the id of the user now signed in.
        push.putExtra("user_id", String.valueOf(ServiceLocator2.getSessionManager().getCurrentUser().getUserId()));
        push.putExtra("title", "Your turn");
        push.putExtra("alert", "bob played a word");
        push.putExtra("ztrack_key", "your_turn");
        push.putExtra("action_params[game_id]", String.valueOf(gameId));
        return push;
    }

    private static Preference tap(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items that are not preferences, such as category headers, are skipped, and the row
            // is matched by its key.
            if (list.getAdapter().getItem(i) instanceof Preference && key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // The click goes through the list's item-click path with a freshly built row view,
                // as a touch on the row would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // The condition holds at once, but waitFor still idles the main looper for one 40
                // ms step first, so the click's work runs.
                PlayRoundTest.waitFor("the tap", () -> true);
                return (Preference) list.getAdapter().getItem(i);
            }
        }
        // A key with no row fails the test here rather than going on silently.
        throw new AssertionError("no preference " + key);
    }
}
