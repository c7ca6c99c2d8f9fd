package com.meldelix.hanging;

/**
 * Receives the granted and denied results of a permission request
 */
public interface PermissionCallback {
    /**
     * No permission list is passed; callers track what they asked for.
     */
    void onGranted();
    void onDenied();
}
