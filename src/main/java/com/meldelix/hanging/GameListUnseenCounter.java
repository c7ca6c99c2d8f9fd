/*
 * Counts shop items that are bonus or new, not purchased and expire after the
 * products-last-updated date from user preferences. It adds the count to the list view's scroll
 * offset and stores the latest qualifying expiry through setViewerId. It acts only while the
 * static reloadOnShow flag is set and ignores load errors.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.ui.gameslist.HangingGameListView;

import java.util.List;

public class GameListUnseenCounter implements ResultCallback4 {
    final HangingGameListView view;

    public GameListUnseenCounter(HangingGameListView gameListView)
    {
        this.view = gameListView;
    }

    @Override
    public void onComplete(Object result) {
        List<ShopItem> productList = (List<ShopItem>)result;
        this.updateNewItems(productList);
    }

    @Override
    public void onError(ErrorCode code, String message)
    {
    }

    public void updateNewItems(List<ShopItem> productList)
    {
        long lastUpdatedMillis = new HangingUserPreferences(this.view.getContext()).getProductsLastUpdatedDate();
        if (HangingGameListView.reloadOnShow)
        {
            // When nothing qualifies, the baseline itself is stored; for example, last updated 100
            // with one bonus item expiring at 180 gives newItems 1 and stores 180.
            long dateMillis = lastUpdatedMillis;
            int newItems = 0;
            for (ShopItem product : productList)
            {
                if ((product.isBonus() || product.isNewItem()) && product.getExpireDate().getTime() > lastUpdatedMillis && !HangingGameListView.isPurchased(product))
                {
                    newItems++;
                    long productExpiration = product.getExpireDate().getTime();
                    if (productExpiration > dateMillis)
                    {
                        dateMillis = productExpiration;
                    }
                }
            }
            HangingGameListView.addScrollOffset(this.view, newItems);
            HangingGameListView.setViewerId(this.view, dateMillis);
        }
    }
}
