/*
 * Runs the assignment call off the main thread. fetchInBackground builds an AssignmentRequest from
 * the AssignCallback's manager, user and account fields plus AuthManager's current game token, and
 * always returns a non-null result. deliverResult then runs on the main thread, saves the named
 * experiments through ExperimentManager and reports success or failure to the listener.
 */
package com.meldelix.hanging;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AssignmentTask extends AsyncTask<Void, Void, AssignmentResult> {
    final AssignCallback request;

    AssignmentTask(AssignCallback request) {
        this.request = request;
    }

    @Override
    protected AssignmentResult doInBackground(Void... parms) {
        return fetchInBackground(parms);
    }

    protected AssignmentResult fetchInBackground(Void... params) {
        AssignmentRequest assignmentRequest = new AssignmentRequest(request.manager.context, AuthManager.getInstance().getGameToken().getToken(), request.manager.appId, request.manager.clientId, null, request.token, request.userId, request.attributes, request.experiments);
        AssignmentResult result = (AssignmentResult)assignmentRequest.execute();

        if(result == null) {
            result = (AssignmentResult)assignmentRequest.createEmptyResult();
        }
        // An error already parsed from the reply takes precedence; otherwise a request error code
        // such as 500 becomes errorCode "500".
        if (!result.hasError() && assignmentRequest.getErrorCode() != 0) {
            // The request reported an error of its own, so copy its details into the result
            result.errorCode = Integer.toString(assignmentRequest.getErrorCode());
            result.errorMessage = assignmentRequest.getErrorMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(AssignmentResult result) {
        deliverResult(result);
    }

    protected void deliverResult(AssignmentResult result) {
       if (result == null) {
            if (request.listener != null) {
                request.listener.onFailure();
            }
            return;
        }

        List<Experiment> allExperiments = result.getExperiments();
        Map<String, Experiment> experiments = new HashMap<String, Experiment>();

        // Keys by experiment name; unnamed entries are skipped, and a repeated name keeps the last
        // one.
        for (Experiment e : allExperiments) {
            if (!TextUtils.isEmpty(e.getExperiment())) {
                experiments.put(e.getExperiment(), e);
            }
        }

        // Runs before the error check, so experiments parsed before a failure are still stored.
        request.manager.saveExperiments(experiments);
        if (request.listener != null) {
            if (result.hasError()) {
                // An error was reported, so treat it as a failure
                request.listener.onFailure();
            } else {
                request.listener.onAssignments(allExperiments);
            }
        }
    }
}
