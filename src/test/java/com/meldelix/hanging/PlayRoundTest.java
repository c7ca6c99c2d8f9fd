package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        ActivityController<? extends FragmentActivity> games = annsGamesList(server);
        WFGame created = createGameWithBob(games);
        ActivityController<HangingGameActivity> board = openGame(games, created.getGameId());
        GameFragment builder = (GameFragment) board.get().getFragment();
        String word = sendWord(builder, created.getGameId());
        assertEquals(GamePhase.WaitingForSolve, builder.game.getMode());
        assertEquals(WFGame.WFGameDisplayState.TheirMove, builder.game.getDisplayState());
        waitFor("the tray gone on Bob's turn", () -> builder.getGameView().boardView.getState() == GameState2.WAIT_FOR_SOLVE);

        GameFragment guesser = (GameFragment) openGame(bobsGamesList(board, games), created.getGameId()).get().getFragment();
        assertEquals(GamePhase.SolveWord, guesser.game.getMode());
        char wrong = 'A';
        while (word.indexOf(wrong) >= 0) {
            wrong++;
        }
        tap(guesser, rackTile(guesser.getGameView().boardView.getSolveBlock(), wrong));
        assertEquals(1, guesser.game.getGuessesUsed());

        // The Suspects lifeline, free this round: its popup's use button marks suspect letters.
        Field suspects = LifeLineSprite.class.getDeclaredField("leftSprite");
        suspects.setAccessible(true);
        tap(guesser, (Actor) suspects.get(guesser.getGameView().boardView.getMissedLetters()), 70);
        waitFor("the lifeline popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_lifelineUseButton).performClick();
        waitFor("the lifeline used", () -> guesser.game.getGuessTray().getLifeLine() == LifeLine.Suspects);
        assertEquals(4, guesser.game.getGuessTray().getLifeLineLetters().size());
        // Until one of the suspects is guessed, only the suspects' keys take a guess.
        for (char suspect : guesser.game.getGuessTray().getLifeLineLetters()) {
            if (word.indexOf(suspect) >= 0) {
                tap(guesser, rackTile(guesser.getGameView().boardView.getSolveBlock(), suspect));
            }
        }
        for (char letter : word.toCharArray()) {
            if (!guesser.game.getGuessTray().getCorrectLetters().contains(letter)) {
                tap(guesser, rackTile(guesser.getGameView().boardView.getSolveBlock(), letter));
            }
        }
        waitFor("the guesses sent", () -> guesser.game.getMode() != GamePhase.SolveWord && !guesser.sendingMove);
        // Bob solved it, so the round is won and he builds next; the server took both moves.
        assertTrue(guesser.game.getGuessTray().isGuessedSuccessfully());
        assertEquals(GamePhase.CreateWord, guesser.game.getMode());
        waitFor("the server's copy of the solve", () -> ServiceLocator2.getDataStore().findMove(created.getGameId(), 1) != null
                && !ServiceLocator2.getDataStore().findMove(created.getGameId(), 1).isLocal());
        WFMove solve = ServiceLocator2.getDataStore().findMove(created.getGameId(), 1);
        assertEquals(103, solve.getX1());
        assertEquals(LifeLine.Suspects.ordinal(), solve.getY2());
        assertTrue(solve.getText().startsWith(word.toLowerCase() + "||"));
        assertTrue(ServiceLocator2.getDataStore().findMove(created.getGameId(), 0).getServerId() > 0);

        // Without reopening the game, the tray comes up: Bob builds his word, and it goes on Ann's turn.
        waitFor("the tray after the solve", () -> guesser.getGameView().boardView.getState() == GameState2.CREATE);
        sendWord(guesser, created.getGameId(), 2);
        waitFor("the tray gone on Ann's turn", () -> guesser.getGameView().boardView.getState() == GameState2.WAIT_FOR_SOLVE);
    }

    /** The builder spells a word of the dictionary from the rack, sends it, and the server takes it. */
    static String sendWord(GameFragment builder, long gameId) throws Exception {
        return sendWord(builder, gameId, 0);
    }

    static String sendWord(GameFragment builder, long gameId, int index) throws Exception {
        assertEquals(GamePhase.CreateWord, builder.game.getMode());
        String word = wordFrom(builder.game.getTileTray().getTiles());
        for (char letter : word.toCharArray()) {
            tap(builder, rackTile(builder.getGameView().boardView.getHeaderBlock(), letter));
        }
        assertEquals(word, wordOn(builder.game.getTileRack()));
        builder.getGameView().actionButton.performClick();
        waitFor("the server's copy of the word", () -> ServiceLocator2.getDataStore().findMove(gameId, index) != null
                && !ServiceLocator2.getDataStore().findMove(gameId, index).isLocal());
        return word;
    }

    /** Bob signed up on the server beforehand; Ann signs up on this device and sees her games list. */
    static ActivityController<? extends FragmentActivity> annsGamesList(GameServerRule server) throws Exception {
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("ann@example.com");
        screen.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        return openGamesList(screen.awaitStartedActivity());
    }

    /** Ann finds Bob by his name and creates a game against him; it shows in her list. */
    static WFGame createGameWithBob(ActivityController<? extends FragmentActivity> games) {
        WFUser bob = await(callback -> ServiceLocator2.getSessionManager().searchUser("bob", callback));
        WFGame created = await(callback -> ServiceLocator2.getGameManager().createGame(bob.getUserId(), callback,
                WFGame.WFGameCreationType.UserName));
        // The list loads what the device holds when told to, and drops a reload asked for while
        // one runs: ask again (as a user pulls to refresh) until it shows the game.
        waitFor("the game in Ann's list", () -> {
            listOf(games).reloadGames(true);
            return listShows(games.get(), "bob");
        });
        return created;
    }

    /**
     * Back in the list, Ann logs out; Bob signs in on this device after her, and his games list
     * brings the game from the server.
     */
    static ActivityController<? extends FragmentActivity> bobsGamesList(ActivityController<HangingGameActivity> board,
            ActivityController<? extends FragmentActivity> games) throws Exception {
        if (board != null) {
            back(board, games);
        }
        listOf(games).logout(false);
        LoginScreen login = new LoginScreen(Robolectric.buildActivity(UserLoginActivity.class,
                awaitStarted(ActivityRegistry.getInstance().getLoginActivity())).setup().visible().get());
        login.submitEmail("bob@example.com");
        login.answer(TextKey.UserLoginFragment_Password, "secret");
        ActivityController<? extends FragmentActivity> bobsGames = openGamesList(login.awaitStartedActivity());
        waitFor("the game in Bob's list", () -> listShows(bobsGames.get(), "ann"));
        return bobsGames;
    }

    static Intent awaitStarted(Class<?> activity) {
        Intent[] started = new Intent[1];
        waitFor(activity.getSimpleName(), () -> (started[0] = LoginScreen.nextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(activity.getName()));
        return started[0];
    }

    static String wordOn(TileRack2 rack) {
        StringBuilder word = new StringBuilder();
        for (Tile tile : rack.getNonNullTiles()) {
            word.append(tile.getChar());
        }
        return word.toString();
    }

    /** A word of the dictionary that the rack's letters make, as a player finds one. */
    static String wordFrom(List<Tile> rack) throws Exception {
        StringBuilder letters = new StringBuilder();
        for (Tile tile : rack) {
            if (tile != null && tile.getNumber() < 100) {
                letters.append(Character.toLowerCase(tile.getChar()));
            }
        }
        for (char first = 'a'; first <= 'z'; first++) {
            if (letters.indexOf(String.valueOf(first)) < 0) {
                continue;
            }
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("dictionary_" + first, "raw",
                    RuntimeEnvironment.getApplication().getPackageName());
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    RuntimeEnvironment.getApplication().getResources().openRawResource(id), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() >= 5 && madeOf(line, letters.toString())) {
                        return line.toUpperCase();
                    }
                }
            }
        }
        throw new AssertionError("no word in " + letters);
    }

    private static boolean madeOf(String word, String letters) {
        StringBuilder left = new StringBuilder(letters);
        for (char c : word.toCharArray()) {
            int at = left.indexOf(String.valueOf(c));
            if (at < 0) {
                return false;
            }
            left.deleteCharAt(at);
        }
        return true;
    }

    /** The visible tile of the rack with the letter. */
    static LetterTile rackTile(SlotGroup rack, char letter) {
        for (LetterTile tile : rack.slots) {
            if (tile != null && tile.isVisible() && tile.getLetter() != null && tile.getLetter() == letter) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + letter + " on the rack");
    }

    /** The tile's centre in scene coordinates. */
    static float[] centre(Actor tile, float size) {
        float[] point = { size / 2, size / 2 };
        for (Actor actor = tile; actor != null; actor = actor.getParent()) {
            point = actor.toParentCoords(point[0], point[1]);
        }
        return point;
    }

    /** A finger's tap on the tile: down and up at its centre on the game's surface. */
    static void tap(GameFragment fragment, LetterTile tile) {
        tap(fragment, tile, tile.getSize());
    }

    static void tap(GameFragment fragment, Actor tile, float size) {
        waitFor("the button on screen", () -> tile.isVisible() && centre(tile, size)[1] + size / 2 <= GameScreen.CAMERA_HEIGHT);
        float[] point = centre(tile, size);
        View surface = fragment.surfaceView;
        float x = point[0] * surface.getWidth() / GameScreen.CAMERA_WIDTH;
        float y = point[1] * surface.getHeight() / GameScreen.CAMERA_HEIGHT;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("the tap", () -> true);
    }

    static ActivityController<? extends FragmentActivity> openGamesList(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends FragmentActivity> games = Robolectric.buildActivity(type, intent).setup().visible();
        LoginScreen.idle();
        while (LoginScreen.nextStartedActivity() != null) {
            // screens the games list opens over itself on a first start
        }
        return games;
    }

    /** Whether the games list shows a game row against the opponent. */
    static boolean listShows(Activity activity, String opponent) {
        ListView list = activity.findViewById(ViewIds.list_games);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(ViewIds.text_words_with);
            if (name != null && opponent.contentEquals(name.getText())) {
                return true;
            }
        }
        return false;
    }

    static GameListFragment listOf(ActivityController<? extends FragmentActivity> games) {
        return (GameListFragment) games.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The back key on the game screen: it closes, and the games list shows again. */
    static void back(ActivityController<HangingGameActivity> board, ActivityController<? extends FragmentActivity> games) {
        board.get().onBackPressed();
        board.pause().stop().destroy();
        games.restart().start().resume();
        LoginScreen.idle();
    }

    /** Taps the game in the list, as its row does, and builds the game screen the list starts. */
    static ActivityController<HangingGameActivity> openGame(ActivityController<? extends FragmentActivity> games, long gameId) {
        // The list's start-up load, 250 ms after it resumes, drops the current game: it runs before the tap, as for a user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        listOf(games).onOpenGame(null, gameId);
        Intent[] started = new Intent[1];
        waitFor("the game screen", () -> (started[0] = LoginScreen.nextStartedActivity()) != null);
        assertEquals(HangingGameActivity.class.getName(), started[0].getComponent().getClassName());
        games.pause();
        ActivityController<HangingGameActivity> board = Robolectric.buildActivity(HangingGameActivity.class, started[0])
                .setup().visible().windowFocusChanged(true);
        games.stop();
        GameFragment fragment = (GameFragment) board.get().getFragment();
        waitFor("the board", () -> fragment.getGameView().isReady() && fragment.game != null);
        return board;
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
