package com.meldelix.hanging;

import org.json.JSONObject;

/**
 * Tracks the number of strikes a player had to use to reach the end of a hangman round.  This checks the
 * maximum number of strikes used, and a minimum strikes the player had to maintain to count.
 *
 */
public class SolveWordStrikesTrigger extends MissionRequirement {

    /**
     * Compared to the event's player ignoring case. An event with a null player never matches.
     */
    private String player;
    private int strikesRemaining;
    private int strikesUsed;

    /**
     * Constructor.
     */
    private SolveWordStrikesTrigger() { }

    /**
     * Creates the requirement if the given type is "SolveWordStrikes".
     * @param type requirement type
     * @return the requirement, or null for any other type
     */
    public static SolveWordStrikesTrigger createRequirement(String type) {
        if ("SolveWordStrikes".equals(type)) {
            return new SolveWordStrikesTrigger();
        }
        return null;
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        this.player = json.optString("player");
        // Keys missing from the JSON load as 0 through optInt. With both at 0, only a round solved
        // with exactly 0 strikes counts.
        this.strikesUsed = json.optInt("strikesUsed");
        this.strikesRemaining = json.optInt("strikesRemaining");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean applied = false;
        if (!this.isDone() && matchesOwner(event)
                && (player != null)) {
            // Assumes every event that passes matchesOwner is a SolveWordStrikesEvent. Any other
            // type throws ClassCastException.
            SolveWordStrikesEvent strikesEvent = (SolveWordStrikesEvent) event;

            // Make sure the event is for the configured player
            if (player.equalsIgnoreCase(strikesEvent.player)) {
                //  We should have at least this many strikes left
                int minStrikesRemaining = strikesRemaining;
                int strikes = strikesEvent.strikes;

                // Counts when strikesRemaining <= strikes <= strikesUsed, both bounds included.
                // For example, 1 and 3 accept 1, 2 or 3 strikes and reject 0 or 4.
                if ((minStrikesRemaining <= strikes)
                        && (strikes <= strikesUsed)) {
                    applied = true;
                }

                if (applied) {
                    addProgress(1);
                }
            }
        }
        return applied;
    }

    /**
     * Shortcut for creating player and strike event.
     * @param player player name
     * @param strikes strike count
     * @return the event
     */
    public static SolveWordStrikesEvent strikesEvent(String player, int strikes) {
        return new SolveWordStrikesEvent(player, strikes);
    }
}
