/*
 * Four-level logging target that GtmLog forwards to; AndroidGtmLogger implements it.
 */
package com.meldelix.hanging;

public interface GtmLogSink {
    void error(String message);

    void warning(String message);

    void info(String message);

    void verbose(String message);
}
