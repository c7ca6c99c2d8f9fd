/*
 * Inflates the coin store layout and registers this fragment with the CoinStoreView inside it as
 * both data source and delegate, then refreshes the view. A store action reported by that view,
 * such as a click routed through CoinStoreClickListener, is passed up to the host delegate as
 * onStoreFragmentAttached.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.ui.settings.CoinStoreView;

public class CoinStoreFragment extends BaseFragment
        implements CoinStoreDataSource, CoinStoreDelegate {
    private CoinStoreView coinStoreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutResourceIds.coin_store_fragment, container,
                false /* attachToRoot */);
        coinStoreView = (CoinStoreView) v.findViewById(ViewIds.coin_store_view);
        coinStoreView.setDataSource(this);
        coinStoreView.setDelegate(this);
        coinStoreView.refresh();
        return v;
    }

    @Override
    protected CoinStoreFragmentHost getDelegate() {
        // Narrows the base delegate. A host set on BaseFragment that is not a
        // CoinStoreFragmentHost makes this throw ClassCastException.
        return (CoinStoreFragmentHost) super.getDelegate();
    }

    @Override
    public void onStoreAction(CoinStoreView storeView) {
        notifyPresenter();
    }

    protected void notifyPresenter() {
        // Skips the notification when no host delegate is attached.
        if (getDelegate() != null) {
            getDelegate().onStoreFragmentAttached(this);
        }
    }
}
