package com.meldelix.hanging;

/**
 * A source of ad demand that an AdUnit asks for bids, named in the unit's description.
 */
public abstract class DemandSource {

    private final String name;

    protected DemandSource(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
