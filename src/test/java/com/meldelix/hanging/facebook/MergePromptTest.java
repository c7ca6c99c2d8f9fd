package com.meldelix.hanging.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.meldelix.hanging.FeatureManager;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameListCellType;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.newgame.NewGameTest;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The games list's Facebook cell and the new-game screen's Facebook friends row, for a Facebook user another account already holds: the merge prompt. */
@RunWith(RobolectricTestRunner.class)
public class MergePromptTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetFacebookData() {
        System.clearProperty("facebook.standin.file");
    }

    @Test
    public void connectingAFacebookUserOfAnotherAccountOffersTheMerge() throws Exception {
        // Ann's Facebook user already has an account of its own, made by a Facebook log-in elsewhere.
        FacebookFriendsTest.writeFacebookData(folder, "{\"me\":{\"id\":\"1001\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}}");
        FacebookFriendsTest.facebookLogIn(server, "other-device-token");
        // The server's feature list has account merges on.
        FeatureManager.getInstance().setFeatures(Arrays.asList("account-merge"));

        LoginScreen login = LoginScreen.launch();
        login.submitEmail("ann@example.com");
        login.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        Intent gamesIntent = login.awaitStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(gamesIntent.getComponent().getClassName());
        FragmentActivity games = Robolectric.buildActivity(type, gamesIntent).setup().visible().get();
        LoginScreen.idle();

        tapFacebookCell(games);
        LoginScreen screen = new LoginScreen(games);
        // Yes previews the merge of the two accounts: the server names both.
        screen.awaitDialog(TextKey.GameListFragment_MergeRequest).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        DialogFragment confirm = screen.awaitDialog(TextKey.GameListFragment_MergeConfirm);
        assertTrue(FacebookLoginTest.texts(confirm.getView()).contains("ann@example.com (ann) with fb1001 (Ann Lee)"));

        // No keeps ann signed in; a later Yes from the cell merges the two accounts.
        confirm.getView().findViewById(ViewIds.AlertDialogFragment_negativeButton).performClick();
        LoginScreen.waitFor("the prompt's end", () -> screen.dialog(TextKey.GameListFragment_Progress) == null);
        tapFacebookCell(games);
        screen.awaitDialog(TextKey.GameListFragment_MergeRequest).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        screen.awaitDialog(TextKey.GameListFragment_MergeConfirm).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        server.awaitRequest("PUT /users/merge.json");
        // Merged, Ann's account holds the Facebook user: a Facebook log-in elsewhere finds it.
        screen.awaitDialog(TextKey.GameListFragment_Merging);
        assertEquals(ServiceLocator2.getSessionManager().getCurrentUser().getUserId(), FacebookFriendsTest.facebookLogIn(server, "later-token"));
    }

    @Test
    public void noOnTheNewGameScreensMergePromptKeepsTheUserSignedIn() throws Exception {
        FacebookFriendsTest.writeFacebookData(folder, "{\"me\":{\"id\":\"1001\",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}}");
        FacebookFriendsTest.facebookLogIn(server, "other-device-token");
        FeatureManager.getInstance().setFeatures(Arrays.asList("account-merge"));
        CreateGamesActivity create = NewGameTest.openCreateGames("ann").get();
        LoginScreen screen = new LoginScreen(create);

        // The Facebook friends row connects Facebook; No to the merge ends it, ann still signed in.
        NewGameTest.tapOption(create, StringResourceIds.txt_create_games_title_facebook_friends);
        screen.awaitDialog(TextKey.CreateGamesFragment_MergeRequest).getView().findViewById(ViewIds.AlertDialogFragment_negativeButton).performClick();
        LoginScreen.waitFor("the prompt's end", () -> screen.dialog(TextKey.CreateGamesFragment_Progress) == null);
        // The screen still starts a game against a random opponent.
        NewGameTest.tapOption(create, StringResourceIds.txt_create_games_title_random_opponent);
        LoginScreen.waitFor("the game", () -> ServiceLocator2.getGameManager().getGamesByStatus(0).size() == 1);
    }

    /** Taps the games list's Facebook cell. */
    static void tapFacebookCell(FragmentActivity games) {
        ListView list = games.findViewById(ViewIds.list_games);
        int[] position = {-1};
        LoginScreen.waitFor("the Facebook cell", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) == GameListCellType.FacebookButton) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], position[0]);
        LoginScreen.idle();
    }
}
