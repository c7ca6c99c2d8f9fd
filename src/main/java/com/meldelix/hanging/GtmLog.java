/*
 * Static logging front: each method hands its message to the shared logger sink, which by default
 * is an AndroidGtmLogger that filters by level.
 */
package com.meldelix.hanging;

import com.google.android.gms.common.util.VisibleForTesting;

public final class GtmLog {
    /**
     * Package-visible and not final, so tests can swap in another sink. Every static method reads
     * it at call time.
     */
    @VisibleForTesting
    static GtmLogSink logger = new AndroidGtmLogger();

    public static void error(String message) {
        logger.error(message);
    }

    public static void warning(String message) {
        logger.warning(message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void verbose(String message) {
        logger.verbose(message);
    }
}
