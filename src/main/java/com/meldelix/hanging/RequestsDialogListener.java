package com.meldelix.hanging;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Ends the requests dialog sent to chosen friends: a sent request is a success; a cancel is
 * reported as such to a listener that can take it, and as a failure otherwise, like any error.
 */
class RequestsDialogListener implements WebDialog.OnCompleteListener {
    final FacebookManager manager;
    final Context context;
    final ResultCallback2 result;

    RequestsDialogListener(FacebookManager manager, Context context, ResultCallback2 result) {
        this.manager = manager;
        this.context = context;
        this.result = result;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (result == null) {
            return;
        }
        if (error == null && values != null && values.getString("request") != null) {
            result.onSuccess();
        } else if ((error == null || error instanceof FacebookOperationCanceledException) && result instanceof CancellableCallback) {
            ((CancellableCallback) result).onCancelled();
        } else {
            result.onFailure();
        }
    }
}
