package com.meldelix.hanging;

/**
 * The most basic form of a config entry.
 */
public class ConfigEntry {

    /** The name of the data entry. */
    private final String name;

    /** The id of the data entry. */
    private final String id;

    /**
     * Constructs the config entity from the given name and id.
     * @param name - The name of the data entry.
     * @param id - The id of the data entry.
     */
    public ConfigEntry(final String name, final String id) {
        // Name and id are stored as given, with no null check. Both are fixed for the entry's
        // lifetime.
        this.name = name;
        this.id = id;
    }

    /**
     * Returns the name of this data entry.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the id of this data entry.
     */
    public String getId() {
        return id;
    }
}
