/*
 * Public mutable static switches. Verbose logging starts off and analytics starts on, and any code
 * can reassign either at runtime.
 */
package com.meldelix.hanging;

public class FeatureFlags {
    public static boolean verboseLogging = false;

    public static boolean analyticsEnabled = true;

}
