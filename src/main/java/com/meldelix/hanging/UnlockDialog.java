/*
 * Modal that unlocks a shop item or a bundle with coins. Only one of product and bundleProduct is
 * set, depending on the constructor, and the OK button picks the unlock path by which one is
 * non-null. Each constructor calls populateButtons first, because it inflates and installs the
 * content view that populateDetails then searches. On OK, the cost is compared with the balance
 * passed in. Too few coins asks the listener for coins and keeps the dialog open, while enough
 * buys through the listener and dismisses.
 */
package com.meldelix.hanging;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class UnlockDialog extends Dialog {
	
	ShopItem product = null;	
	private CoinBundle bundleProduct = null;
	
	final ShopActionListener listener;
	
	public UnlockDialog(Context context, long coins, ShopActionListener listener, ShopItem product, CharSequence unlockDesc, Bitmap icon) {
		super(context, R.style.FloatingDialog);
		this.listener = listener;
		this.product = product;
		populateButtons(coins, product.getCost());
		populateDetails(unlockDesc, icon);
	}

	public UnlockDialog(Context context, long coins, ShopActionListener listener, CoinBundle bundleProduct, CharSequence unlockDesc, Bitmap icon) {
		super(context, R.style.FloatingDialog);
		this.listener = listener;
		this.bundleProduct = bundleProduct;
		// Bundles on sale cost their sale price; unlockBundle applies the same rule.
		populateButtons(coins, bundleProduct.isSale() ? bundleProduct.getOnSaleCost() : bundleProduct.getCoinCost());
		populateDetails(unlockDesc, icon);
	}
	
	/**
	 * Populate the details section of the dialog.
	 */
	private void populateDetails(CharSequence unlockDesc, Bitmap icon) {
		ImageView productIcon = (ImageView) findViewById(R.id.UnlockNowDialog_productIcon);
		// A null icon hides the image view instead of leaving an empty slot.
		if (icon != null) {
			productIcon.setImageBitmap(icon);
		} else {
			productIcon.setVisibility(View.GONE);
		}
		// A null description leaves the layout's own text.
		if (unlockDesc != null) {
			
			TextView iconDetails = (TextView) findViewById(R.id.Dialog_unlockIconAndDetails);
			iconDetails.setText(unlockDesc);
		}
	}
	
	/**
	 * Populate text fields and button listeners.
	 */
	private void populateButtons(long bankBalance, int cost) {
		View unlockView = LayoutInflater.from(getContext()).inflate(R.layout.unlock_now_dialog, null);

		//Coin cost
		TextView tvCoinCostValue = (TextView) unlockView.findViewById(R.id.Dialog_unlockCoinCostValue);
		// Zero or negative cost shows the free label.
		if(cost > 0){
			tvCoinCostValue.setText(String.valueOf(cost));
		}else{
			tvCoinCostValue.setText(R.string.txt_unlock_free);
		}
		
		//Bank balance
		TextView tvBankCost = (TextView) unlockView.findViewById(R.id.Dialog_unlockBankCost);
		// The balance is the one passed at construction and is not refreshed while the dialog is
		// open.
		tvBankCost.setText(String.valueOf(bankBalance));
		ImageView ivCancel = (ImageView) unlockView.findViewById(R.id.Dialog_unlockPopupCancel);
		ivCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
				dismiss();
			}

		});

		ImageView ivOk = (ImageView) unlockView.findViewById(R.id.Dialog_unlockOkButton);
		ivOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
				if (UnlockDialog.this.product != null) {
					unlockProduct(bankBalance);
				} else {
					unlockBundle(bankBalance);
				}
			}

		});

		ImageView ivBuy = (ImageView) unlockView.findViewById(R.id.Dialog_unlockBuyButton);
		ivBuy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
				// The store is opened through the listener before the dialog closes.
				listener.openStore();
				dismiss();
			}

		});
		addContentView(unlockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(unlockView);
	}

	final void unlockProduct(long bankBalance) {
		// Example: cost 120 with balance 100 calls requestCoinsFor and leaves the dialog open;
		// cost 100 with balance 100 buys and dismisses.
		if (product.getCost() > bankBalance) {
			listener.requestCoinsFor(product);
		} else {
			listener.buyProduct(product);
			dismiss();
		}
	}

	final void unlockBundle(long bankBalance) {
		// Same sale rule as the bundle constructor, so the price shown and the price checked
		// agree.
		int cost = bundleProduct.isSale() ? bundleProduct.getOnSaleCost() : bundleProduct.getCoinCost();
		if (cost > bankBalance) {
			listener.requestCoinsFor(bundleProduct);
		} else {
			listener.buyProduct(bundleProduct);
			dismiss();
		}
	}
}
