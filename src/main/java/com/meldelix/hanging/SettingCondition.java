/*
 * A mission requirement that adds 1 to progress for each setting event naming the setting read in
 * load.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

public class SettingCondition extends MissionRequirement {
    private String setting;

    public static SettingCondition createRequirement(String eventName) {
        return ("Configure".equals(eventName)) ? new SettingCondition() : null;
    }

    public static SettingEvent createSettingEvent(String setting) {
        return new SettingEvent(setting);
    }

    private SettingCondition() {
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        setting = json.optString("setting");
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean success = false;
        if (!isDone() && matchesOwner(event) && setting != null) {
            SettingEvent e = (SettingEvent)event;
            // The comparison is exact and case-sensitive, unlike the ignore-case match in
            // ConsumeCondition.
            success = (setting.equals(e.setting));
            if (success) {
                addProgress(1);
            }
        }
        return success;
    }
}
