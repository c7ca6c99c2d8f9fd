/*
 * Tracks a streak of consecutive calendar days as a mission requirement. onEvent turns each
 * DayEvent into a Calendar truncated to midnight and compares it with the streak's last day. The
 * same day changes nothing, the next day extends the streak, and any other day starts over at 1.
 * firstDate and lastDate hold the streak's ends: applyServerState restores them from yyyy/MM/dd
 * strings, and toJson writes them back in that same form.
 */
package com.meldelix.hanging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsecutiveDaysCondition extends MissionRequirement {

    private static final String TAG = ConsecutiveDaysCondition.class.getSimpleName();

    /**
     * Reads stored dates; formatDate builds the same yyyy/MM/dd layout by hand, so its output
     * parses back here.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    /**
     * onEvent starts a new streak whenever either of these is null.
     */
    private Calendar firstDate;
    private Calendar lastDate;

    /**
     * Returns a new condition only for the event name "ConsecutiveDays", and null for any other
     * name.
     */
    public static ConsecutiveDaysCondition createRequirement(String eventName) {
        return ("ConsecutiveDays".equals(eventName)) ? new ConsecutiveDaysCondition() : null;
    }

    public static DayEvent createDayEvent(long timeMillis) {
        return new DayEvent(timeMillis);
    }

    private ConsecutiveDaysCondition() {
    }

    @Override
    public void applyServerState(JSONObject serverState) {
        super.applyServerState(serverState);
        String first = serverState.optString("firstDate");
        String last = serverState.optString("lastDate");
        // A key that is missing or not in yyyy/MM/dd form makes parse throw, and the exception is
        // swallowed. Both dates are parsed before either field is set, so the old pair stays
        // whole.
        if (first != null && last != null) {
            try {
                Calendar firstDate = Calendar.getInstance();
                firstDate.setTime(dateFormat.parse(first));
                Calendar lastDate = Calendar.getInstance();
                lastDate.setTime(dateFormat.parse(last));
                this.firstDate = firstDate;
                this.lastDate = lastDate;
            } catch (ParseException e) {

            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // A condition that has seen no events and no parsed state writes only the superclass
        // fields.
        if (firstDate != null && lastDate != null) {
            try {
                json.put("firstDate", formatDate(firstDate));
                json.put("lastDate", formatDate(lastDate));
            } catch (JSONException e) {

            }
        }
        return json;
    }

    /**
     * Calendar.MONTH counts from 0, hence the increment. Month and day below 10 get a leading
     * zero, so month index 2 and day 7 give year/03/07. A null date yields null.
     */
    private static String formatDate(Calendar date) {
        String formatted = null;
        if (date != null) {
            int m = date.get(Calendar.MONTH);
            ++m;
            int d = date.get(Calendar.DAY_OF_MONTH);

            StringBuffer buffer = new StringBuffer();

            buffer.append(date.get(Calendar.YEAR)).append("/");

            if (m >= 10) {
                buffer.append(m);
            } else {
                buffer.append("0").append(m);
            }

            buffer.append("/");

            if (d >= 10) {
                buffer.append(d);
            } else {
                buffer.append("0").append(d);
            }

            formatted = buffer.toString();
        }
        return formatted;
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean success = false;
        if (!isDone() && matchesOwner(event)) {
            // The cast throws ClassCastException if an event other than DayEvent gets past
            // matchesOwner.
            DayEvent e = (DayEvent)event;
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(e.timeMillis);
            // Truncating to midnight makes two times on the same local day differ by 0 days.
            clearTime(date);
            if (firstDate == null || lastDate == null) {
                firstDate = date;
                lastDate = date;
                success = true;
                setProgress(1);
            } else {
                int days = daysBetween(lastDate, date);
                // With the last day at N: an event on day N returns false; day N+1 extends the
                // streak; day N+3, or any day before N, restarts it at 1.
                if (days == 0) {
                    // do nothing
                } else if (days == 1) {
                    lastDate = date;
                    success = true;
                    // Progress counts both ends, so a streak from day 1 to day 4 gives 3 + 1 = 4.
                    days = daysBetween(firstDate, lastDate);
                    setProgress(days + 1);
                } else {
                    success = true;
                    firstDate = date;
                    lastDate = date;
                    setProgress(1);
                }
            }
        }
        return success;
    }

    // note this is not a perfect solution as it does not take DST, etc into account..
    private static void clearTime(Calendar cal) {
        if (cal != null) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
    }

    private static int daysBetween(Calendar first, Calendar last) {
        // Rounds to the nearest whole day, so 23- or 25-hour days across a DST change count as 1.
        return first == null || last == null ? 0 : (int) Math.round( (last.getTime().getTime() - first.getTime().getTime() ) / (1000.0 * 60 * 60 * 24));
    }

}
