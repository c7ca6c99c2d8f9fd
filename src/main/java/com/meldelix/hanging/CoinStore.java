package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

/**
 * The coin store: the catalog of items bought with coins, coin packs and packages from the game
 * server, unlocking an item with coins, and whether buying coins for money is available.
 */
public interface CoinStore {

	void init(Context context);

	/**
	 * True once the store is set up, so the store screens can open.
	 */
	boolean isEnabled();

	/**
	 * True once the store's catalog has loaded from the server.
	 */
	boolean isReady();

	boolean isBillingAvailable();

	void setBillingAvailable(boolean available);

	/**
	 * Items bought with coins (coin_products): avatars, balloons, backgrounds, lifelines.
	 */
	void loadBundles(ResultCallback4<List<ShopItem>> callback);

	/**
	 * Packages (packages), several products sold together.
	 */
	void loadCoinBundles(ResultCallback4<List<CoinBundle>> callback);

	/**
	 * Coin packs sold for money (mtx_products).
	 */
	void loadProducts(ResultCallback4<List<PackItem>> callback);

	/**
	 * Buys the item with coins; the callback gets the WFBuyCoinProductResult.
	 */
	void unlock(String productKey, ResultCallback4 callback);

	/**
	 * Sends a carrier-billed (AT&T) purchase for validation; the callback gets a Boolean.
	 */
	void requestAttValidation(Context context, String productCode, String carrierId, ResultCallback4 callback);

	/**
	 * The dialog telling that coins cannot be bought on this device.
	 */
	BaseDialogFragment createDialog(int requestCode);
}
