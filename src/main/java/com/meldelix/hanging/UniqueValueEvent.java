/*
 * Mission event for UniqueValuesTrigger; the key must equal the trigger's valueType, and each
 * distinct value counts once.
 */
package com.meldelix.hanging;

/**
 * Event object for UniqueValuesTrigger events.
 *
 */
class UniqueValueEvent extends MissionEvent {

    public String key;
    public String value;

    UniqueValueEvent(String key, String value) {
        super(UniqueValuesTrigger.class);
        this.key = key;
        this.value = value;
    }

}
