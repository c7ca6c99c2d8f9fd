/*
 * Orders store items by StoreItem.PRIORITY_ORDER and breaks ties by ascending price, but only when
 * both items are PackItems; other ties stay equal.
 */
package com.meldelix.hanging;

import java.util.Comparator;

final class PackItemComparator implements Comparator<StoreItem> {
  @Override
  public int compare(StoreItem item1, StoreItem item2) {
    int result = StoreItem.PRIORITY_ORDER.compare(item1, item2);
    if (result == 0) {
      if (item1 instanceof PackItem && item2 instanceof PackItem) {
        result = Double.compare(((PackItem)item1).getPrice(), ((PackItem)item2).getPrice());
      }
    }
    return result;
  }
}
