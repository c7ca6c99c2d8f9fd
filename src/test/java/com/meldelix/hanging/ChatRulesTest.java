/*
 * Tests two rules of the chat screen's send button: a message of only whitespace is refused
 * locally, and a send that fails keeps the typed text. Both tests create the opponent on the
 * server and open the chat through ChatTest.openChatWithBob. A LoginScreen wraps the chat activity
 * so they can use its click and dialog helpers.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.wfframework.ui.chat.ChatActivity;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What a send in the chat screen rests on: a blank message is never posted; a failed send keeps the text for another try. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aBlankMessageIsRefusedAndNothingIsPosted() throws Exception {
        // The opponent has to exist on the server before the game between the two players can be
        // created.
        new OtherPlayer(server.getUrl(), "bob");
        ActivityController<ChatActivity> chat = ChatTest.openChatWithBob();
        LoginScreen screen = new LoginScreen(chat.get());
        // Three spaces count as blank, so the refusal covers whitespace as well as empty text.
        type(chat, "   ");
        screen.click(ViewIds.ChatView_sendButton);
        screen.awaitDialog(TextKey.ChatFragment_Error);
        // The refusal happens before sending, so no sending dialog was ever shown.
        assertNull(screen.dialog(TextKey.ChatFragment_Sending));
        // No message was stored for the current game, checked with a limit of 20 messages.
        assertEquals(0, ServiceLocator2.getChatCenter().getMessages(ServiceLocator2.getGameManager().getCurrentGameId(), 20).size());
        assertEquals(0, ((ListView) chat.get().findViewById(ViewIds.ChatView_listView)).getAdapter().getCount());
    }

    @Test
    public void aFailedSendKeepsTheTextAndTheNextTapSendsIt() throws Exception {
        new OtherPlayer(server.getUrl(), "bob");
        ActivityController<ChatActivity> chat = ChatTest.openChatWithBob();
        LoginScreen screen = new LoginScreen(chat.get());
        int closedPort;
        // Binding port 0 gets a free port; try-with-resources closes the socket, so nothing
        // listens on that port and a connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The next send goes to the closed port and fails.
        ServiceLocator.getConfigStore().putString("ServerUrl", "http://127.0.0.1:" + closedPort);
        type(chat, "are you there?");
        screen.click(ViewIds.ChatView_sendButton);
        assertNotNull(screen.awaitDialog(TextKey.ChatFragment_Error));
        // The failed send must leave the typed text in the field.
        assertEquals("are you there?", text(chat));

        ServiceLocator.getConfigStore().putString("ServerUrl", server.getUrl());
        // The error dialog is dismissed first, so the next click reaches the send button.
        screen.awaitDialog(TextKey.ChatFragment_Error).dismiss();
        screen.click(ViewIds.ChatView_sendButton);
        ListView conversation = chat.get().findViewById(ViewIds.ChatView_listView);
        PlayRoundTest.waitFor("the message sent", () -> ChatTest.shows(conversation, "are you there?"));
        // A successful send clears the field.
        assertEquals("", text(chat));
        // A server id greater than zero shows that the server accepted the stored message.
        assertTrue(ServiceLocator2.getChatCenter().getMessages(ServiceLocator2.getGameManager().getCurrentGameId(), 20).get(0).getServerId() > 0);
    }

    private static void type(ActivityController<ChatActivity> chat, String text) {
        ((TextView) chat.get().findViewById(ViewIds.ChatView_editText)).setText(text);
    }

    private static String text(ActivityController<ChatActivity> chat) {
        return ((TextView) chat.get().findViewById(ViewIds.ChatView_editText)).getText().toString();
    }
}
