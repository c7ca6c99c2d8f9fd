/*
 * Screen hosting the starter pack completion fragment; when it is destroyed it logs a
 * confirmation_complete event tagged with the current shown count.
 */
package com.meldelix.hanging.ui.settings.store;

import android.os.Bundle;

import com.meldelix.hanging.StarterPackManager;
import com.meldelix.hanging.StarterPackCompleteFragment;
import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;

public class StarterPackCompleteActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(getLayoutResId());
    this.initFragment();
  }

  @Override
  protected BaseFragment createFragment() {
    BaseFragment cFragment = new StarterPackCompleteFragment();
    return cFragment;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Logged in onDestroy, so it fires when this instance is torn down, whichever way the screen
    // was closed.
    StarterPackManager.logStarterPackEvent("confirmation_complete", StarterPackManager.getShownCountString(), "");
  }
}
