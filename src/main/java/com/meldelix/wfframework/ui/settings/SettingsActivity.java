/*
 * Hosts the settings fragment and turns each of its five listener callbacks into the launch of a
 * different activity whose class comes from the shared activity registry. onCreate sets the layout
 * and calls initFragment, with createFragment supplying the settings fragment. The mapping is
 * saved to customize, created to coin store, destroyed to help, resumed to options and paused to
 * user account settings.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.SettingsFragmentListener;

public class SettingsActivity extends BaseActivity implements SettingsFragmentListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutResId());

		initFragment();
	}

	@Override
	protected BaseFragment createFragment() {
		return FragmentFactory2.getInstance().createSettingsFragment();
	}

	@Override
	public void onSettingsSaved(SettingsFragment sender) {
		// Each handler starts a new activity on top of this one without finishing this activity;
		// the sender fragment is not used.
		Intent intent = new Intent(this, ActivityRegistry.getInstance().getCustomizeActivity());
		startActivity(intent);
	}

	@Override
	public void onSettingsCreated(SettingsFragment sender) {
		Intent intent = new Intent(this, ActivityRegistry.getInstance().getCoinStoreActivity());
		startActivity(intent);
	}

	@Override
	public void onSettingsDestroyed(SettingsFragment sender) {
		Intent intent = new Intent(this, ActivityRegistry.getInstance().getHelpActivity());
		startActivity(intent);
	}

	@Override
	public void onSettingsResumed(SettingsFragment sender) {
		Intent intent = new Intent(this, ActivityRegistry.getInstance().getOptionsActivity());
		startActivity(intent);
	}

	@Override
	public void onSettingsPaused(SettingsFragment sender) {
		Intent intent = new Intent(this, ActivityRegistry.getInstance().getUserAccountSettingsActivity());
		startActivity(intent);
	}
}
