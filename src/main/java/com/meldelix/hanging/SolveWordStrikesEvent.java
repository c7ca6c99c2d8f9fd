package com.meldelix.hanging;

/**
 * Tracks the number of strikes a player made on a round at time of solving that round.
 *
 */
class SolveWordStrikesEvent extends MissionEvent {

    public String player;
    public int strikes;

    /**
     * strikes is the count used in the round when it was solved. The owner is
     * SolveWordStrikesTrigger.
     */
    SolveWordStrikesEvent(String player, int strikes) {
        super(SolveWordStrikesTrigger.class);
        this.player = player;
        this.strikes = strikes;
    }

}
