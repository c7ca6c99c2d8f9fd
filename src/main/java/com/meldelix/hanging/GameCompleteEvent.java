/*
 * Mission event that carries a completed game's type and is owned by GameCompleteRequirement.
 */
package com.meldelix.hanging;

class GameCompleteEvent extends MissionEvent
{
    public String gameType;

    GameCompleteEvent(String gameType)
    {
        super(GameCompleteRequirement.class);
        this.gameType = gameType;
    }
}
