package com.meldelix.hanging;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Takes the answer to "me/friends": the friends become the current user's app friends (its
 * pages) and the friends the contacts screen lists (its likes), which are stored with the session. The loading flag is cleared either way, and the
 * listener hears whether the list came.
 */
class FriendsFetchCallback implements Request.Callback {
    final FacebookManager manager;
    final SessionListener callback;
    final Context context;

    FriendsFetchCallback(FacebookManager manager, SessionListener callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCompleted(Response response) {
        List<ContactUser> friends = null;
        if (response != null && response.getGraphObject() != null) {
            final JSONObject json = response.getGraphObject().getInnerJSONObject();
            try {
                friends = json != null ? manager.parseFriends(json, null) : null;
            } catch (JSONException e) {
                ServiceLocator.getLogBuffer().append("Error when parsing my facebook friends: " + e.getLocalizedMessage());
            }
        }

        final FacebookUser user = manager.getUser();
        if (friends != null && user != null) {
            user.setPages(friends);
            user.setLikes(friends);
            manager.saveSession(context, user);
        }
        FacebookManager.loading.set(false);

        if (callback != null) {
            if (friends != null && user != null) {
                callback.onSessionOpened();
            } else {
                callback.onSessionClosed();
            }
        }
    }
}
