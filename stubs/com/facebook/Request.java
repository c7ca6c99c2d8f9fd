package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook SDK 3.x's Request (not Facebook's code): a Graph request that the
 * stand-in answers from the data file (see StandInData, StandInGraph) instead of Facebook's
 * servers. The callback gets the Response on the main thread, as the SDK's does.
 */
public class Request {

    /** Gets the response of a request run with executeAsync. */
    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    final Session getSession() {
        return session;
    }

    final String getGraphPath() {
        return graphPath;
    }

    final Bundle getParameters() {
        return parameters;
    }

    /**
     * Runs the request off the caller's stack and hands the response to the callback on the main
     * thread.
     */
    public final void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response response = StandInGraph.answer(Request.this);
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "{Request: " + httpMethod + " " + graphPath + " " + parameters + "}";
    }
}
