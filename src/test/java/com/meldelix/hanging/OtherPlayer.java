package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * Another player, on their own device, talking to the stand-in game server as the client does;
 * and the waits a test needs while the program's requests run on its worker threads.
 */
final class OtherPlayer {

    private final String url;
    private final String authorization;
    final long id;

    /** Signs the player up on the server at url. */
    OtherPlayer(String url, String name) throws Exception {
        this.url = url;
        String email = name + "@example.com";
        this.authorization = Base64.getEncoder().encodeToString((email + ":secret").getBytes(StandardCharsets.UTF_8));
        this.id = new JSONObject(send("POST", "users", "{\"user\":{\"login\":\"" + email + "\",\"email\":\"" + email
            + "\",\"password\":\"secret\",\"name\":\"" + name + "\"}}")).getLong("id");
    }

    /** Starts a game with the user; returns the game's id. */
    long createsGameWith(long userId) throws Exception {
        return new JSONObject(send("POST", "games?game_type=Hanging&create_type=UserName&opponent_id=" + userId, null)).getLong("id");
    }

    /** Sends a move as the client encodes it; returns the move's id. */
    long moves(long gameId, int moveIndex, int fromX, String text) throws Exception {
        return new JSONObject(send("POST", "moves?platform=android", "{\"move\":{\"game_id\":" + gameId + ",\"move_index\":" + moveIndex
            + ",\"from_x\":" + fromX + ",\"to_x\":0,\"from_y\":-1,\"to_y\":0,\"promoted\":0,\"text\":\"" + text + "\"}}"))
            .getJSONObject("move").getLong("id");
    }

    /** Sends a solve of the word with no lifeline, as the client encodes it ("word||guesses"). */
    void solves(long gameId, int moveIndex, boolean solved, String text) throws Exception {
        send("POST", "moves?platform=android", "{\"move\":{\"game_id\":" + gameId + ",\"move_index\":" + moveIndex
            + ",\"from_x\":103,\"to_x\":0,\"from_y\":" + (solved ? 1 : 0) + ",\"to_y\":-1,\"promoted\":0,\"text\":\"" + text + "\"}}");
    }

    /** Sends a chat message in the game, as the client posts it; returns the message's id. */
    long chats(long gameId, String text) throws Exception {
        return new JSONObject(send("POST", "chat_messages", "{\"chat_message\":{\"message\":\"" + text + "\",\"code\":0,\"user_id\":" + id
            + ",\"game_id\":" + gameId + "}}")).getLong("id");
    }

    /** Nudges the user in the game, as the client's nudge button does. */
    void nudges(long gameId) throws Exception {
        send("POST", "games/" + gameId + "/nudge", null);
    }

    /** Opens the game on their device: the server's checkin tells watchers where they are. */
    void checksIn(long gameId) throws Exception {
        send("POST", "checkin?game_id=" + gameId, null);
    }

    private String send(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null && !path.equals("users")) {
            connection.setRequestProperty("Authorization", authorization);
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** Starts a request of the program's own and waits for its callback on the main looper. */
    static <T> T await(Consumer<ResultCallback4<T>> call) {
        AtomicReference<Object> result = new AtomicReference<Object>();
        call.accept(new ResultCallback4<T>() {
            @Override
            public void onComplete(T value) {
                result.set(value == null ? "null" : value);
            }

            @Override
            public void onError(ErrorCode error, String message) {
                result.set(new AssertionError(error + ": " + message));
            }
        });
        waitFor(() -> result.get() != null);
        if (result.get() instanceof AssertionError) {
            throw (AssertionError) result.get();
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    /** Runs the main looper (and its clock) until the condition holds, for 10 s at most. */
    static void waitFor(Supplier<Boolean> condition) {
        PlayRoundTest.waitFor("the condition", condition::get);
    }
}
