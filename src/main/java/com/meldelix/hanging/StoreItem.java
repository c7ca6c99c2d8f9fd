/*
 * Holds one store entry, with every value fixed by the constructor and read through getters.
 * PRIORITY_ORDER sorts entries by priority, and toString gives a short debug line that a subclass
 * extends through getExtraInfo.
 */
package com.meldelix.hanging;

import java.util.Comparator;

/**
 * Something the store offers, identified by its key.
 */
public class StoreItem {

    /**
     * Lower priority values come first.
     */
    public static final Comparator<StoreItem> PRIORITY_ORDER = new Comparator<StoreItem>() {
        @Override
        public int compare(StoreItem a, StoreItem b) {
            // Compares instead of subtracting, so priorities far apart, such as Integer.MIN_VALUE
            // and 1, cannot overflow into the wrong sign. Equal priorities return 0, so a stable
            // sort such as Collections.sort keeps their order.
            return a.getPriority() < b.getPriority() ? -1 : (a.getPriority() == b.getPriority() ? 0 : 1);
        }
    };

    private final String key;
    private final String image;
    private final String name;
    private final String description;
    private final int priority;
    private final boolean hot;
    private final boolean sale;
    private final boolean newItem;

    public StoreItem(String key, String image, String name, String description, int priority,
            boolean hot, boolean sale, boolean newItem) {
        this.key = key;
        this.image = image;
        this.name = name;
        this.description = description;
        this.priority = priority;
        this.hot = hot;
        this.sale = sale;
        this.newItem = newItem;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isSale() {
        return sale;
    }

    public boolean isNewItem() {
        return newItem;
    }

    /**
     * What a subclass adds to toString().
     */
    protected String getExtraInfo() {
        return "";
    }

    @Override
    public String toString() {
        // With key "coins", priority 3 and no extra info, this gives <StoreItem: key:coins,
        // priority:3, > and the trailing comma stays even when getExtraInfo is empty.
        return String.format("<%s: key:%s, priority:%s, %s>", getClass().getSimpleName(), key,
                Integer.toString(priority), getExtraInfo());
    }
}
