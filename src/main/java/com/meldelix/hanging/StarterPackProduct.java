/*
 * Enum of starter pack offers keyed by coinCount. Each constant carries a drawable id, original
 * and discount price string ids, a store product id and a label. fromCoinCount picks a constant by
 * exact coinCount match and falls back to DEFAULT. toProductInfo wraps a constant as a PricedItem.
 */
package com.meldelix.hanging;

public enum StarterPackProduct {
	COINS_400(3, R.drawable.popup_400coins, R.string.hwf_txt_starter_pack_price_original_499, R.string.hwf_txt_starter_pack_price_discount_099, "com.meldelix.hanging.android.starterpack.1", "400_coins"),
	COINS_850(4, R.drawable.popup_850coins, R.string.hwf_txt_starter_pack_price_original_999, R.string.hwf_txt_starter_pack_price_discount_199, "com.meldelix.hanging.android.starterpack.2", "850_coins"),
	COINS_1750(5, R.drawable.popup_1750coins, R.string.hwf_txt_starter_pack_price_original_1999, R.string.hwf_txt_starter_pack_price_discount_399, "com.meldelix.hanging.android.starterpack.3", "1750_coins"),

	// Default to the lowest pack
	DEFAULT(Integer.MAX_VALUE, R.drawable.popup_400coins, R.string.hwf_txt_starter_pack_price_original_499, R.string.hwf_txt_starter_pack_price_discount_099, "com.meldelix.hanging.android.starterpack.1", "400_coins");

	public final int coinCount;
	public final int imageResId;
	public final int originalPriceResId;
	public final int discountPriceResId;
	public final String productId;
	public final String displayLabel;
	
	/**
	 * Parameter names differ from the fields: itemCode becomes productId, retentionProduct becomes
	 * displayLabel and priceResId becomes discountPriceResId.
	 */
	StarterPackProduct(int coinAmount, int imageResId, int originalPriceResId, int priceResId, String itemCode, String retentionProduct) {
		this.coinCount = coinAmount;
		this.imageResId = imageResId;
		this.originalPriceResId = originalPriceResId;
		this.discountPriceResId = priceResId;
		this.productId = itemCode;
		this.displayLabel = retentionProduct;
	}
	
	/**
	 * Scans values() in declaration order with an exact match, so 4 returns COINS_850 and 400
	 * returns DEFAULT. Integer.MAX_VALUE matches DEFAULT directly.
	 */
	public static StarterPackProduct fromCoinCount(int amount) {
        for(StarterPackProduct product : StarterPackProduct.values()) {
            if(amount == product.coinCount) {
            	return product;
            }
        }
		
		return DEFAULT;
	}
	
	public StarterPackProductInfo toProductInfo() {
		return new StarterPackProductInfo(this);
	}
}
