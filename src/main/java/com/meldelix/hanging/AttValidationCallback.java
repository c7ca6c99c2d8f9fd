package com.meldelix.hanging;

import android.content.Context;

/**
 * Result of a carrier-billed purchase sent for validation. A sent SMS request arrives as the
 * AttSmsValidationRequestSent error, the rest as the usual service errors.
 */
class AttValidationCallback extends ServiceCallback {
    final CoinStoreManager owner;

    AttValidationCallback(CoinStoreManager owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (this.callback != null) {
            this.callback.onComplete((Boolean) result);
        }
    }

    @Override
    public void onResult(int requestId, Object result) {
    }

    @Override
    public void onFailure(int requestId, ErrorCode2 errorCode, String message) {
        if (errorCode == ErrorCode2.AttSmsValidationRequestSent && this.callback != null) {
            this.callback.onError(ErrorCode.AttSmsValidationRequestSent, message);
        } else {
            super.onFailure(requestId, errorCode, message);
        }
    }
}
