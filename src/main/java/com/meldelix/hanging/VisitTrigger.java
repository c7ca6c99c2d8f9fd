package com.meldelix.hanging;

import org.json.JSONObject;

/**
 * Tracks visits to different areas of the app.
 *
 */
public class VisitTrigger extends MissionRequirement {

    /**
     * One progress step per visit whose destination matches. Repeat visits to the same place each
     * count.
     */
    private String destination;

    /**
     * Creates the requirement if the given type is "Visit".
     * @param type requirement type
     * @return the requirement, or null for any other type
     */
    public static VisitTrigger createRequirement(String type) {
        if ("Visit".equals(type)) {
            return new VisitTrigger();
        }
        return null;
    }

    private VisitTrigger() { }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        destination = json.optString("destination");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean applied = false;
        if (!this.isDone() && matchesOwner(event) && (destination != null)) {
            VisitEvent visitEvent = (VisitEvent) event;
            // An exact match that ignores case. A null destination on the event gives false and no
            // progress.
            applied = destination.equalsIgnoreCase(visitEvent.destination);
            if (applied) {
                addProgress(1);
            }
        }

        return applied;
    }

    public static VisitEvent visitEvent(String destination) {
        return new VisitEvent(destination);
    }

}
