/*
 * Wraps android.util.Log with process-wide switches held in static fields: a global enable flag, a
 * list of muted tags and a list of muted levels. Every public print method funnels into the
 * private print. That method writes only when logging is enabled, tag and message are non-null,
 * and neither the tag nor the level has been muted.
 */
package com.meldelix.gwf;

import android.util.Log;

import java.util.ArrayList;

public class ConsoleLog
{
    public static final String DEFAULT_FILTER = "toybox";

    private static ArrayList<String> sDisabledFilters;
    private static ArrayList<Integer> sDisabledLogLevels;
    /**
     * Defaults to true, so logging is on until setEnabled(false) is called.
     */
    private static boolean sEnabled = true;

    private ConsoleLog()
    {
    }

    public static void setEnabled(boolean onOrOff)
    {
        sEnabled = onOrOff;
    }

    /**
     * The list is created on the first call even for a null filter; entries are never removed and
     * duplicates are kept.
     */
    public static void disableFilter(String filter)
    {
        if (sDisabledFilters == null)
        {
            sDisabledFilters = new ArrayList<String>();
        }

        if (filter != null)
        {
            sDisabledFilters.add(filter);
        }
    }

    public static void disableLogLevel(int level)
    {
        // Only DEBUG, INFO, WARN and ERROR are recorded; other values such as Log.VERBOSE are
        // silently ignored.
        switch (level)
        {
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
            case Log.ERROR:
                {
                    if (sDisabledLogLevels == null)
                    {
                        sDisabledLogLevels = new ArrayList<Integer>();
                    }

                    sDisabledLogLevels.add(Integer.valueOf(level));
                } break;

            default:
                break;
        }
    }

    public static void print(String message)
    {
        // Uses the "toybox" tag at INFO, so either disableFilter(DEFAULT_FILTER) or
        // disableLogLevel(Log.INFO) silences it.
        ConsoleLog.print(DEFAULT_FILTER, message, Log.INFO);
    }

    public static void printInfo(String filter, String message)
    {
        ConsoleLog.print(filter, message, Log.INFO);
    }

    public static void printDebug(String filter, String message)
    {
        ConsoleLog.print(filter, message, Log.DEBUG);
    }

    public static void printWarning(String filter, String message)
    {
        ConsoleLog.print(filter, message, Log.WARN);
    }

    public static void printError(String filter, String message)
    {
        ConsoleLog.print(filter, message, Log.ERROR);
    }

    private static void print(String filter, String message, int level)
    {
        if (sEnabled && filter != null && message != null &&
            (sDisabledFilters == null || !sDisabledFilters.contains(filter)) &&
            (sDisabledLogLevels == null || !sDisabledLogLevels.contains(Integer.valueOf(level))))
        {
            // A level outside the four cases falls through with no output.
            switch (level)
            {
                case android.util.Log.DEBUG:
                    {
                        android.util.Log.d(filter, message);
                    } break;

                case android.util.Log.INFO:
                    {
                        android.util.Log.i(filter, message);
                    } break;

                case android.util.Log.WARN:
                    {
                        android.util.Log.w(filter, message);
                    } break;

                case android.util.Log.ERROR:
                    {
                        android.util.Log.e(filter, message);
                    } break;
            }
        }
    }
}
