package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the SMS purchase request built by AttSmsTransactionRequest and reports true for any reply
 * that reaches parseJsonObject. On an error reply it records whether the server's status was
 * "sms_sent". mapErrorCode2 turns a 412 into AttSmsValidationRequestSent only when that status was
 * seen; every other code goes to the base mapping.
 */
public class AttSmsTransactionTask extends WebServiceTask<Boolean> {

    private final String tag = AttSmsTransactionTask.class.getSimpleName();

    final String productId;
    final String phoneNumber;

    public AttSmsTransactionTask(Context context, String productId, String phoneNumber, Callback4<Boolean> callback) {
        super(context, callback);
        this.productId = productId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected TaskParameters createParameters() {
        return new AttSmsTransactionRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JSONObject jsonObject) {
        return true;
    }

    @Override
    protected void handleJsonObjectError(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "status" is missing, so the status field stays
        // Unrecognized.
        final String status = jsonObject.getString("status");
        if ("sms_sent".equals(status)) {
            this.status = ErrorCode2.AttSmsValidationRequestSent;
        }
    }

    /**
     * Starts as Unrecognized and only handleJsonObjectError changes it, so the 412 special case
     * depends on that call having run first.
     */
    private ErrorCode2 status = ErrorCode2.Unrecognized;

    @Override
    protected ErrorCode2 mapErrorCode2(int statusCode) {
        if (statusCode == 412 && status == ErrorCode2.AttSmsValidationRequestSent) {
            return status;
        }
        return super.mapErrorCode2(statusCode);
    }
}
