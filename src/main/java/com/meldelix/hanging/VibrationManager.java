/*
 * Shares one eagerly built VibrationHandler. initialize must run before vibrate, which uses the
 * stored system Vibrator; that field is null until initialize sets it.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.Vibrator;

public class VibrationManager implements VibrationHandler {

    private final static VibrationManager instance;

    static {
        instance = new VibrationManager();
    }

    public static VibrationManager getInstance() {
        return instance;
    }

    private VibrationManager() { }

    private Vibrator vibrator = null;

    @Override
    public void initialize(final Context context) {
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void vibrate() {
        // Passes true as the second argument for enable_vibration, and vibrates for 500 ms only
        // when the result is true.
        if (ServiceLocator.getConfigStore().getBoolean("enable_vibration", true)) {
            vibrator.vibrate(500L);
        }
    }
}
