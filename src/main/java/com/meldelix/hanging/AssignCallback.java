/*
 * Bridges the token request to the assignment call: once AuthManager delivers a token,
 * onTokenReceived starts an AssignmentTask that reads every field held here. A token failure goes
 * straight to the listener's onFailure without any network call.
 */
package com.meldelix.hanging;

import java.util.List;
import java.util.Map;

class AssignCallback implements TokenCallback {
    final ExperimentManager manager;
    final String userId;
    /**
     * Holds the account ID that ExperimentManager passes in; AssignmentTask sends it as the
     * request's deviceKey.
     */
    final String token;
    final Map attributes;
    final List experiments;
    final AssignmentListener listener;

    AssignCallback(ExperimentManager manager,  String userId, String token, Map attributes, List experiments, AssignmentListener listener) {
        this.manager = manager;
        this.userId = userId;
        this.token = token;
        this.attributes = attributes;
        this.experiments = experiments;
        this.listener = listener;
    }

    @Override
    public void onTokenReceived(WFCredentials gameToken) {
        // We have the token, so create a request, and make the call.
        AssignmentTask assignRequest = new AssignmentTask(this);
        assignRequest.execute();
    }

    @Override
    public void onTokenError(ErrorCode2 code, String error) {
        // Without a token, abort loading.
        if (listener != null) {
            listener.onFailure();
        }
    }
}
