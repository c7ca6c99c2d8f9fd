/*
 * Hosts the user account settings fragment supplied by the shared factory: onCreate sets the
 * layout and calls initFragment, and the activity finishes when the fragment asks to close.
 */
package com.meldelix.wfframework.ui.settings;

import android.os.Bundle;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.UserAccountSettingsFragment;
import com.meldelix.hanging.UserAccountSettingsListener;

public class UserAccountSettingsActivity extends BaseActivity implements UserAccountSettingsListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getLayoutResId());
		
		initFragment();
	}
	
	@Override
	protected BaseFragment createFragment() {
		return FragmentFactory2.getInstance().createUserAccountSettingsFragment();
	}

	@Override
	public void onCloseRequested(UserAccountSettingsFragment sender) {
		finish();
	}
}
