/*
 * Writes Google Tag Manager messages to Android logcat under the GoogleTagManager tag. It drops
 * any message whose level ranks below the threshold.
 */
package com.meldelix.hanging;

import android.util.Log;

class AndroidGtmLogger implements GtmLogSink {
    /**
     * The threshold is fixed at WARNING, ordinal 3. ERROR (4) and WARNING (3) pass the check 3 <=
     * level, so they are logged. INFO (2) and VERBOSE (0) fail it, so they are dropped.
     */
    private LogLevel level = LogLevel.WARNING;

    @Override
    public void error(String messages) {
        if(this.level.ordinal() <= LogLevel.ERROR.ordinal()) {
            Log.e("GoogleTagManager", messages);
        }

    }

    @Override
    public void warning(String messages) {
        if(this.level.ordinal() <= LogLevel.WARNING.ordinal()) {
            Log.w("GoogleTagManager", messages);
        }

    }

    @Override
    public void info(String messages) {
        if(this.level.ordinal() <= LogLevel.INFO.ordinal()) {
            Log.i("GoogleTagManager", messages);
        }

    }

    @Override
    public void verbose(String messages) {
        if(this.level.ordinal() <= LogLevel.VERBOSE.ordinal()) {
            Log.v("GoogleTagManager", messages);
        }

    }
}
