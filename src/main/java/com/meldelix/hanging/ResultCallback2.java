package com.meldelix.hanging;

/**
 * Asynchronous sucess/failure callback results
 */
public interface ResultCallback2 {
    /**
     * Only the outcome is passed, no result value.
     */
    void onSuccess();
    void onFailure();
}
