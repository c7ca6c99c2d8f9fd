package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Items of one customize store tab, sorted by priority (coin packs then by price). Each cell is a
 * ProductView showing the item's icon, price, owned state and the current selection.
 */
public class CustomizeAdapter extends BaseAdapter
{
	protected final Context context;
	private final List<StoreItem> items;
	private Set<String> ownedIds;
	private final CustomizeTab tab;
	private final ProductCatalog lookup;
	private String selectedId = null;

	public CustomizeAdapter(Context context, List<StoreItem> items, Set<String> purchasedItemKeys, CustomizeTab tab)
	{
		this.context = context;
		// A null list (coin packs not loaded) shows an empty tab.
		this.items = items != null ? new ArrayList<StoreItem>(items) : new ArrayList<StoreItem>();
		Collections.sort(this.items, PackItem.COMPARATOR);
		this.ownedIds = purchasedItemKeys;
		this.tab = tab;
		this.lookup = new ProductCatalog();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public StoreItem getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public StoreItem getProductAt(int position)
	{
		return getItem(position);
	}

	public ProductCatalog getLookup()
	{
		return lookup;
	}

	public CustomizeTab getTab()
	{
		return tab;
	}

	public void setOwnedIds(Set<String> ownedIds)
	{
		this.ownedIds = ownedIds;
		notifyDataSetChanged();
	}

	public void setSelected(StoreItem product)
	{
		setSelectedId(product != null ? product.getKey() : null);
	}

	public void setSelectedId(String key)
	{
		this.selectedId = key;
		notifyDataSetChanged();
	}

	public String getSelectedId()
	{
		return selectedId;
	}

	protected ProductView createItemView(View convertView)
	{
		return convertView == null ? new ProductView(this.context) : (ProductView) convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ProductView view = createItemView(convertView);
		final StoreItem item = getItem(position);
		final boolean selected = item.getKey().equals(selectedId);
		final boolean owned = ownedIds != null && ownedIds.contains(item.getKey());
		final boolean stayTune = ProductGridView.isStayTuneProduct(item);
		final Bitmap icon = loadIcon(item);

		if (item instanceof PackItem) {
			// Coin packs show their coin amount in place of a coin price.
			final PackItem pack = (PackItem) item;
			view.setIconBitmap(icon, selected, pack.getPackSize(), false, true, item.isHot(), false, 0, false);
			view.setCoinPackData(pack);
		} else if (item instanceof ShopItem) {
			final ShopItem shopItem = (ShopItem) item;
			view.setIconBitmap(icon, selected, shopItem.getCost(), owned, false, item.isHot(), item.isSale(), shopItem.getCost(), stayTune);
		} else if (item instanceof CoinBundle) {
			final CoinBundle bundle = (CoinBundle) item;
			if (TextUtils.isEmpty(bundle.getMtxIdentifier())) {
				// Bought with coins: the sale cost replaces the coin cost while on sale.
				final int cost = item.isSale() ? bundle.getOnSaleCost() : bundle.getCoinCost();
				view.setIconBitmap(icon, selected, cost, owned || bundle.isPurchased(), false, item.isNewItem(), item.isSale(), bundle.getCoinCost(), false);
			} else {
				// Bought with money, so the price is a label rather than coins.
				final String price = String.format("$%.2f", bundle.getPrice());
				view.setIconBitmapWithLabel(icon, selected, price, owned || bundle.isPurchased(), false, false, item.isNewItem(), false, price);
			}
		}
		return view;
	}

	/**
	 * The image named by the product catalog entry for the item's key, else the item's own store
	 * image (e.g. "avatar_kim.png"); null when the asset store has neither.
	 */
	private Bitmap loadIcon(StoreItem item)
	{
		final ConfigEntry entry = lookup.findProduct(item.getKey());
		final String imageName = entry != null ? entry.getId() : item.getImage();
		return imageName != null && imageName.length() > 0 ? ServiceLocator.getAssetStore().loadBitmap(imageName) : null;
	}
}
