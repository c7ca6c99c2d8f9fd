package com.meldelix.hanging;

import android.content.Context;

/**
 * Stand-in for the outside crash reporting kit starter (the kit and its servers can't be had
 * here): starting the kits sets up nothing, so crashes go to the default handler and
 * HangingApplication's own crash record.
 */
public class CrashReporting {

    private CrashReporting() {
    }

    public static void start(Context context, Object... kits) {
    }
}
