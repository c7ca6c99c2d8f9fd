/*
 * Counts events of one game type that fall within a sliding time window. load reads the game type
 * and a colon-separated duration, and applyServerState restores saved timestamps. onEvent drops
 * timestamps older than the window, appends the new one and sets progress to the number kept.
 * Timestamps are held in seconds relative to EPOCH_SECONDS. toJson writes them under "timestamps",
 * the key applyServerState reads back.
 */
package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimespanCondition extends MissionRequirement {

    public static final String TAG = TimespanCondition.class.getSimpleName();

    public static final Long EPOCH_SECONDS = 978307200l; // 1/1/2001

    private long durationSeconds;
    private String gameType;
    /**
     * Sorts timestamps ascending, which the trimming in onEvent relies on.
     */
    private Comparator<Long> timestampComparator = new TimestampComparator(this);
    private List<Long> timestamps = new ArrayList<Long>();

    public static TimespanCondition createRequirement(String eventName) {
        return ("CompleteWithinTimespan".equals(eventName)) ? new TimespanCondition() : null;
    }

    public static TimespanEvent createEvent(String gameType, long timestamp) {
        return new TimespanEvent(gameType, timestamp);
    }

    private TimespanCondition() {
        super();
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        gameType = json.optString("gametype");
        String duration = json.optString("duration");
        // parse time, e.g. days:hours:minutes:seconds
        try {
            int D = 0;
            int H = 0;
            int M = 0;
            int S = 0;
            // Parts are read from the right, so "1:30" gives S=30 and M=1, and any parts beyond
            // four on the left are ignored.
            String[] args = duration.split(":");
            if (args.length >= 1) {
                S = Integer.parseInt(args[args.length - 1]);
            }
            if (args.length >= 2) {
                M = Integer.parseInt(args[args.length - 2]);
            }
            if (args.length >= 3) {
                H = Integer.parseInt(args[args.length - 3]);
            }
            if (args.length >= 4) {
                D = Integer.parseInt(args[args.length - 4]);
            }
                // For example, "2:0:0:0" gives 60 * (60 * (0 + 24 * 2)) = 172800 seconds, and
                // "1:30" gives 90.
                durationSeconds = S + (60 * (M + (60 * (H + (24 * D)))));
        } catch (Exception e) {
            // Any part that is not an integer leaves the duration at 0.
            durationSeconds = 0;
        }
    }

    @Override
    public void applyServerState(JSONObject serverState) {
        super.applyServerState(serverState);
        JSONArray array = serverState.optJSONArray("timestamps");
        if (array != null) {
            Long timestamp = 0l;
            for (int i = 0, l = array.length(); i < l; i++) {
                timestamp = array.optLong(i);
                // Entries that are not positive numbers are skipped, since optLong yields 0 for
                // them.
                if (timestamp > 0) {
                    timestamps.add(timestamp);
                }
            }
            Collections.sort(timestamps, timestampComparator);
        }

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONArray array = new JSONArray();
            for (Long timestamp : timestamps) {
                array.put(timestamp);
            }
            json.put("timestamps", array);
        } catch (JSONException e) {

        }
        return json;
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean success = false;
        if (!isDone() && matchesOwner(event) && gameType != null) {
            TimespanEvent e = (TimespanEvent)event;
            if (gameType.equals(e.gameType)) {
                // Sorting first puts the oldest timestamp at index 0 before trimming.
                Collections.sort(timestamps, timestampComparator);
                Long timestamp = toRelativeSeconds(e.timestamp);
                while (timestamps.size() > 0) {
                    Long diff = timestamp - timestamps.get(0);
                    // A gap of exactly durationSeconds is kept. For example, with a duration of
                    // 3600, a stored list of [1000, 2000, 5000] and a new time of 5500: 1000 is
                    // dropped (4500 > 3600), the loop stops at 2000 (3500), and progress becomes
                    // 3.
                    if (diff > durationSeconds) {
                        timestamps.remove(0);
                    } else {
                        break;
                    }
                }
                // Appended at the end even if older than stored entries; the next event re-sorts
                // the list.
                timestamps.add(timestamp);
                setProgress(timestamps.size());
                success = true;
            }
        }
        return success;
    }

    private static Long toRelativeSeconds(Long epochMillis) {
        // Integer division drops the milliseconds, so 1000 ms and 1999 ms map to the same second.
        return (epochMillis / 1000) - EPOCH_SECONDS;
    }

}
