/*
 * Counts completed games of a configured type toward a mission requirement. The factory returns an
 * instance only for the type name "GameComplete". load reads the inherited description and target
 * and then the "gametype" field. onEvent then adds one unit of progress for each matching
 * GameCompleteEvent until the requirement is done.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

public class GameCompleteRequirement extends MissionRequirement
{
    private String gameType;

    public static GameCompleteRequirement createRequirement(String data)
    {
        if ("GameComplete".equals(data))
        {
            return new GameCompleteRequirement();
        }
        else
        {
            return null;
        }
    }

    public static GameCompleteEvent createEvent(String gameType)
    {
        return new GameCompleteEvent(gameType);
    }

    private GameCompleteRequirement()
    {
    }

    @Override
    public void load(JSONObject requirement)
    {
        super.load(requirement);
        gameType = requirement.optString("gametype");
    }

    @Override
    public boolean onEvent(MissionEvent event)
    {
        // Check for event data set
        boolean completed = false;

        if (!isDone())
        {
            // The owner check limits the cast below to events whose owner is this class, which is
            // the owner GameCompleteEvent sets.
            if (matchesOwner(event) && gameType != null)
            {
                GameCompleteEvent gameCompleteEvent = (GameCompleteEvent)event;
                // The match ignores case, and "any" in any case accepts every game type, so a
                // requirement loaded with "Any" counts a "Normal" game.
                completed = "any".equalsIgnoreCase(gameType) || gameType.equalsIgnoreCase(gameCompleteEvent.gameType);
                if (completed)
                {
                    addProgress(1);
                }
            }
        }
        return completed;
    }
}
