/*
 * Event holding a setting name, built with SettingCondition's class.
 */
package com.meldelix.hanging;

class SettingEvent extends MissionEvent {

    public String setting;

    SettingEvent(String setting) {
        super(SettingCondition.class);
        this.setting = setting;
    }

}
