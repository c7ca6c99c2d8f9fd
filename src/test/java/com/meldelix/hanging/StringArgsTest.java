/*
 * Robolectric tests check texts that are filled in from a string with values passed at run time:
 * the games list row's last-move time, the missions dialog's progress counts, and a chat
 * notification's sender. Each test builds its data through OtherPlayer or the ServiceLocator2
 * managers, then polls with waitFor until the text appears. statusOf looks through the games list
 * adapter for the row against a named opponent and returns its date text, or null while no such
 * row exists.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.SettingsActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Texts a job ends in, made from a string with the values its call passes. */
@RunWith(RobolectricTestRunner.class)
public class StringArgsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theGamesListRowSaysHowLongAgoTheLastMoveWas() throws Exception {
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        // Creates alice's account through the session manager and blocks until its callback
        // delivers the user.
        WFUser alice = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        // Carol makes a move, so the row for her game has a last-move time to show.
        carol.moves(carol.createsGameWith(alice.getUserId()), 0, 102, "apple");

        ActivityController<HangingGameListActivity> list = Robolectric.buildActivity(HangingGameListActivity.class).setup().visible();
        String[] status = new String[1];
        // The one-element array carries the lambda's result out, so the assertion can print the
        // text that was found.
        OtherPlayer.waitFor(() -> (status[0] = statusOf(list.get(), "carol")) != null);
        // The move was just made, so the text must read "moments" or a count of seconds, such as
        // "Last move 5 seconds ago".
        assertTrue(status[0], status[0].matches("Last move (moments|\\d+ seconds?) ago"));
    }

    @Test
    public void theMissionsListShowsEachMissionsProgress() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        // The level and missions as the user data from the server carries them.
        ServiceLocator2.getMissionProvider().loadMissions("{\"name\":\"Beginner\",\"level\":1,\"current_stars\":1,\"complete_stars\":3}",
            "{\"1\":{\"id\":1,\"title\":\"Builder\",\"tasks\":[{\"type\":\"BuildWordScore\",\"count\":3,\"min\":0,\"max\":100}],"
            + "\"status\":[{\"count\":2}]}}");

        games.get().findViewById(ViewIds.header_button_left).performClick();
        Intent started = PlayRoundTest.awaitStarted(SettingsActivity.class);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().visible().get();
        // The missions button opens a dialog, not an activity, so it is read through ShadowDialog.
        settings.findViewById(R.id.Settings_viewMissionsButton).performClick();
        Dialog missions = ShadowDialog.getLatestDialog();
        assertEquals("2/3", ((TextView) missions.findViewById(R.id.MissionListCell_Progress)).getText().toString());
        assertEquals("1/3", ((TextView) missions.findViewById(R.id.MissionsDialog_progressLevel)).getText().toString());
    }

    @Test
    public void aChatPolledInTheBackgroundIsNotifiedWithItsSender() throws Exception {
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        WFUser alice = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        long gameId = carol.createsGameWith(alice.getUserId());
        // A short sync brings carol's new game into the data store before the chat is sent.
        ServiceLocator2.getGameManager().sync(PollReason.Short);
        OtherPlayer.waitFor(() -> ServiceLocator2.getDataStore().getGame(gameId) != null);

        carol.chats(gameId, "hello");
        // The chat is picked up only by this background poll, which is the path that raises the
        // notification.
        ServiceLocator2.getGameManager().sync(PollReason.Background);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        OtherPlayer.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The sender's name, carol, fills the notification text.
        assertEquals("carol sent you a message", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The status line of the games list's row against the opponent, once the row shows. */
    private static String statusOf(Activity activity, String opponent) {
        ListView list = activity.findViewById(ViewIds.list_games);
        // The null check keeps the method returning null until the list view exists.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build each row fresh, so its text reflects
            // current data.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(ViewIds.text_words_with);
            if (name != null && opponent.contentEquals(name.getText())) {
                return ((TextView) row.findViewById(ViewIds.text_date)).getText().toString();
            }
        }
        // Null tells the caller's waitFor to keep polling.
        return null;
    }
}
