package com.meldelix.hanging;

/**
 * <p>Interface for callbacks that receive a generic result code.</p>
 *
 */
public interface IntResultCallback {

    /**
     * <p>Delivers a result code.</p>
     * 
     * @param result the result code.
     */
    void onResult(int result);
}
