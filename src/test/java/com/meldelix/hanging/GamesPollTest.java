/*
 * Tests the game manager's short poll through a move listener registered the way the games list
 * registers one. The listener stores the changed game ids or the poll's error in two atomic
 * references that the test reads. A poll clears the stored ids, starts a sync and waits for ids or
 * an error, so a test must clear an error it no longer wants. One test checks an opponent's move
 * turns the game to the player's move and is not reported again. The other points the server URL
 * at a closed port and checks the failure is reported and a later poll still works.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The games poll the list rests on: moves since the last poll, and a poll that fails. */
@RunWith(RobolectricTestRunner.class)
public class GamesPollTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    /**
     * Atomic references carry the listener's results to the test thread, whichever thread the
     * listener is called on.
     */
    private final AtomicReference<Set<Long>> changed = new AtomicReference<Set<Long>>();
    private final AtomicReference<ErrorCode> failure = new AtomicReference<ErrorCode>();
    private OtherPlayer carol;
    private WFUser alice;

    @Before
    public void signIn() throws Exception {
        carol = new OtherPlayer(server.getUrl(), "carol");
        alice = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("alice@example.com", "alice", callback));
        // Registered before any poll, so every poll's outcome reaches the recorder.
        ServiceLocator2.getGameManager().addMoveListener(new Recorder());
    }

    private Set<Long> poll() {
        // Only the ids are cleared; a failure left from an earlier poll would end the wait at once
        // and return null.
        changed.set(null);
        ServiceLocator2.getGameManager().sync(PollReason.Short);
        OtherPlayer.waitFor(() -> changed.get() != null || failure.get() != null);
        return changed.get();
    }

    @Test
    public void anOpponentsMoveComesOnceAndTurnsTheGame() throws Exception {
        long gameId = carol.createsGameWith(alice.getUserId());
        // Carol's new game counts as changed, and it waits on Carol's move.
        assertTrue(poll().contains(gameId));
        assertEquals(WFGame.WFGameDisplayState.TheirMove, ServiceLocator2.getDataStore().getGame(gameId).getDisplayState());

        // After Carol's move the game turns to Alice's move, and the user's last synced move id
        // becomes that move's id.
        long moveId = carol.moves(gameId, 0, 102, "apple");
        assertTrue(poll().contains(gameId));
        assertEquals(WFGame.WFGameDisplayState.YourMove, ServiceLocator2.getDataStore().getGame(gameId).getDisplayState());
        assertEquals(moveId, ServiceLocator2.getSessionManager().getCurrentUser().getLastSyncMoveId());

        // The next poll asks for moves after that one: nothing changes.
        assertEquals(0, poll().size());
    }

    @Test
    public void aFailedPollIsReportedAndTheNextOneRuns() throws Exception {
        int closedPort;
        // A free port is taken and then closed, so no server is listening on it when the poll
        // connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ServiceLocator.getConfigStore().putString("ServerUrl", "http://127.0.0.1:" + closedPort);
        // The failed poll leaves the ids null and reports NoConnection through onMoveSent.
        assertEquals(null, poll());
        assertEquals(ErrorCode.NoConnection, failure.get());

        ServiceLocator.getConfigStore().putString("ServerUrl", server.getUrl());
        long gameId = carol.createsGameWith(alice.getUserId());
        // The old failure is cleared before polling again; otherwise the wait would end on it and
        // this poll would return null.
        failure.set(null);
        assertTrue(poll().contains(gameId));
    }

    /** Hears the poll's outcome as the games list does. */
    private final class Recorder implements MoveListener {
        @Override
        public void onGameSetChanged(Set<Long> changedGames, Set<Long> moves, Set<Long> chats, Set<Long> opponents,
                Map<Long, GameOutcome> outcomes, Set<Long> matched, boolean gameTypes) {
            // The changed game ids are the only part of the poll's outcome the tests check; the
            // other sets are ignored.
            changed.set(changedGames);
        }

        @Override
        public void onMoveSent(ErrorCode error, String message) {
            // The poll reports its error through this callback, so that is where a failure is
            // caught.
            failure.set(error);
        }

        @Override
        public void onMoveReceived(WFMove move) {
        }

        @Override
        public void onMoveSubmitted(WFMove move, ErrorCode error, String message) {
        }

        @Override
        public void onMoveSending(WFMove move) {
        }

        @Override
        public void onOpponentsChanged(Map<Long, Long> opponents) {
        }

        @Override
        public void onSyncStarted() {
        }
    }
}
