/*
 * Shows the coin store as a single-fragment screen. onCreate sets the container layout as content
 * and then calls the base class's initFragment, and createFragment supplies the coin store
 * fragment from the shared factory. As the fragment's host, the activity finishes itself once the
 * fragment reports it is attached.
 */
package com.meldelix.wfframework.ui.settings;

import android.os.Bundle;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.CoinStoreFragment;
import com.meldelix.hanging.CoinStoreFragmentHost;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.LayoutResourceIds;

public class CoinStoreActivity extends BaseActivity implements CoinStoreFragmentHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        initFragment();
    }
	
	@Override
	protected int getContainerId() {
		// Uses the platform's root content view id as the container, not an id from the inflated
		// layout.
		return android.R.id.content;
	}

	@Override
	protected int getLayoutResId() {
		return LayoutResourceIds.fragment_container_activity;
	}

	@Override
	protected BaseFragment createFragment() {
		return FragmentFactory2.getInstance().createCoinStoreFragment();
	}

	@Override
	public void onStoreFragmentAttached(CoinStoreFragment sender) {
		// Ends this activity when the fragment signals attachment; the sender is not used.
		finish();
	}
}
