/*
 * Event holding a score, built with ScoreCondition's class.
 */
package com.meldelix.hanging;

class ScoreEvent extends MissionEvent {

    public int score;

    ScoreEvent(int score) {
        super(ScoreCondition.class);
        this.score = score;
    }

}
