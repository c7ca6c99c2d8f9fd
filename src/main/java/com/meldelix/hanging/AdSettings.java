package com.meldelix.hanging;

/**
 * Whether ad units may be loaded at all.
 */
public class AdSettings {

    private static boolean enabled = false;

    public static void setEnabled(final boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
