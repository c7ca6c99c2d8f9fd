package com.meldelix.hanging;

import android.content.Context;

/**
 * Stand-in for the outside multi-dex installer (the support library's AAR can't be had here):
 * this host loads every class from one class path, so there is no secondary dex to install.
 */
public class ContextInstaller {

    private ContextInstaller() {
    }

    public static void install(Context context) {
    }
}
