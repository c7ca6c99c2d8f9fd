/*
 * A store item sold as a pack, adding a fixed pack size and a price to the StoreItem fields. Its
 * COMPARATOR orders items by priority, then by price.
 */
package com.meldelix.hanging;

import java.util.Comparator;

public class PackItem extends StoreItem implements PricedItem {
	
	public static final Comparator<StoreItem> COMPARATOR = new PackItemComparator();
	
	private final int packSize;
	private final double price;
	
	public PackItem(String key, String productCode, String name, String imageUrl,
            int priority, int packSize, double price, boolean isHot, boolean onSale,
            boolean isFeatured) {
      super(key, productCode, name, imageUrl, priority, isHot, onSale, isFeatured);
      this.packSize = packSize;
      this.price = price;
    }
	
	public int getPackSize() {
      return packSize;
    }

	@Override
    public double getPrice() {
      return price;
    }

	@Override
	protected String getExtraInfo() {
      return String.format("packSize=%s", Integer.toString(packSize));
    }

  @Override
  public String getCode() {
    // Reports the key, not the productCode passed to the constructor.
    return getKey();
  }
}
