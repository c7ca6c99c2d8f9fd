/*
 * Contract for setting up a component from an Android Context.
 */
package com.meldelix.hanging;

import android.content.Context;

public interface ContextInitializer {
    void initialize(Context context);
}
