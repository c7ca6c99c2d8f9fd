/*
 * Shared base for experiment assignment calls: stores the request inputs, adds the Authorization
 * and JSON content headers, and supplies AssignmentRequestSpec as the task parameters.
 * AssignmentRequestSpec in turn takes url and performRequest from the subclass. Array replies and
 * error bodies are not handled here.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAssignmentRequest extends NetworkTask<ApiResult> {

    protected final String authToken;
    protected final int appId;
    protected final int clientId;
    protected final String sessionToken;
    protected final String deviceKey;
    protected final String userId;
    protected final Map<String, Object> attributes;
    /**
     * Left unset by this class; a subclass must assign it before the request runs, since
     * AssignmentRequestSpec reads it for the endpoint.
     */
    protected String url;

    public BaseAssignmentRequest(Context context, String gameAccessToken, int appId, int clientId, String sessionToken, String deviceKey, String userId, Map<String, Object> attributes) {
        super(context);

        this.authToken = gameAccessToken;
        this.appId = appId;
        this.clientId = clientId;
        this.sessionToken = sessionToken;
        this.deviceKey = deviceKey;
        this.attributes = attributes;
        this.userId = userId;
    }

    @Override
    protected void prepareRequest(HttpRequest request) {
        // The token is sent as the whole header value, with no scheme prefix.
        request.addHeader("Authorization", authToken);
        request.addHeader("Content-Type", "application/json");
    }

    @Override
    protected void onResponseReceived(HttpResponse response) {
        // Nothing to do here
    }

    @Override
    protected ApiResult parseJsonArray(JSONArray parent) {
        // No result is built from a JSON array reply.
        return null;
    }

    @Override
    protected void handleJsonObjectError(JSONObject parent) {
        // Nothing to do here
    }

    @Override
    protected void handleJsonArrayError(JSONArray parent) {
        // Nothing to do here
    }

    @Override
    protected TaskParameters createParameters() {
        return new AssignmentRequestSpec(this);
    }

    /** Builds the JSON request body. */
    protected abstract String performRequest();
}
