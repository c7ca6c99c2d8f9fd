package com.meldelix.hanging;

import android.content.Context;

/**
 * Call initialize with a context before the first call to vibrate.
 */
public interface VibrationHandler {

    /**
     * Uses native android vibration service to vibrate on the device.
     */
    public void vibrate();

    /**
     * Initializes the vibration handler with the current app context.
     * @param context a valid context
     */
    public void initialize(final Context context);

}
