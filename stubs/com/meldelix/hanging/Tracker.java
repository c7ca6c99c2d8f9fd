package com.meldelix.hanging;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside analytics library's entry point (the library and its collection
 * servers can't be had here): hits are written to the Android log, unless the app opted out or
 * runs dry.
 */
public class Tracker {

    private static Tracker instance;

    private final AnalyticsLogger logger = new AnalyticsLogger();
    private boolean dryRun = false;
    private boolean optOut = false;

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public AnalyticsLogger getLogger() {
        return logger;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    /**
     * The sender of hits for this tracking id.
     */
    public HitSender newTracker(String trackingId) {
        return new HitSender(trackingId);
    }

    /**
     * The library's log; messages below the level are dropped.
     */
    public static class AnalyticsLogger {
        private LogLevel2 level = LogLevel2.WARNING;

        public void setLogLevel(LogLevel2 level) {
            this.level = level;
        }

        void log(LogLevel2 messageLevel, String message) {
            if (messageLevel.ordinal() >= level.ordinal()) {
                Log.println(messageLevel == LogLevel2.ERROR ? Log.ERROR : Log.INFO, "Tracker", message);
            }
        }
    }

    /**
     * Sends hits under one tracking id.
     */
    public class HitSender {
        private final String trackingId;

        HitSender(String trackingId) {
            this.trackingId = trackingId;
        }

        public void send(Map<String, String> hit) {
            if (optOut || dryRun) {
                return;
            }
            logger.log(LogLevel2.INFO, trackingId + " " + hit);
        }
    }
}
