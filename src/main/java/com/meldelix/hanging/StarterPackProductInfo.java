/*
 * Adapts a StarterPackProduct to PricedItem: the code is its productId, or null without a product,
 * and the price is 0.
 */
package com.meldelix.hanging;

public class StarterPackProductInfo implements PricedItem {
	private StarterPackProduct product;
	
	StarterPackProductInfo(StarterPackProduct product) {
		this.product = product;
	}
	
	@Override
	public String getCode() {
		return product != null ? product.productId : null;
	}

	@Override
	public double getPrice() {
		return 0;
	}
}
