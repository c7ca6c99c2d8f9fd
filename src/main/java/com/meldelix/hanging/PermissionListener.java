package com.meldelix.hanging;

/**
 * Told whether the permissions FacebookManager checked for are among those the user granted.
 */
interface PermissionListener {
    void onPermissionResult(boolean granted);
}
