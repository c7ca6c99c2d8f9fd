/*
 * A game list view that, when inflated with attributes, starts loading coin bundles and shop items
 * into two callbacks and keeps a viewer id taken from user preferences. refreshList triggers an
 * experiment fetch and refreshes the base list. It also resets nudge states when the adapter
 * supports them. While the shared reloadOnShow flag is set, it selects the adapter item at the
 * offset summed by addScrollOffset. The static helpers let other classes change the offset and
 * viewer id and test whether a store item matches a purchased inventory key.
 */
package com.meldelix.hanging.ui.gameslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.hanging.R;
import com.meldelix.hanging.HangingUserPreferences;
import com.meldelix.hanging.NudgeGamesListAdapter;
import com.meldelix.hanging.GameListUnreadCounter;
import com.meldelix.hanging.GameListUnseenCounter;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.hanging.ShopItem;
import com.meldelix.hanging.CoinBundle;
import com.meldelix.hanging.CoinStoreManager;
import com.meldelix.hanging.StoreItem;
import com.meldelix.hanging.GameListAdapter;
import com.meldelix.hanging.GameListView;
import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HangingGameListView extends GameListView {
    /**
     * Static, so every instance shares one value; refreshList reads it on each call.
     */
    public static boolean reloadOnShow = true;
    private View headerView;
    private int accumulatedOffset = 0;
    private long viewerId;

    private final ResultCallback4<List<CoinBundle>> productListCallback = new GameListUnreadCounter(this);
    private final ResultCallback4<List<ShopItem>> itemListCallback = new GameListUnseenCounter(this);

    public HangingGameListView(Context context) {
        super(context);
    }

    public HangingGameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HangingUserPreferences userPrefs = new HangingUserPreferences(this.getContext());
        // Only this constructor loads the id and starts the store loads; the other two leave
        // viewerId at 0.
        this.viewerId = userPrefs.getProductsLastUpdatedDate();
        // Throws ClassCastException if getCoinStore() does not return a CoinStoreManager.
        CoinStoreManager storeManager = (CoinStoreManager )ServiceLocator2.getCoinStore();
        storeManager.loadCoinBundles(this.productListCallback);
        storeManager.loadBundles(this.itemListCallback);
        
        // Stores whatever viewerId holds once both loads have been requested, so a callback that
        // has already changed it through setViewerId has its value saved.
        userPrefs.setProductsLastUpdatedDate(this.viewerId);
    }

    public HangingGameListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        super.initViews();
        watchToEarnImage.setImageResource(R.drawable.w2e_tab_coin);
    }
    @Override
    public void refreshList(boolean refreshView) {
        ServiceLocator2.getExperimentController().fetchWithCallback(this.getContext(), 1, false, null);
        super.refreshList(refreshView);


        if(refreshView) {
            GameListAdapter adapter = this.getAdapter();
            // Nudge states are reset only on refreshes that rebuild the view, and only for a
            // NudgeGamesListAdapter, which createAdapter returns.
            if ( adapter instanceof NudgeGamesListAdapter ) {
                ((NudgeGamesListAdapter)adapter).initNudgeStates();
            }
        }

        if(reloadOnShow){
            this.selectAdapterItem(this.accumulatedOffset);
        }
    }



    /**
     * Rebuilt from the inventory provider on every call; duplicate keys collapse in the set.
     */
    private static Set<String> getPurchasedProductIds() {
        Set<String> purchases = new HashSet<String>();
        for(WFInventoryItem item : ServiceLocator2.getInventoryProvider().getInventoryItems()){
            purchases.add(item.getKey());
        }
        return purchases;
    }

    private static boolean matchesPurchasedProduct(final StoreItem item) {
        for(String key : getPurchasedProductIds()){
            // The store item key is used as a regular expression over the whole inventory key. An
            // item key coin_.* matches the inventory key coin_100, while plain coin does not.
            if(key.matches(item.getKey())){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasAnyGames(){
        ServiceLocator2.getExperimentController().fetchWithCallback(this.getContext(), 8, false, null);
        return super.hasAnyGames();
    }


    @Override
    public GameListAdapter createAdapter() {
        return new NudgeGamesListAdapter(this.getContext());
    }

    @Override
    public boolean shouldShowXpromoSeparator() {
        return true;
    }

    @Override
    public void addDashboardButtons() {
        headerView = createDashboardItem(0);
        addDashboardView(headerView);
        addDashboardView(createDashboardItem(1));
    }

    public static int addScrollOffset(HangingGameListView view, int offset) {
        // Adds to the running offset and returns the new total; calls with 3 and then 5 leave 8,
        // which refreshList then selects.
        return view.accumulatedOffset += offset;
    }

    public static long getViewerId(HangingGameListView view) {
        return view.viewerId;
    }

    public static long setViewerId(HangingGameListView view ,long id) {
        return view.viewerId = id;
    }

    public static boolean isPurchased(StoreItem item)
    {
        return HangingGameListView.matchesPurchasedProduct(item);
    }
}
