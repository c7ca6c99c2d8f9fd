/*
 * Shared base for this game's web-service tasks, forwarding context and callback unchanged.
 */
package com.meldelix.hanging;

import android.content.Context;

public abstract class HangingTask<Result> extends WebServiceTask<Result> {

    public HangingTask(Context activity, Callback4<Result> callback) {
        super(activity, callback);
    }
}
