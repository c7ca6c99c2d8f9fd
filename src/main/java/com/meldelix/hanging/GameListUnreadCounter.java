/*
 * Counts coin bundles that are new, not purchased and expire after the list view's stored viewer
 * id value. It adds that count to the view's scroll offset and stores the latest such expiry back
 * as the viewer id. Nothing is done unless the static reloadOnShow flag is set, and errors are
 * ignored.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.ui.gameslist.HangingGameListView;

import java.util.List;

public class GameListUnreadCounter implements ResultCallback4 {
    final HangingGameListView view;

    public GameListUnreadCounter(HangingGameListView gameListView)
    {
        this.view = gameListView;
    }

    @Override
    public void onComplete(Object result) {
        List<CoinBundle> productList = (List<CoinBundle>)result;
        this.updateNewItems(productList);
    }

    @Override
    public void onError(ErrorCode code, String message)
    {
    }

    public void updateNewItems(List<CoinBundle> productList)
    {
        long dateMillis = HangingGameListView.getViewerId(this.view);
        if (HangingGameListView.reloadOnShow)
        {
            // Example: with a stored value of 100 and qualifying bundles expiring at 150 and 120,
            // newItems becomes 2 and 150 is stored.
            int newItems = 0;
            for (CoinBundle product : productList)
            {
                if (product.isNewItem()
                        && product.getExpiryDate().getTime() > HangingGameListView.getViewerId(this.view)
                        && !HangingGameListView.isPurchased(product))
                {
                    newItems++;
                    long productExpiration = product.getExpiryDate().getTime();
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
