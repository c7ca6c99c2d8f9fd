/*
 * Shows store items in a three-column grid and turns a tap into a selection, an unlock dialog or a
 * direct purchase. setProducts builds the CustomizeAdapter that refresh, setPurchasedProductIds,
 * setSelectedProduct, getSelectedProductId, clearSelection and the icon lookup all use, so it must
 * run first. A tap is routed by item type. Shop items and bundles check ownership against a fixed
 * default key set plus the inventory provider. Owned ones are selected, while unowned ones open an
 * UnlockDialog or go to ShopActionListener.buyBundle. Coin packs go straight to the listener.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductGridView extends GridView {
	private static final String TAG = ProductGridView.class.getSimpleName();
	/**
	 * Copy of the last collection passed to setProducts; an empty list rather than null once set,
	 * null before.
	 */
	private List<StoreItem> products = null;
	CustomizeAdapter productAdapter = null;
	/**
	 * Bundles searched by findBundleFor; null until setPurchasableProducts is called, which must
	 * happen before a tap on an unowned shop item.
	 */
	private List<CoinBundle> purchasableProducts = null;
	/**
	 * Holds only the dialog built by onCharacterClicked, so dismissPurchaseDialog can close it;
	 * the dialog's dismiss listener clears it again.
	 */
	UnlockDialog purchaseDialog = null;

	/**
	 * Keys treated as owned whatever the inventory says; merged into every owned-id set handed to
	 * the adapter and checked by isOwnedProduct.
	 */
	private static final Set<String> defaultOwnedIds = new HashSet<String>();
	static {
		defaultOwnedIds.add("AVT_AMY");
		defaultOwnedIds.add("AVT_BOB");
		defaultOwnedIds.add("AVT_DAX");
		defaultOwnedIds.add("AVT_LIZ");
		defaultOwnedIds.add("AVT_NED");
		defaultOwnedIds.add("BAL_DEFAULT");
		defaultOwnedIds.add("BKG_DEFAULT");
	}

	/**
	 * Keys of placeholder items on which taps are ignored.
	 */
	private static final Set<String> stayTuneIds = new HashSet<String>();
	static {
		stayTuneIds.add("AVT_STAY_TUNE");
		stayTuneIds.add("BAL_STAY_TUNE");
	}
	
	private final ShopActionListener actionListener;
	
	public ProductGridView(Context context, ShopActionListener actionListener) {
		super(context);
		this.actionListener = actionListener;
		
		setNumColumns(3);
		setSelector(android.R.color.transparent);
		// Spread three columns evenly across the measured width
		post(new Runnable() {
			@Override
			public void run() {
				// 89 dp converted to pixels is the minimum width per column, and the width left
				// after three such columns is split into four equal gaps. Example: density 2 and
				// width 1080 give 178 px columns, (1080 - 534) / 4 = 136 px side padding and 68 px
				// horizontal spacing.
				int minProductWidth = (int)(89 * getContext().getResources().getDisplayMetrics().density);
				int leftPadding = (getWidth() - (minProductWidth * 3)) / 4;
				
				setPadding(leftPadding, 0, leftPadding, 0);
				setHorizontalSpacing(leftPadding / 2);
				setVerticalSpacing(0);
			}
		});
		
		setOnItemClickListener(itemClickListener);
	}
	
	public void setProducts(Collection<StoreItem> result, Set<String> purchasedProductIds, String selectedId, CustomizeTab tab) {
		products = result != null ? new ArrayList<StoreItem>(result) : new ArrayList<StoreItem>();
		// The default keys are added into the caller's own set, which the adapter then receives.
		purchasedProductIds.addAll(defaultOwnedIds);
		productAdapter = new CustomizeAdapter(getContext(), products, purchasedProductIds, tab);
		setAdapter(productAdapter);
		// The selection is set after setAdapter so the new adapter carries it.
		productAdapter.setSelectedId(selectedId);
	}
	
	public List<StoreItem> getProducts() {
		return products;
	}
	
	public void refresh() {
		// Requires setProducts to have run; productAdapter is null before that.
		productAdapter.notifyDataSetChanged();
	}
	
	public void setPurchasedProductIds(Set<String> purchasedProductIds) {
		// Same merge as setProducts: the default keys go into the passed set before the adapter
		// takes it.
		purchasedProductIds.addAll(defaultOwnedIds);
		productAdapter.setOwnedIds(purchasedProductIds);
	}
	/**
	 * Returns true for null, so callers treat a null item as a placeholder and stop before
	 * dereferencing it.
	 */
	static boolean isStayTuneProduct(StoreItem product)
	{
		if (product == null) {
			return true;
		}
		return stayTuneIds.contains(product.getKey());
	}
	private static boolean isOwnedProduct(StoreItem product) {

			// Checks the fixed default keys first, then asks the inventory provider; the adapter's
			// owned-id set is not consulted here.
			return defaultOwnedIds.contains(product.getKey())
					|| ServiceLocator2.getInventoryProvider().hasItem(product.getKey());
	}
	/* Select shop item */
	private final OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dispatches on the runtime type of the adapter item at the tapped position; items of
			// any other type do nothing.
			if(productAdapter.getProductAt(position) instanceof ShopItem){
				onCharacterClicked((ShopItem)productAdapter.getProductAt(position));
			}else if(productAdapter.getProductAt(position) instanceof PackItem){
				ProductGridView.this.onCoinPackClicked((PackItem)productAdapter.getProductAt(position));
			}else if(productAdapter.getProductAt(position) instanceof CoinBundle){
				ProductGridView.this.onBundleClicked((CoinBundle)productAdapter.getProductAt(position));
			}
		}
	};
	
	/**
	 * The dialog is built even for owned items but shown only when no matching bundle exists or
	 * the bundle has no mtx identifier (not sold for money). Otherwise the bundle is bought directly.
	 */
	public void onCharacterClicked(final ShopItem product) {
		if (isStayTuneProduct(product)) {
			return;
		}
		boolean isOwned = isOwnedProduct(product);
		String unlockMessage = getUnlockMessage(product.getType());
		Bitmap bitmap = loadProductIcon(product);
		// The balance shown and checked by the dialog is the current user's coin count read here;
		// it is not updated while the dialog stays open.
		purchaseDialog = new UnlockDialog(actionListener.getActivity2(), ServiceLocator2.getSessionManager().getCurrentUser().getCoin(), actionListener, product, unlockMessage, bitmap);
		purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clears the reference so dismissPurchaseDialog does not act on a closed dialog.
				purchaseDialog = null;
			}
		});
		if (isOwned) {
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SELECT);
			setSelectedProduct(product);
		} else {
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
			CoinBundle bundle = findBundleFor(product);
			if (bundle == null || TextUtils.isEmpty(bundle.getMtxIdentifier())) {
				purchaseDialog.show();
			} else {
				actionListener.buyBundle(bundle);
			}
		}
	}
	
	private Bitmap loadProductIcon(StoreItem item) {
		Bitmap iconBitmap = null;
		// The icon comes from the adapter's lookup by item key; null when no entry matches, and
		// UnlockDialog then hides its icon view.
		ConfigEntry entry = productAdapter.getLookup().findProduct(item.getKey());
		if (entry != null) {
			iconBitmap = ServiceLocator.getAssetStore().loadBitmap(entry.getId());
		}
		return iconBitmap;
	}
	
	private String getUnlockMessage(String type) {
		// Any type other than the three known ones yields null, which leaves UnlockDialog's detail
		// text as laid out.
		return "avatar".equals(type) ? getContext().getString(R.string.txt_unlock_character)
				: "balloon".equals(type) ? getContext().getString(R.string.txt_unlock_balloons)
				: "background".equals(type) ? getContext().getString(R.string.txt_unlock_backgrounds)
				: null;
	}
	
	public void onBundleClicked(CoinBundle product) {
		if (isStayTuneProduct(product)) {
			return;
		}
		if (isOwnedProduct(product)) {
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SELECT);
			setSelectedProduct(product);
		} else {
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
			if (TextUtils.isEmpty(product.getMtxIdentifier())) {
				// Every bundle uses the background unlock text.
				String unlockMessage = getUnlockMessage("background");
				Bitmap bitmap = loadProductIcon(product);
				// This dialog is not stored in purchaseDialog, so dismissPurchaseDialog cannot
				// close it.
				new UnlockDialog(actionListener.getActivity2(), ServiceLocator2.getSessionManager().getCurrentUser().getCoin(), actionListener, product, unlockMessage, bitmap).show();
			} else {
				actionListener.buyBundle(product);
			}
		}
	}
	
	private CoinBundle findBundleFor(ShopItem product) {
		// Matches only on the first product listed in each bundle and returns the first bundle, in
		// list order, whose first product identifier equals the item key; bundles with no products
		// are skipped.
		for (int i=0; i < purchasableProducts.size(); i++) {
			CoinBundle bundle = purchasableProducts.get(i);
			if (bundle.getProducts().size() > 0) {
				String bundleProductKey = bundle.getProducts().get(0).getProductIdentifier();
				if (product.getKey().equals(bundleProductKey)) {
					return bundle;
				}
			}
		}
		return null;
	}
	
	public void onCoinPackClicked(PackItem product) {
		actionListener.buyCoinPack(product);
	}

	public void setSelectedProduct(StoreItem product)
	{
		// Marks the item in the adapter first, then notifies the listener: buyAvatar for shop
		// items, requestCoinsForBundle for bundles; other types are only marked.
		productAdapter.setSelected(product);
		if (product instanceof ShopItem) {
			actionListener.buyAvatar((ShopItem)product);
		
		} else if (product instanceof CoinBundle) {
			actionListener.requestCoinsForBundle((CoinBundle)product); 
		}
	}
	
	public String getSelectedProductId()
	{
		return productAdapter.getSelectedId();
	}

	public void clearSelection()
	{
		// Like the other adapter calls, this needs setProducts to have run.
		productAdapter.setSelectedId(null);
	}

	public void setPurchasableProducts(ArrayList<CoinBundle> purchasableProducts) {
		this.purchasableProducts = purchasableProducts;
	}

	public void dismissPurchaseDialog() {
		// Guarded so repeated calls, or calls after the dialog has closed, do nothing.
		if (purchaseDialog != null && purchaseDialog.isShowing()) {
			purchaseDialog.dismiss();
			purchaseDialog = null;
		}
	}
}
