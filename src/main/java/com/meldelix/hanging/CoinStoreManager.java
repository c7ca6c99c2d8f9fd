/*
 * Forwards each catalog load, unlock and validation request to the API from ServiceLocator2, with
 * a callback object that turns the reply into the caller's ResultCallback4; all of them use the
 * same thread mode. init must come first, because it stores the application context that every
 * call except requestAttValidation passes on, and that isEnabled and createDialog depend on. The
 * ready and billingAvailable flags are plain state, changed only through their setters.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

/**
 * The coin store on the game server: catalog loads, unlocks bought with coins, and the carrier
 * purchase validation. Billing availability is reported by the store screen's billing view.
 */
public class CoinStoreManager implements CoinStore {

	private Context context;
	private boolean ready = false;
	private boolean billingAvailable = false;

	@Override
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean isEnabled() {
		// Becomes true once init has run.
		return context != null;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	/**
	 * ready starts false, and this class never sets it itself.
	 */
	void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public boolean isBillingAvailable() {
		return billingAvailable;
	}

	@Override
	public void setBillingAvailable(boolean available) {
		this.billingAvailable = available;
	}

	@Override
	public void loadBundles(ResultCallback4<List<ShopItem>> callback) {
		// Only this load passes true to StoreListCallback; the other two loads pass false.
		ServiceLocator2.getHangmanApi().fetchAchievements(context, new StoreListCallback(this, context, callback, true), ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void loadCoinBundles(ResultCallback4<List<CoinBundle>> callback) {
		ServiceLocator2.getHangmanApi().fetchNotifications(context, new StoreListCallback(this, context, callback, false), ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void loadProducts(ResultCallback4<List<PackItem>> callback) {
		ServiceLocator2.getHangmanApi().fetchShopItems(context, new StoreListCallback(this, context, callback, false), ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void unlock(String productKey, ResultCallback4 callback) {
		ServiceLocator2.getHangmanApi().buyCoins(context, productKey, new UnlockResultCallback(this, context, callback), ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public void requestAttValidation(Context context, String productCode, String carrierId, ResultCallback4 callback) {
		// Uses the context passed in, not the one init stored.
		ServiceLocator2.getHangmanApi().checkUsernameAvailable(context, productCode, carrierId, new AttValidationCallback(this, context, callback), ThreadMode2.BackgroundThreadCallbackToUI);
	}

	@Override
	public BaseDialogFragment createDialog(int requestCode) {
		// Throws NullPointerException if init has not run, since context is still null.
		return WFNewAlertDialogFragment.newInstance(context, requestCode,
				context.getString(R.string.txt_billing_not_supported_title),
				context.getString(R.string.txt_billing_not_supported_message));
	}
}
