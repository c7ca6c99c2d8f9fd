/*
 * A mission requirement that counts consumption of one named resource. load reads the resource
 * name and a counting method, and onEvent accepts consume events whose resource matches, ignoring
 * case.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

public class ConsumeCondition extends MissionRequirement {
    private String resource;
    private String method;

    public static ConsumeCondition createRequirement(String eventName) {
        return ("Consume".equals(eventName)) ? new ConsumeCondition() : null;
    }

    public static ConsumeEvent createConsumeEvent(String resource, int amount) {
        return new ConsumeEvent(resource, amount);
    }

    private ConsumeCondition() {
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        resource = json.optString("resource");
        method = json.optString("method");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean success = false;
        if (!isDone() && matchesOwner(event) && resource != null && method != null) {
            ConsumeEvent e = (ConsumeEvent)event;
            success = (resource.equalsIgnoreCase(e.resource));
            if (success) {
                // With method "total", the event amount replaces progress, so an amount of 30 sets
                // progress to 30. Any other method adds the amount, so two events of 30 give 60.
                if (method.equalsIgnoreCase("total")) {
                    setProgress(e.amount);
                } else {
                    addProgress(e.amount);
                }
            }
        }
        return success;
    }
}
