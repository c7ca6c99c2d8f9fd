package com.meldelix.hanging;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Set;

public class CoinsAdapter extends CustomizeAdapter
{
    public CoinsAdapter(Context context, List<StoreItem> items, Set<String> purchasedItemKeys)
    {
        super(context, items, purchasedItemKeys, CustomizeTab.Coins);
    }

    @Override
    protected ProductView createItemView(View convertView)
    {
        // A recycled view is reused and cast to ProductView; without one a new view is
        // created.
        return  convertView == null ? new ProductView(this.context) : (ProductView) convertView;
    }
}
