package com.meldelix.hanging;

/**
 * Told when the billing helper's setup has finished, successfully or not.
 */
public interface SetupFinishedListener
{
    void onSetupFinished(ErrorInfo result);
}
