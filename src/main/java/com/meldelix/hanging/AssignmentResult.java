/*
 * Turns the Gson reply of the assignment call into a list of Experiment objects, or into an error
 * code and message stored in the inherited ApiResult fields. An "error" object wins over "data". A
 * missing or empty "data" array and any parse exception each map to a fixed code.
 */
package com.meldelix.hanging;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the EOS experiment assignment request.
 *
 */
public class AssignmentResult extends ApiResult {
    private static final String TAG = AssignmentResult.class.getSimpleName();

    private ArrayList<Experiment> experiments = new ArrayList<Experiment>();

    public AssignmentResult() {

    }

    public AssignmentResult(JsonObject data) {
        this();

        parseResponse(data);
    }

    public List<Experiment> getExperiments() {
        return experiments;
    }

    private void parseResponse(JsonObject response) {
        if (response == null) {
            setError("NO_JSON_TO_PARSE", "Response did not contain a JSON string");
            return;
        }

        try {
            // Gives null when "data" is absent; a non-array value throws ClassCastException, which
            // the outer catch turns into CLIENT_PARSING_ERROR.
            JsonArray data = response.getAsJsonArray("data");

            JsonObject error = null;
            try {
                // A non-object "error", such as a JSON null, throws here and is treated as no
                // error.
                error = response.getAsJsonObject("error");
            } catch (Exception ignored) {

            }

            // Check for errors
            if (error != null) {
                parseError(error);
            } else if (data == null || data.size() == 0) {
                // The response contained no experiments
                setError("MISSING_DATA_ERROR", "No data array in EOS assign user response");
            } else {
                // Loop through the experiments provided in EOS's response, mapping to local objects
                for (int i = 0; i < data.size(); ++i) {
                    JsonElement wrapper = data.get(i);
                    // An element that is not an object throws, leaving the experiments already
                    // added in the list alongside CLIENT_PARSING_ERROR.
                    JsonObject jsonExperiment = wrapper.getAsJsonObject();

                    Experiment experiment = new Experiment(jsonExperiment.toString());
                    experiments.add(experiment);
                }
            }
        } catch (Exception e) {
            setError("CLIENT_PARSING_ERROR", "Could not parse response from EOS assign user call");
        }
    }

    private void parseError(JsonObject error) {
        String code = "SERVER_ERROR";
        String message = "Unknown (could not get error message from from response)";

        try {
            // The code is read first, so {"code":"E1"} with no message gives code E1 with the
            // default message.
            code = error.get("code").getAsString();
            message = error.get("message").getAsString();
        } catch (Exception ignored) {

        }

        setError(code, message);
    }

    private void setError(String code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }
}
