package com.meldelix.hanging;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.Response;

import org.json.JSONObject;

/**
 * Reads the user out of a "me" answer and stores it as the current user, off the main thread,
 * since storing writes the preferences. The friend lists of the user already held carry over when
 * the id is the same. The loading flag is cleared and the listener told the outcome on the main
 * thread.
 */
class ProfileParseTask extends AsyncTask<Void, Void, Boolean> {
    final FacebookManager manager;
    final Response response;
    final ResultCallback2 resultListener;
    final Context context;

    ProfileParseTask(FacebookManager manager, Response response, ResultCallback2 resultListener, Context context) {
        this.manager = manager;
        this.response = response;
        this.resultListener = resultListener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (response == null || response.getGraphObject() == null) {
            return Boolean.FALSE;
        }
        final JSONObject json = response.getGraphObject().getInnerJSONObject();
        final FacebookUser user = json != null ? manager.parseUser(json) : null;
        if (user == null) {
            return Boolean.FALSE;
        }
        final FacebookUser previous = manager.getUser();
        if (previous != null && user.getUserId().equals(previous.getUserId())) {
            if (previous.hasPages()) {
                user.setPages(previous.getPages());
            }
            if (previous.hasLikes()) {
                user.setLikes(previous.getLikes());
            }
        }
        manager.saveSession(context, user);
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Boolean parsed) {
        FacebookManager.loading.set(false);
        if (resultListener != null) {
            if (parsed.booleanValue()) {
                resultListener.onSuccess();
            } else {
                resultListener.onFailure();
            }
        }
    }
}
