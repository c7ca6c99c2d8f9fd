package com.meldelix.hanging;

/**
 * Something the billing flow can sell: the store code it is bought under and its price.
 */
public interface PricedItem {

	public String getCode();

	public double getPrice();
}
