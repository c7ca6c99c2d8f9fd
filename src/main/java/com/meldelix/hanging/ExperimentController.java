package com.meldelix.hanging;

import android.content.Context;

/**
 * <p>Interface for an experiment controller.</p>
 *
 */
public interface ExperimentController {

    /**
     * Clears out loaded experiments.
     */
    void clear();

    /**
     * Loads experiments.
     * @param context the calling context.
     */
    void fetch(Context context, int appId, String providerToken, int debugValue);

    /**
     * Delivers a result to the given callback.
     * @param context the calling context
     * @param appId the ID being checked
     * @param callback the callback to callback on.
     */
    void fetchWithCallback(Context context, int appId, boolean enabled, final IntResultCallback callback);

    /**
     * Indicates whether the experiment has currently been loaded or not.
     */
    boolean isLoaded();

    /**
     * <p>Checks whether a particular variation is active for the current user.</p>
     * @param context the calling context
     * @param variationId the ID of the variation to check
     * @return true if it's enabled, false otherwise.
     */
    boolean isEnabledFor(Context context, int variationId);

    /**
     * Toggles debug mode.
     */
    void setDebug(boolean debug);
}
