package com.meldelix.hanging;

import com.facebook.Request;
import com.facebook.Response;

/**
 * Takes the answer to "me/permissions": the granted permissions replace the shared list, and the
 * result listener, when there is one, is told whether the answer came.
 */
class PermissionResponseHandler implements Request.Callback {
    final FacebookManager manager;
    final ResultCallback2 resultListener;

    PermissionResponseHandler(FacebookManager manager, ResultCallback2 resultListener) {
        this.manager = manager;
        this.resultListener = resultListener;
    }

    @Override
    public void onCompleted(Response response) {
        final boolean answered = response != null && response.getGraphObject() != null;
        if (answered) {
            FacebookManager.grantedPermissions = manager.parseGrantedPermissions(response);
        }
        if (resultListener != null) {
            if (answered) {
                resultListener.onSuccess();
            } else {
                resultListener.onFailure();
            }
        }
    }
}
