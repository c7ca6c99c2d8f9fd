/*
 * Pairs an item key with a count. It is built either with a stored primary key or without one, and
 * its server id is always 0.
 */
package com.meldelix.wfframework.datamodel;

public class WFInventoryItem extends WFModelObject {
    private final String mKey;
    private final int mCount;

    public WFInventoryItem(String itemKey,
                           int itemCount) {
        this.mKey = itemKey;
        this.mCount = itemCount;
    }

    public WFInventoryItem(int pk,
                           String itemKey,
                           int itemCount) {
        super(pk);

        this.mKey = itemKey;
        this.mCount = itemCount;
    }

    @Override
    public long getServerId() {
        return 0;
    }

    public String getKey() {
        return mKey;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public String toString() {
        // For example, key "k" with count 3 prints as "<full class name: k (3)>".
        return String.format("<%s: %s (%d)>", this.getClass().getName(), this.getKey(), this.getCount());
    }
}
