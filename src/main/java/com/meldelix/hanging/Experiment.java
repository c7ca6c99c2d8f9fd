package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>An experiment assignment: the experiment name, variant, event payload and
 * variables, parsed from JSON.</p>
 *
 */
public class Experiment {
    private static final String TAG = Experiment.class.getSimpleName();

    private String experimentName;
    private String variant;
    private String eventPayload;
    private HashMap<String, String> variables = new HashMap<String, String>();

    /**
     * Invalid JSON is swallowed. The name, variant and payload then stay null, and variables stays
     * empty.
     */
    public Experiment(String json) {
        try {
            JSONObject object = new JSONObject(json);
            parseJson(object);
        } catch (JSONException ignore) {
            // ignore
        }
    }

    private void parseJson(JSONObject json) {
        // optString gives "" for missing keys, so a parsed experiment without a name reports "".
        // AssignmentTask skips such names when saving.
        experimentName = json.optString("experiment");
        variant = json.optString("variant");
        eventPayload = json.optString("eventPayload");

        JSONObject variableJson = json.optJSONObject("variables");
        if (variableJson != null) {
            Iterator<String> names = variableJson.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Non-string values are stored in their string form. For example, a JSON number 1
                // becomes "1" and so reads as true.
                String value = variableJson.optString(name);

                variables.put(name, value);
            }
        }
    }

    /**
     * @return the name of the experiment being reported.
     */
    public String getExperiment() {
        return experimentName;
    }

    /**
     * <p>Gets a variable from the current experiment. Returns null if the variable is unset.</p>
     *
     * @param name the name of the experimental variable.
     * @return the value of the experimental variable.
     */
    public String getVariable(String name) {
        return variables.get(name);
    }

    /**
     * <p>Interprets an experimental variable as a boolean, typically wired to a particular feature's
     * on/off state.</p>
     *
     * <p>This method will test against strings such as {@code "1"} and
     * {@code "true"}, ignoring case, and matching against the entire string, not a "contains".
     * Other strings return false; an unset variable returns {@code defaultValue}.
     *
     *
     * @param name the name of the variable to test
     * @param defaultValue the default value to return if the variable is not set.
     * @return the interpreted value of the experiment variable.
     */
    public boolean getBooleanVariable(String name, boolean defaultValue) {
        // "TRUE" and "1" give true. "yes", "0" and "" give false. Only a missing variable returns
        // defaultValue.
        String value = getVariable(name);
        if (value != null) {
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")) {
                return true;
            } else {
                return false;
            }
        }

        return defaultValue;
    }

    /**
     * Used as the stored form in preferences and read back by the String constructor. A null field
     * is left out, because org.json's put with a null value removes the key.
     */
    JSONObject toJson() {
        JSONObject experiment = new JSONObject();

        try {
            experiment.put("experiment", experimentName);
            experiment.put("variant", variant);
            experiment.put("eventPayload", eventPayload);
            experiment.put("variables", new JSONObject(variables));
        } catch (JSONException e) {
            // ignore
        }

        return experiment;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
