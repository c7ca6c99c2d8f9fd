package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.StandInData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the Facebook SDK 3.x's WebDialog (not Facebook's code): the feed and requests
 * dialogs. No web page is shown; show() stands for the user answering the dialog, which completes
 * or is cancelled as the data file says (StandInData, "dialogs"). The listener gets the outcome on
 * the main thread: for a feed dialog a "post_id", for a requests dialog a "request" id and the
 * recipients as "to[0]", "to[1]", ... (the "to" parameter's ids, else the data file's friends).
 * Without an open session the listener gets a FacebookException.
 */
public class WebDialog {

    /** Gets the dialog's outcome: values on success, else the error. */
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static final String FEED = "feed";
    private static final String REQUESTS = "apprequests";

    private final Context context;
    private final Session session;
    private final String action;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    WebDialog(Context context, Session session, String action, Bundle parameters, OnCompleteListener listener) {
        this.context = context;
        this.session = session;
        this.action = action;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                complete();
            }
        });
    }

    private void complete() {
        Bundle values = null;
        FacebookException error = null;
        StandInData data = StandInData.read(context);
        if (session == null || !session.isOpened()) {
            error = new FacebookException("The dialog needs an open session");
        } else if (data == null || data.getMe() == null) {
            error = new FacebookException("No Facebook user in the stand-in's data file");
        } else if (data.isDialogCancelled()) {
            error = new FacebookOperationCanceledException();
        } else if (FEED.equals(action)) {
            values = new Bundle();
            values.putString("post_id", data.getMe().optString("id") + "_" + newId());
        } else {
            List<String> to = recipients(data);
            if (to.isEmpty()) {
                error = new FacebookOperationCanceledException();
            } else {
                values = new Bundle();
                values.putString("request", newId());
                for (int i = 0; i < to.size(); i++) {
                    values.putString("to[" + i + "]", to.get(i));
                }
            }
        }
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }

    private List<String> recipients(StandInData data) {
        List<String> to = new ArrayList<String>();
        String given = parameters.getString("to");
        if (given != null && given.trim().length() > 0) {
            for (String id : given.split(",")) {
                if (id.trim().length() > 0) {
                    to.add(id.trim());
                }
            }
        } else {
            to.addAll(data.getFriendIds());
        }
        return to;
    }

    private static String newId() {
        return String.valueOf(1000000000L + (long) (new Random().nextDouble() * 8999999999L));
    }

    /** What the dialog builders share. */
    private static class BuilderBase<CONCRETE extends BuilderBase<?>> {
        private final Context context;
        private final Session session;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        BuilderBase(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.parameters = parameters;
        }

        @SuppressWarnings("unchecked")
        public CONCRETE setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return (CONCRETE) this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, action, parameters, listener);
        }
    }

    /** Builds a dialog that posts to a feed. */
    public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, FEED, parameters);
        }
    }

    /** Builds a dialog that sends app requests to friends. */
    public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, REQUESTS, parameters);
        }
    }
}
