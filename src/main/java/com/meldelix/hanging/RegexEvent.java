/*
 * Event holding a text, built with RegexCondition's class.
 */
package com.meldelix.hanging;

class RegexEvent extends MissionEvent {

    public String text;

    RegexEvent(String text) {
        super(RegexCondition.class);
        this.text = text;
    }

}
