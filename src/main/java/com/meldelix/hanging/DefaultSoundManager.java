package com.meldelix.hanging;

import android.content.Context;

/**
 * Readies the game's sound player with the application context.
 */
public class DefaultSoundManager implements ContextInitializer {

    @Override
    public void initialize(Context context) {
        ServiceLocator.getSoundPlayer().initialize(context.getApplicationContext());
    }
}
