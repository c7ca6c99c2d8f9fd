/*
 * Builds and parses the experiment assignment call. The constructor fixes the endpoint, and
 * performRequest turns the app, client, user, attributes and experiment names into the JSON body
 * that AssignmentRequestSpec posts. parseJsonObject hands the reply to AssignmentResult as a Gson
 * tree, and the three lifecycle hooks do nothing.
 */
package com.meldelix.hanging;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentRequest extends BaseAssignmentRequest {

    private List<String> assignments = new ArrayList<String>();

    public AssignmentRequest(Context context, String gameAccessToken, int appId, int clientId, String sessionToken, String deviceKey, String userId, Map<String, Object> attributes, List<String> experiments) {
        super(context, gameAccessToken, appId, clientId, sessionToken, deviceKey, userId, attributes);
        // Set after super() returns, which is still before AssignmentRequestSpec reads it.
        // The experiments service's address is the "ExperimentsUrl" setting, else the game server's.
        url = ServiceLocator.getConfigStore().getString("ExperimentsUrl",
                ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost")) + "/optimize/v3/assignments";

        this.assignments = experiments;
    }

    @Override
    protected String performRequest() {
        JSONObject payload = new JSONObject();

        try {
            payload.put("appId", appId);
            payload.put("clientId", clientId);
            // userId must be a decimal string, because Long.valueOf throws NumberFormatException,
            // which this catch does not cover; ExperimentManager builds it with Long.toString.
            payload.put("zid", Long.valueOf(userId));
        } catch (JSONException ignore) {}

        // Add in the attributes.
        {
            JSONObject attributesJson = new JSONObject();
            // A null or empty map still yields an empty "attributes" object in the body.
            if (attributes != null && attributes.size() > 0) {
                for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                    try {
                        attributesJson.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                payload.put("attributes", attributesJson);
            } catch (JSONException ignore) {}
        }

        // Add in the experiments.
        {
            JSONArray assignments = new JSONArray();
            try {
                // Each name becomes one object, so ["hwf_branded_hud", "hwf_appnexus"] is sent as
                // [{"experiment":"hwf_branded_hud"},{"experiment":"hwf_appnexus"}]; a null list
                // would throw here.
                for(String assignment : this.assignments) {
                    JSONObject item = new JSONObject();
                    item.put("experiment", assignment);
                    assignments.put(item);
                }

                payload.put("assignments", assignments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return payload.toString();
    }

    @Override
    protected ApiResult parseJsonObject(JSONObject parent) {
        JsonParser parser = new JsonParser();
        // Re-parses the org.json object's text into a Gson tree because AssignmentResult reads
        // Gson types; the cast holds since the text of a JSONObject is always a JSON object.
        JsonObject json = (JsonObject)parser.parse(parent.toString());

        return new AssignmentResult(json);
    }

    @Override
    public void onPostExecute() {

    }

    @Override
    public void onCleanup() {

    }

    @Override
    public void onPreExecute() {

    }

    /**
     * AssignmentTask calls this when execute returns null, so the listener still gets a result
     * object.
     */
    public ApiResult createEmptyResult() {
        return new AssignmentResult();
    }
}
