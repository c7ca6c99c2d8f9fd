/*
 * Shows the starter pack offer for the configured coin value and starts its purchase with the base
 * class's startPurchase, which reports back through the BillingView methods here. After a
 * successful purchase it shows a progress dialog, reloads user data and logs the new coin count.
 * It then finishes the activity and opens the completion screen whatever the reload outcome. Each
 * step logs a StarterPackManager event, with the shown count or the user's coin count as values.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.hanging.ui.settings.store.StarterPackCompleteActivity;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Starter pack offer. The buy button gets its listener only when billing calls onBillingReady.
 */
public class StarterPackFragment extends BillingFragment implements BillingView {
	
	private View buyNowButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.starter_pack_view, container, false);
		
		// The product is looked up from the current config value here and again when buy is
		// tapped, so display and purchase each follow the value at the time it is read.
		StarterPackProduct product = StarterPackProduct.fromCoinCount(HangingAppConfig.getStarterPackValue());
		
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "ArielRoundedBold.ttf");
		
		ImageView coinStackImage = (ImageView) rootView.findViewById(R.id.starter_pack_coin_value_image);
		coinStackImage.setImageResource(product.imageResId);
		
		TextView limitedTimeText = (TextView) rootView.findViewById(R.id.starter_pack_limited_time_text);
		limitedTimeText.setTypeface(typeface);
		
		TextView descriptionText = (TextView) rootView.findViewById(R.id.starter_pack_description_text);
		descriptionText.setTypeface(typeface);
		descriptionText.setText(getDelegate().getDescriptionResId());
		
		TextView discountedPriceText = (TextView) rootView.findViewById(R.id.starter_pack_discounted_price_text);
		discountedPriceText.setTypeface(typeface);
		discountedPriceText.setText(product.discountPriceResId);
		
		TextView originalPriceText = (TextView) rootView.findViewById(R.id.starter_pack_original_price_text);
		originalPriceText.setTypeface(typeface);
		// Strikes through the original price so the discounted price reads as the current one.
		originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceText.setText(product.originalPriceResId);
		
		rootView.findViewById(R.id.starter_pack_close_button).setOnClickListener(closeListener);
		
		buyNowButton = rootView.findViewById(R.id.starter_pack_buy_now_button);
		
		// Registers as the BillingView. buyNowButton is assigned above because onBillingReady may
		// use it.
		setView(this);
		
		// Log event
		StarterPackManager.logStarterPackEvent("viewed", StarterPackManager.getShownCountString(), "");
		// The coin count is logged as both event values, and only when a user session exists.
		WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();
		if (currentUser != null) {
			String coins = String.valueOf(currentUser.getCoin());
			StarterPackManager.logStarterPackEvent("prepurchase_coins", coins, coins);
		}
		
		return rootView;
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StarterPackManager.logStarterPackEvent("clicked_exit", StarterPackManager.getShownCountString(), "");
			
			Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	};
	

	private View.OnClickListener buyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			StarterPackManager.logStarterPackEvent("clicked_buy", StarterPackManager.getShownCountString(), "");
			
			StarterPackProduct product = StarterPackProduct.fromCoinCount(HangingAppConfig.getStarterPackValue());
			startPurchase(product.toProductInfo());
		}
	};
	
	@Override
	protected StarterPackContent getDelegate() {
		// The host's delegate must implement StarterPackContent, or this cast throws
		// ClassCastException.
		return (StarterPackContent) super.getDelegate();
	}

	@Override
	public void onBillingReady() {
		buyNowButton.setOnClickListener(buyListener);
	}

	@Override
	public void showStoreError(BillingError error) {
		// Only the billing-not-supported error shows a dialog; any other BillingError produces no
		// UI here.
		if (error == BillingError.BILLING_NOT_SUPPORTED) {
			WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.WFPaymentFragment_BillingNotSupported.getIndex());
			builder.setTitle(getString(R.string.txt_billing_cannot_connect_title));
			builder.setMessage(getString(R.string.txt_billing_cannot_connect_message));
			builder.setPositiveText(R.string.btn_ok);
			showDialog(builder.build());
		}
	}

	/**
	 * Messages and cancellation show nothing, and the offer stays open.
	 */
	@Override
	public void showMessage(String key) {}

	@Override
	public void onPurchaseCancelled(String key) {}

	@Override
	public void onPurchaseFailed(String key) {
		StarterPackManager.logStarterPackEvent("transaction_failed", StarterPackManager.getShownCountString(), "");
		// isAdded guards showDialog so a callback arriving after detach shows nothing, while the
		// failure is still logged.
		if (isAdded()) {
			showDialog(WFNewAlertDialogFragment.newInstance(getContext(),
					HangingDialogId.HangingCustomizeFragment_CoinPackPurchaseError.getId(),
					getString(R.string.txt_oops),
					getString(R.string.txt_billing_purchase_error_message)));
		}
	}

	@Override
	public void onPurchaseSucceeded(String key) {
		StarterPackManager.logStarterPackEvent("transaction_completed", StarterPackManager.getShownCountString(), "");
		if (isAdded()) {
			// The progress dialog id matches the one dismissed in finishPurchaseFlow.
			showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(),
					HangingDialogId.HangingCustomizeFragment_PurchasingCoins.getId(),
					getString(R.string.txt_purchase_in_progress)));
		}
		
		// Both result paths end in finishPurchaseFlow, so the screen closes whether or not the
		// user data reload succeeds.
		ServiceLocator2.getGameManager().loadUserData(new ResultCallback4() {
			@Override
			public void onComplete(Object result) {
				onPurchaseComplete((WFUserData)result);
			}

			@Override
			public void onError(ErrorCode errorCode, String errorMessage) {
				finishPurchaseFlow();
			}
			
			public void onPurchaseComplete(WFUserData wfUserData) {
				finishPurchaseFlow();
			}
			
			// Logs the refreshed coin count, dismisses the progress dialog, then finishes this
			// activity and starts the completion activity; with no activity attached, nothing
			// after the dismiss runs.
			private void finishPurchaseFlow() {
				WFUser currentUser = ServiceLocator2.getSessionManager().getCurrentUser();
				if (currentUser != null) {
					String coins = String.valueOf(currentUser.getCoin());
					StarterPackManager.logStarterPackEvent("postpurchase_coins_count", coins, coins);
				}
				dismissDialog(HangingDialogId.HangingCustomizeFragment_PurchasingCoins.getId());
				
				Activity activity = getActivity();
				if (activity != null) {
					if (!activity.isFinishing()) {
						activity.finish();
					}
					startActivity(new Intent(activity, StarterPackCompleteActivity.class));
				}
			}
		});
	}
}
