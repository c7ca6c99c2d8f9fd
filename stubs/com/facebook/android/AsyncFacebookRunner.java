/*
 * Every call starts a new thread, and the listener is called on that thread, never on the
 * caller's.
 */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import com.facebook.StandInData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

/**
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (not Facebook's code): answers
 * each request on its own thread from the Facebook stand-in's data file (StandInData): "me",
 * "me/friends", the REST method "friends.getAppUsers" (the friends listed there), and posts (a new
 * id). Nothing reaches a network.
 */
public class AsyncFacebookRunner {

    private final Facebook mFacebook;

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    public void logout(final Context context, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                // Logout here only clears the token and its expiry and reports "true"; the SDK's
                // logout also calls Facebook and clears its cookies.
                mFacebook.setAccessToken(null);
                mFacebook.setAccessExpires(0);
                listener.onComplete("true", null);
            }
        }.start();
    }

    public void request(String graphPath, RequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    public void request(Bundle parameters, RequestListener listener) {
        request(null, parameters, "GET", listener, null);
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final RequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(answer(graphPath, parameters, httpMethod), state);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                } catch (Exception e) {
                    // onFileNotFoundException and onMalformedURLException are never called here,
                    // unlike the SDK, which reports those exceptions through them.
                    listener.onIOException(new IOException(e.toString()), state);
                }
            }
        }.start();
    }

    private String answer(String graphPath, Bundle parameters, String httpMethod) throws Exception {
        if (!mFacebook.isSessionValid()) {
            throw new FacebookError("An active access token must be used");
        }
        StandInData data = StandInData.read(Facebook.sContext);
        if (data == null || data.getMe() == null) {
            throw new FacebookError("No Facebook user");
        }
        String method = (parameters == null) ? null : parameters.getString("method");
        if (graphPath == null && "friends.getAppUsers".equals(method)) {
            JSONArray ids = new JSONArray();
            for (String id : data.getFriendIds()) {
                ids.put(Long.parseLong(id));
            }
            return ids.toString();
        }
        if ("POST".equals(httpMethod)) {
            return new JSONObject().put("id", UUID.randomUUID().toString()).toString();
        }
        if ("me".equals(graphPath)) {
            return data.getMe().toString();
        }
        if ("me/friends".equals(graphPath)) {
            return new JSONObject().put("data", data.getFriends()).toString();
        }
        throw new FacebookError("Unsupported request: " + (graphPath != null ? graphPath : method));
    }

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }
}
