/*
 * Makes accounts on the game server before a test by POSTing a JSON user to the server's /users
 * endpoint, the same way another player's client would. The test stops unless the server answers
 * 200.
 */
package com.meldelix.hanging.login;

import static org.junit.Assert.assertEquals;

import com.meldelix.hanging.GameServerRule;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Accounts another player made on the stand-in server before the test, through its POST users. */
public final class ServerAccounts {

    /**
     * A private constructor: the class only holds static helpers.
     */
    private ServerAccounts() {
    }

    /**
     * Signs up with an empty phone number.
     */
    public static void signUp(GameServerRule server, String email, String password, String username) throws Exception {
        signUp(server, email, password, username, "");
    }

    /** The same, with the phone number the player gave. */
    public static void signUp(GameServerRule server, String email, String password, String username, String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + "/users").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Values are placed between quotes as given, so callers pass plain text with no quotes or
        // backslashes. The e-mail is used both as the login and as the address.
        String body = "{\"user\":{\"login\":\"" + email + "\",\"email\":\"" + email + "\",\"password\":\""
                + password + "\",\"name\":\"" + username + "\",\"phone_number\":\"" + phone + "\"}}";
        // Closing the stream ends the request body before the status is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status sends the request if it has not gone yet; any answer but 200 fails
        // the test here.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
