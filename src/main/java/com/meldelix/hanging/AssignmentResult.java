package com.meldelix.hanging;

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

    public AssignmentResult(JsonObjectWrapper data) {
        this();

        parseResponse(data);
    }

    public List<Experiment> getExperiments() {
        return experiments;
    }

    /**
     * On error, no experiments are added, except that a parse failure keeps those added before it.
     */
    private void parseResponse(JsonObjectWrapper response) {
        if (response == null) {
            setError("NO_JSON_TO_PARSE", "Response did not contain a JSON string");
            return;
        }

        try {
            JsonArrayWrapper data = response.getArray("data");

            JsonObjectWrapper error = null;
            try {
                error = response.getObject("error");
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
                    JsonElementWrapper wrapper = data.getItem(i);
                    // A non-object element throws, and the whole result becomes
                    // CLIENT_PARSING_ERROR.
                    JsonObjectWrapper jsonExperiment = wrapper.getAsObject();

                    Experiment experiment = new Experiment(jsonExperiment.toString());
                    experiments.add(experiment);
                }
            }
        } catch (Exception e) {
            setError("CLIENT_PARSING_ERROR", "Could not parse response from EOS assign user call");
        }
    }

    private void parseError(JsonObjectWrapper error) {
        String code = "SERVER_ERROR";
        String message = "Unknown (could not get error message from from response)";

        // The defaults stay if "code" is absent. If only "message" fails, the server code is kept
        // with the default message.
        try {
            code = error.getElement("code").getAsString();
            message = error.getElement("message").getAsString();
        } catch (Exception ignored) {

        }

        setError(code, message);
    }

    private void setError(String code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }
}
