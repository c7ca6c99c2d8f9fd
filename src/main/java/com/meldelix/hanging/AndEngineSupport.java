package com.meldelix.hanging;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Tells whether this device can run the game's OpenGL ES 1 engine.
 */
public final class AndEngineSupport {

    private static final int GLES_1_0 = 0x10000;

    private AndEngineSupport() {
    }

    /**
     * False only when the device declares an OpenGL ES version below 1.0; a device that declares
     * none counts as supported.
     */
    public static boolean isSupported() {
        ActivityManager manager = (ActivityManager) GameApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        ConfigurationInfo info = manager.getDeviceConfigurationInfo();
        return info == null || info.reqGlEsVersion == ConfigurationInfo.GL_ES_VERSION_UNDEFINED
                || info.reqGlEsVersion >= GLES_1_0;
    }
}
