package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * This is a mission requirement that checks for a certain amount of games created on a certain days of the week.
 *
 * Example Condition: <br>
 *
 * <pre>
 * Complete 1 multi-player game on Monday and Wednesday
 * <code>
{
"description": "Complete 1 multi-player game on Monday and Wednesday.",  // The description
"count": 1,
"days": "2,4",  // A comma separated list of the day numbers:
                // Sunday is 1
                // Monday is 2
                // Tuesday is 3
                // etc
"gametype": "normal"
  }
&lt;/code&gt;
</pre>
 */
public class GamesCompleteDaysOfWeekRequirement extends MissionRequirement
{
    /** Log tag. */
    public static final String TAG = GamesCompleteDaysOfWeekRequirement.class.getSimpleName();

    /** The required game type. */
    private String gameType;

    /** A list of days of the week from {@link Calendar#SUNDAY} to {@link Calendar#SATURDAY}. */
    private List<Integer> days = new ArrayList<Integer>(7);

    /**
     * Factory method
     *
     * @param data
     *        - data
     *
     * @return requirement if data matches else null
     */
    public static GamesCompleteDaysOfWeekRequirement createRequirement(String data)
    {
        // Matches the type string exactly, including case.
        if ("GamesCompleteDaysOfWeek".equals(data))
        {
            return new GamesCompleteDaysOfWeekRequirement();
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates an event for the completion of a game of a certain type.
     *
     * @param timeMillis
     *        - time in milliseconds to use for day comparison
     * @param gameType
     *        - the game type
     */
    public static GamesCompleteDaysEvent createEvent(long timeMillis, String gameType)
    {
        return new GamesCompleteDaysEvent(timeMillis, gameType);
    }

    /**
     * Hide default constructor.
     */
    private GamesCompleteDaysOfWeekRequirement()
    {
    }

    /**
     * Loads the game type, but also days. Days are loaded as a comma separated list of integers. Valid integers are 1,2,
     * 3, 4, 5, 6, 7, that correspond to Sunday - Saturday.
     */
    @Override
    public void load(JSONObject requirement)
    {
        super.load(requirement);
        gameType = requirement.optString("gametype");
        // Each comma-separated token becomes one day number. A key that is absent or has no valid
        // numbers leaves days empty, and onEvent then never adds progress.
        String daysStr = requirement.optString("days");
        if (daysStr != null)
        {
            // Parse the days out from the string such as "1,2,3,4"
            for (String aDay : daysStr.split(","))
            {
                try
                {
                    // Tokens are not trimmed, so "2, 4" yields only 2, because " 4" fails to parse
                    // and is skipped. Values outside 1 to 7 are kept but never match. Duplicates
                    // do no harm to the contains check.
                    int i = Integer.parseInt(aDay);
                    // load appends, so calling it twice on one instance merges both day lists.
                    days.add(i);
                }
                catch (NumberFormatException e)
                {
                    // Skip the ones we don't know
                }
            }
        }
    }

    /**
     * Checks for an event of type {@link GamesCompleteDaysEvent}. If such an event matches the required game type for
     * the requirement, there will be a success for this requirement.
     */
    @Override
    public boolean onEvent(MissionEvent event)
    {
        // Check for event data set
        boolean completed = false;

        // Keep quiet if we are done or we haven't setup our ids
        if (!isDone() && matchesOwner(event) && gameType != null && days.size() != 0)
        {
            // The cast relies on every event owned by this class being a GamesCompleteDaysEvent,
            // as createEvent produces.
            GamesCompleteDaysEvent evt = (GamesCompleteDaysEvent)event;

            // Make sure the game type is the one we want
            if (gameType.equals(evt.gameType))
            {
                // Get the day of this time
                Calendar cal = Calendar.getInstance();
                // The day comes from Calendar.getInstance(), so it uses the device's default time
                // zone. The same instant can fall on different days on different devices.
                cal.setTimeInMillis(evt.timeMillis);

                // It counts if it's one of our days
                completed = days.contains(cal.get(Calendar.DAY_OF_WEEK));
                // Example: with days "2,4", a game finished on a Monday gives DAY_OF_WEEK 2 and
                // adds one step; on a Tuesday it gives 3 and adds nothing.
                if (completed)
                {
                    addProgress(1);
                }
            }
        }
        return completed;
    }
}
