/*
 * Callbacks through which the store grid and UnlockDialog reach the host activity, open the store,
 * and request purchases or coin top-ups.
 */
package com.meldelix.hanging;

import android.app.Activity;

public interface ShopActionListener {

	public Activity getActivity2();
	
	public void openStore();
	
	public void requestCoinsFor(StoreItem product);
		
	public void buyProduct(StoreItem product);
	
	public void requestCoinsForBundle(CoinBundle bundle);
	
	public void buyAvatar(ShopItem avatarCost);
	
	public void buyCoinPack(PackItem packItem);
	
	public void buyBundle(CoinBundle bundle);

}
