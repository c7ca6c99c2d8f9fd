/*
 * Singleton that requests experiment assignments for the current user and serves them back from a
 * private preferences file. initialize records the context, app and client IDs, merges the name
 * lists and asks AuthManager for a token. AssignCallback and AssignmentTask then carry out the
 * call and write the results back through saveExperiments. getExperiment checks an in-memory
 * cache, then the preferences file, so it returns only values saved by an earlier assignment.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Manages experiments for the current player.</p>
 *
 */
public class ExperimentManager {
    private static final String TAG = ExperimentManager.class.getSimpleName();

    private static ExperimentManager instance = new ExperimentManager();
    public static ExperimentManager getInstance() {
        return instance;
    }

    private HashMap<String, Experiment> experimentCache = new HashMap<String, Experiment>();

    private ExperimentManager() {

    }

    int appId;
    int clientId;
    private boolean enabled;
    Context context;
    
    public void initialize(Context context, int appId, int clientId, boolean enabled, Map<String, Object> attributes, AssignmentListener listener, List<String>... experimentGroups) {
        // Keeps the application context, which lives as long as the process, because this
        // singleton outlives any caller; AssignmentTask reads this field.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.clientId = clientId;
        this.enabled = enabled;

        List<String> experiments = mergeLists(experimentGroups);

        fetchAssignments(experiments, attributes, listener);
    }

    /**
     * Concatenates the lists in order and keeps duplicates; no groups gives an empty list, which
     * fetchAssignments reports as a failure.
     */
    private List<String> mergeLists(List<String>[] experimentGroups) {
        List<String> results = new ArrayList<String>();

        for (int i = 0; i < experimentGroups.length; i++) {
            results.addAll(experimentGroups[i]);
        }

        return results;
    }


    private void fetchAssignments(List<String> experiments, Map<String, Object> attributes, final AssignmentListener listener) {

        // If there are no assignments, bail on the method immediately
        if (experiments.size() <= 0) {
            if (listener != null) {
                listener.onFailure();
            }

            return;
        }

        // Make sure there is a current user
        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();

        if (user == null) {
            if (listener != null) {
                listener.onFailure();
            }

            return;
        }

        String accountId = AuthManager.getInstance().getAccountId();
        String userId = Long.toString(user.getUserId());
        // Writes into the caller's map, so attributes must be non-null and mutable;
        // ExperimentDefaults.newAttributes returns a suitable HashMap.
        attributes.put("request.custom.version", ServiceLocator.getConfigStore().getVersionCode());

        // The account ID fills AssignCallback's token field, which AssignmentTask sends as
        // deviceKey.
        AuthManager.getInstance().requestToken(new AssignCallback(this, userId, accountId, attributes, experiments, listener));
    }

    /**
     * <p>Returns the raw variations for the experiment of the provided name.</p>
     *
     * @param experiment the experiment name, as described in {@link ExperimentDefaults}.
     * @return the variations for the computed experiment.
     */
    public Experiment getExperiment(String experiment) {
        // Misses are not cached, so an unknown name rereads preferences on each call.
        // saveExperiments updates only preferences, so an entry cached here keeps the value it was
        // first loaded with.
        if (!experimentCache.containsKey(experiment)) {
            Experiment exp = loadExperiment(experiment);
            if (exp != null) {
                experimentCache.put(experiment, exp);
            }
        }

        return experimentCache.get(experiment);
    }

    public static boolean getBooleanVariable(Experiment experiment, String variable, boolean defaultValue) {
        return experiment != null ? experiment.getBooleanVariable(variable, defaultValue) : defaultValue;
    }

    void saveExperiments(Map<String, Experiment> experiments) {
        SharedPreferences prefs = getPreferences();
        if (experiments == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        for (Experiment experiment : experiments.values()) {
            editor.putString(experiment.getExperiment(), experiment.toJson().toString());
        }

        // apply writes asynchronously; names absent from the map keep their earlier stored value.
        editor.apply();
    }

    private Experiment loadExperiment(String experiment) {
        SharedPreferences prefs = getPreferences();

        String experimentJson = prefs.getString(experiment, "{}");
        // "{}" is the default for a missing key, so it marks an experiment never saved.
        if (TextUtils.equals(experimentJson, "{}")) {
            return null;
        }

        return new Experiment(experimentJson);
    }

    private SharedPreferences getPreferences() {
        return GameApplication.getInstance().getSharedPreferences("eos_shared_preferences", Context.MODE_PRIVATE);
    }

}
