/*
 * Runs a request built by MergeAccountPutRequest that yields no result value. The task holds three
 * strings and hands itself to that request. parseJsonObject asserts false, following the message
 * that the service does not support JSON.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class VoidResponseTask extends WebServiceTask<Void> {

    String firstValue;
    String secondValue;
    String thirdValue;

    public VoidResponseTask(Context context, String firstValue, String secondValue, String thirdValue, Callback4<Void> callback) {
        super(context, callback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    protected TaskParameters createParameters() {
        return new MergeAccountPutRequest(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject jsonObject) {
        // With assertions enabled this throws AssertionError; otherwise the method returns null.
        assert false: "JSON not supported by service";
        return null;
    }
}
