package com.meldelix.hanging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Tracks when a player plays within a start/duration time window as configured in the mission
 * description.
 *
 */
public class TimeOfDayTrigger extends MissionRequirement {
    public static final String TAG = TimeOfDayTrigger.class.getSimpleName();

    /**
     * 24-hour pattern. SimpleDateFormat is not thread-safe, so this per-instance formatter must
     * not be used by several threads at once.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    private long startSeconds;
    private long endSeconds;

    /**
     * Constructor.
     */
    private TimeOfDayTrigger() { }

    /**
     * Creates the requirement if the given type is "TimeOfDay".
     * @param type requirement type
     * @return the requirement, or null for any other type
     */
    public static TimeOfDayTrigger createRequirement(String type) {
        if ("TimeOfDay".equals(type)) {
            return new TimeOfDayTrigger();
        }
        return null;
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        String startDate = json.optString("startTime");
        String durationDate = json.optString("duration");

        // The fields are written only after both strings parse. On a ParseException both keep
        // their earlier values; a new trigger has 0 and 0, so only 00:00:00 matches.
        try {

            Calendar start = Calendar.getInstance();
            start.setTime(timeFormat.parse(startDate));

            Calendar duration = Calendar.getInstance();
            duration.setTime(timeFormat.parse(durationDate));

            // Add the duration to the start time to compute the end time
            Calendar end = (Calendar) start.clone();
            // Only the duration's hours, minutes and seconds are added. 23:00:00 plus 02:00:00
            // gives 01:00:00, stored as 3600 against a start of 82800, which selects the
            // wrap-around branch.
            end.add(Calendar.HOUR_OF_DAY, duration.get(Calendar.HOUR_OF_DAY));
            end.add(Calendar.MINUTE, duration.get(Calendar.MINUTE));
            end.add(Calendar.SECOND, duration.get(Calendar.SECOND));

            // Store times
            startSeconds = secondsOfDay(start);
            endSeconds = secondsOfDay(end);
        } catch (ParseException e) {
        }
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean applied = false;
        if (!this.isDone() && matchesOwner(event)) {

            TimeOfDayEvent tod = (TimeOfDayEvent)event;
            Calendar now = Calendar.getInstance();
            // The millisecond timestamp is read in the device's default time zone, the same zone
            // the window is compared in.
            now.setTime(new Date(tod.timestamp));

            long nowSeconds = secondsOfDay(now);

            // Both ends of the window are inclusive in every branch.
            if (startSeconds < endSeconds) {
                // Simple case.  The desired event happens between start and end times.
                if ((startSeconds <= nowSeconds) && (nowSeconds <= endSeconds)) {
                    applied = true;
                }
            } else if (startSeconds > endSeconds) {
                // Tricky case.  The timer goes 11pm to 1am.  We can have a playerTimeSeconds of 11pm, 0am or 11:59pm.

                // If the player time is less than the end, that means it falls in the range.
                if ((nowSeconds <= endSeconds) || (startSeconds <= nowSeconds)) {
                    applied = true;
                }
            } else {
                // startSeconds == endSeconds. Only match exact time.
                if (nowSeconds == startSeconds) {
                    applied = true;
                }
            }

            if (applied) {
                addProgress(1);
            }
        }
        return applied;
    }


    /**
     * Seconds since midnight, from 0 to 86399. For example, 13:05:10 gives 13*3600 + 5*60 + 10 =
     * 47110. A null calendar gives 0.
     */
    private static long secondsOfDay(Calendar c) {
        long total = 0;

        if (c != null) {
            total += c.get(Calendar.HOUR_OF_DAY) * 60 * 60;
            total += c.get(Calendar.MINUTE) * 60;
            total += c.get(Calendar.SECOND);
        }

        return total;
    }

    /**
     * Shortcut for creating a time of day event.
     * @param timestamp time in milliseconds
     * @return the event
     */
    public static TimeOfDayEvent timeEvent(long timestamp) {
        return new TimeOfDayEvent(timestamp);
    }

}
