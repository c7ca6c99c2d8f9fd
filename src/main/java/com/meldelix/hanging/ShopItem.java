/*
 * A store item bought for an integer cost, carrying a quantity, several dates, a type and a
 * single-use flag. The constructor ends by parsing the inherited description into a second name, a
 * bonus, a bonus percentage and a non-sale price, which the getters and getExtraInfo expose.
 * Equality and hashing use only the key and the exact class.
 */
package com.meldelix.hanging;

import java.util.Date;

public class ShopItem extends StoreItem {
	
	private final int quantity;
	private final int cost;
	
	private final Date startDate;
	@SuppressWarnings("unused")
  private final Date endDate;
	@SuppressWarnings("unused")
  private final Date createdDate;
	private final Date expireDate;
	
	private double nonSalePrice;
	
	private final String type;
	private final boolean singleUse;
	private final int sortOrder;
	
	private String name2 = ""; // Name parsed from the description
	private int bonus; // Bonus parsed from the description
	private int bonusPct; // Bonus percentage
	
	public ShopItem(String key, String name, String imageUrl, String productCode,
            int priority, int quantity, int cost, Date startDate, Date endDate,
            Date createdDate, Date expireDate, String type,
            boolean singleUse, boolean isHot, boolean onSale, boolean isFeatured, int sortOrder) {
      super(key, productCode, name, imageUrl, priority, isHot, onSale, isFeatured);
      this.quantity = quantity;
      this.cost = cost;
      this.startDate = startDate;
      this.endDate = endDate;
      this.createdDate = createdDate;
      this.expireDate = expireDate;
      this.type = type;
      this.singleUse = singleUse;
      this.sortOrder = sortOrder;
      // Runs last, once every field is set; it reads getDescription from StoreItem, so the
      // description must already be in place when super returns.
      parseDetails();
    }
	
	public int getCost() {
      return cost;
    }
	
	public int getSortOrder() {
      return sortOrder;
    }
	
	public String getType() {
      return type;
    }
	
	@Override
	public boolean equals(Object object) {
	  if (this == object) {
	    return true;
	  }
      // Comparing getClass rather than using instanceof means a subclass instance never equals a
      // ShopItem with the same key, which keeps equals symmetric; hashCode uses the same key, so
      // equal items hash alike.
      if (object != null && object.getClass() == this.getClass()) {
        return ((ShopItem)object).getKey().equals(getKey());
      }
      return false;
    }

	@Override
	public int hashCode() {
      return getKey().hashCode();
    }
	
	@Override
	protected String getExtraInfo() {
      return String.format("name:%s, qty:%s, cost:%s, type:%s, singleUse:%s",
          getName2(), Integer.toString(quantity), Integer.toString(cost), type,
          Boolean.toString(singleUse));
    }
	
	private void parseDetails() {
      String details = getDescription(); // (e.g. Name:xyz;Bonus:2;BonusPct:4)
      if (details != null && details.length() != 0) {
        String[] groups = details.split(";");
        // Walking the groups from last to first makes the first occurrence of a key win. For
        // "Bonus:2;Bonus:5", index 1 sets bonus to 5, then index 0 overwrites it with 2. Unknown
        // keys are ignored.
        for (int i = groups.length - 1; i >= 0; --i) {
          if (groups[i].length() != 0) {
            // Splitting on ":" keeps only the text up to a second colon, so "Name:a:b" gives name2
            // "a". Groups without a colon, or with an empty value, are skipped.
            String[] parts = groups[i].split(":");
            if (parts.length >= 2 && parts[1].length() != 0) {
              if ("Name".equals(parts[0]) && parts.length > 1 && parts[1].length() > 0) {
                name2 = parts[1];
              } else if ("Bonus".equals(parts[0])) {
                // A non-numeric Bonus or BonusPct value makes parseInt throw
                // NumberFormatException, which escapes the constructor.
                bonus = Integer.parseInt(parts[1]);
              } else if ("BonusPct".equals(parts[0])) {
                bonusPct = Integer.parseInt(parts[1]);
              } else if ("NonSalePrice".equals(parts[0])) {
                nonSalePrice = Double.parseDouble(parts[1]);
              }
            }
          }
        }
      }
    }
	
	public Date getExpireDate() {
      return expireDate;
    }

	/**
	 * The name given in the description's "Name:" entry, or "".
	 */
	public String getName2() {
      return name2;
    }

	/**
	 * True when the description gives a bonus.
	 */
	public boolean isBonus() {
      return bonus > 0;
    }
}
