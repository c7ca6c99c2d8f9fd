package com.meldelix.hanging;

/**
 * Told when the billing service has finished consuming a purchase, and with what outcome.
 */
public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, ErrorInfo result);
}
