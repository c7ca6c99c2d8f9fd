package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for the Facebook SDK 3.x's Response (not Facebook's code): the answer to one Request;
 * on an error there is no graph object.
 */
public class Response {

    private final Request request;
    private final GraphObject graphObject;
    private final FacebookException error;

    Response(Request request, GraphObject graphObject, FacebookException error) {
        this.request = request;
        this.graphObject = graphObject;
        this.error = error;
    }

    /** The result, or null when the request failed. */
    public final GraphObject getGraphObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error.getMessage() : graphObject) + "}";
    }
}
