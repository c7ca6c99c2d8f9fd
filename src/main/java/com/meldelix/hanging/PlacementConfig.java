package com.meldelix.hanging;

/**
 * The AppNexus demand source of an ad unit: the AppNexus placement the unit's ads come from.
 */
public class PlacementConfig extends DemandSource {

    private final int placementId;

    public PlacementConfig(final int placementId) {
        super("AppNexus");
        this.placementId = placementId;
    }

    public int getPlacementId() {
        return placementId;
    }
}
