package com.meldelix.hanging;

/**
 * The rewarded ad slots: one in the store, one offered when a lifeline costs more coins than the
 * player has.
 */
public enum AdSlotName {
    STORE_SLOT_NAME("MOB_HWF_REW_STORE"),
    LIFELINE_SLOT_NAME("MOB_HWF_REW_LIFELINE");

    private final String slotName;

    AdSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotName() {
        return slotName;
    }
}
