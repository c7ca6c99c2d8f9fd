/*
 * isFeatureEnabled returns the constant false, so any branch on it takes the disabled path.
 */
package com.meldelix.hanging;

public class BuildFlags {

    public static boolean isFeatureEnabled() {
        return false;
    }
}
