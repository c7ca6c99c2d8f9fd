package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.ui.chat.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Chat in a game: from the game screen the user opens the chat, sends a message and gets the opponent's. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aMessageGoesToTheOpponentAndHisAnswerComesWithThePoll() throws Exception {
        OtherPlayer bob = new OtherPlayer(server.getUrl(), "bob");
        ActivityController<ChatActivity> chat = openChatWithBob();
        long gameId = ServiceLocator2.getGameManager().getCurrentGameId();
        ((TextView) chat.get().findViewById(ViewIds.ChatView_editText)).setText("good luck, bob");
        chat.get().findViewById(ViewIds.ChatView_sendButton).performClick();
        ListView conversation = chat.get().findViewById(ViewIds.ChatView_listView);
        PlayRoundTest.waitFor("the sent message", () -> shows(conversation, "good luck, bob"));
        assertEquals("", ((TextView) chat.get().findViewById(ViewIds.ChatView_editText)).getText().toString());

        bob.chats(gameId, "thanks, ann");
        // The chat screen's timer asks for the poll; the system starts the sync service with it.
        Intent[] poll = new Intent[1];
        PlayRoundTest.waitFor("the chat screen's poll", () -> (poll[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && poll[0].getComponent() != null && poll[0].getComponent().getClassName().equals(WFSyncService.class.getName()));
        Robolectric.buildService(WFSyncService.class, poll[0]).create().startCommand(0, 1);
        PlayRoundTest.waitFor("the opponent's message", () -> shows(conversation, "thanks, ann"));
        assertTrue(ServiceLocator2.getChatCenter().getMessages(gameId, 20).size() == 2);
    }

    /**
     * Ann signs up on this device, starts a game with Bob (signed up on the server before), opens
     * it and taps Bob's avatar on the game screen: the chat screen opens.
     */
    static ActivityController<ChatActivity> openChatWithBob() throws Exception {
        LoginScreen login = LoginScreen.launch();
        login.submitEmail("ann@example.com");
        login.answer(TextKey.UserLoginFragment_ChooseUsername, "ann");
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.openGamesList(login.awaitStartedActivity());
        WFGame game = PlayRoundTest.createGameWithBob(games);
        ActivityController<HangingGameActivity> board = PlayRoundTest.openGame(games, game.getGameId());
        // The chat screen's poll runs every second.
        ServiceLocator.getConfigStore().putLong("ShortPollTimer", 1);

        GameFragment fragment = (GameFragment) board.get().getFragment();
        fragment.getGameView().opponentAvatar.performClick();
        Intent started = LoginScreen.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        board.pause();
        return Robolectric.buildActivity(ChatActivity.class, started).setup().visible();
    }

    /** Whether a row of the conversation shows the text. */
    static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView cell = list.getAdapter().getView(i, null, list).findViewById(ViewIds.ChatMessageCell_textView);
            if (cell != null && cell.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
