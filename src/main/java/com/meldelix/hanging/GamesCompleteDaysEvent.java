package com.meldelix.hanging;

/**
 * An event indicating that a game has been completed at a certain time.
 */
class GamesCompleteDaysEvent extends MissionEvent
{
    /** Time to be used for day matching. */
    long timeMillis;

    /** Completed game type. */
    String gameType;

    /**
     * timeMillis is epoch milliseconds. GamesCompleteDaysOfWeekRequirement reads its weekday in
     * the device's default time zone.
     */
    GamesCompleteDaysEvent(long timeMillis, String gameType)
    {
        super(GamesCompleteDaysOfWeekRequirement.class);

        this.timeMillis = timeMillis;
        this.gameType = gameType;
    }
}
