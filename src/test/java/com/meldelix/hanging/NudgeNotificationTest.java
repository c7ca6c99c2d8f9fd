/*
 * Drives the nudge path through the test server. The other player starts a game with a newly
 * created account and plays a word, and a short sync brings that game in as our move. A nudge
 * followed by a background sync must then post exactly one notification, whose title is checked.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A nudge from the opponent whose word waits for us: the next background poll brings its notification. */
@RunWith(RobolectricTestRunner.class)
public class NudgeNotificationTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aNudgeComesAsANotificationAfterABackgroundPoll() throws Exception {
        OtherPlayer carol = new OtherPlayer(server.getUrl(), "carol");
        // createAccount reports through a callback; OtherPlayer.await waits for it to deliver the
        // user.
        WFUser alice = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        long gameId = carol.createsGameWith(alice.getUserId());
        carol.moves(gameId, 0, 102, "apple");
        ServiceLocator2.getGameManager().sync(PollReason.Short);
        // The game must be stored locally and show YourMove before the nudge, so the nudge
        // concerns a game waiting on us.
        OtherPlayer.waitFor(() -> ServiceLocator2.getDataStore().getGame(gameId) != null
                && ServiceLocator2.getDataStore().getGame(gameId).getDisplayState() == WFGame.WFGameDisplayState.YourMove);

        carol.nudges(gameId);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceLocator2.getGameManager().sync(PollReason.Background);
        // Exactly one notification: the poll adds the nudge's and no other.
        OtherPlayer.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification nudge = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(StringResourceIds.txt_nudge_notification_title),
                nudge.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
