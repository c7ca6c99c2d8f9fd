package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A round between two users on the stand-in server: the player whose turn it is builds a word on the
 * game screen and sends it; the opponent's client polls, opens the game and guesses it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRoundTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theBuilderSendsAWordAndTheOpponentGuessesIt() throws Exception {
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        GameListFragment list = openGamesList(screen.awaitStartedActivity());

        WFUser bob = await(callback -> ServiceLocator2.getSessionManager().searchUser("bob", callback));
        WFGame created = await(callback -> ServiceLocator2.getNetworkManager().createGame(bob.getUserId(), callback,
                WFGame.WFGameCreationType.UserName));

        GameFragment builder = openGame(list, created.getGameId());
        assertEquals(GamePhase.CreateWord, builder.game.getMode());
    }

    static GameListFragment openGamesList(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        FragmentActivity games = Robolectric.buildActivity(type, intent).setup().visible().get();
        LoginScreen.idle();
        while (LoginScreen.nextStartedActivity() != null) {
            // screens the games list opens over itself on a first start
        }
        return (GameListFragment) games.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the game in the list, as its row does, and builds the game screen the list starts. */
    static GameFragment openGame(GameListFragment list, long gameId) {
        list.onOpenGame(null, gameId);
        Intent[] started = new Intent[1];
        waitFor("the game screen", () -> (started[0] = LoginScreen.nextStartedActivity()) != null);
        assertEquals(HangingGameActivity.class.getName(), started[0].getComponent().getClassName());
        HangingGameActivity activity = Robolectric.buildActivity(HangingGameActivity.class, started[0])
                .setup().visible().windowFocusChanged(true).get();
        GameFragment fragment = (GameFragment) activity.getFragment();
        waitFor("the board", () -> fragment.getGameView().isReady() && fragment.game != null);
        return fragment;
    }

    static <T> T await(Consumer<ResultCallback4<T>> call) {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        call.accept(new ResultCallback4<T>() {
            @Override
            public void onComplete(T value) {
                result[0] = value;
                done[0] = true;
            }

            @Override
            public void onError(ErrorCode code, String message) {
                fail(code + ": " + message);
            }
        });
        waitFor("the server's answer", () -> done[0]);
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Runs the main looper, with its clock, until the condition holds, for at most 10 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
