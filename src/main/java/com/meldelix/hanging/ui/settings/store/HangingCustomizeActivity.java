/*
 * Activity that hosts a customize-store fragment, hands it the launch extras and finishes itself
 * when the fragment reports it closed. Creating it also clears the game list's reloadOnShow flag.
 */
package com.meldelix.hanging.ui.settings.store;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.R;
import com.meldelix.hanging.CustomizeStoreFragment;
import com.meldelix.hanging.CustomizeStoreListener;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.BaseStoreActivity;
import com.meldelix.hanging.ui.gameslist.HangingGameListView;

public class HangingCustomizeActivity extends BaseStoreActivity implements CustomizeStoreListener {

  @Override
  protected BaseFragment getFragment() {
    return this.getCustomizeFragment();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(getLayoutResId());
    this.initFragment();
    // Set on every creation, so the game list skips its reload the next time it is shown; the flag
    // is static and shared by all instances.
    HangingGameListView.reloadOnShow = false;
  }

  @Override
  protected int getRootViewId() {
    return R.id.HangingCustomizeActivity_root;
  }

  @Override
  protected BaseFragment createFragment() {
    BaseFragment cFragment = new CustomizeStoreFragment();
    Intent i = this.getIntent();
    // A null intent leaves the fragment without arguments rather than failing; the extras may
    // themselves be null.
    if (i != null) {
      cFragment.setArguments(i.getExtras());
    }

    return cFragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.hanging_customize_activity;
  }

  @Override
  public void onCustomizeClosed(CustomizeStoreFragment fragment) {
    this.finish();
  }

  protected CustomizeStoreFragment getCustomizeFragment() {
    // The cast relies on createFragment always producing a CustomizeStoreFragment.
    return (CustomizeStoreFragment) super.getFragment();
  }
}
