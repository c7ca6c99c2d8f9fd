/*
 * A mission requirement that adds 1 to progress for each score event whose score lies in a range
 * read in load.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

public class ScoreCondition extends MissionRequirement {
    private int minScore;
    private int maxScore;

    public static ScoreCondition createRequirement(String eventName) {
        return ("BuildWordScore".equals(eventName)) ? new ScoreCondition() : null;
    }

    public static ScoreEvent createScoreEvent(int score) {
        return new ScoreEvent(score);
    }

    private ScoreCondition() {
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        minScore = json.optInt("min");
        maxScore = json.optInt("max");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean success = false;
        if (!isDone() && matchesOwner(event)) {
            ScoreEvent e = (ScoreEvent)event;
            // Both bounds are inclusive: with min 10 and max 20, scores of 10 and 20 count but 21
            // does not. optInt gives 0 for a missing key.
            success = (minScore <= e.score && e.score <= maxScore);
            if (success) {
                addProgress(1);
            }
        }
        return success;
    }
}
