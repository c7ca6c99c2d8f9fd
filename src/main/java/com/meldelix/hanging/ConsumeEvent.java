/*
 * Event data for ConsumeCondition: a resource name and an amount, built with that condition's
 * class.
 */
package com.meldelix.hanging;

class ConsumeEvent extends MissionEvent {

    public String resource;
    public int amount;

    ConsumeEvent(String resource, int amount) {
        super(ConsumeCondition.class);
        this.resource = resource;
        this.amount = amount;
    }

}
