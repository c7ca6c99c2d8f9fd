/*
 * Shows the sync fragment in a titleless, non-fullscreen window and hands the submitted email and
 * password back to the caller as an activity result, or returns a cancelled result. Amazon
 * Appstore builds dim the content behind the window, and other stores blur it.
 */
package com.meldelix.wfframework.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.AppStore;
import com.meldelix.hanging.LoginField;
import com.meldelix.hanging.SyncFragment;
import com.meldelix.hanging.SyncFragmentListener;

public class GWFSyncActivity extends BaseActivity implements SyncFragmentListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The no-title feature is requested before setContentView, since Android rejects window
    // feature requests once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    if (((GameApplication) getApplication()).getStoreVariant().getStore() == AppStore.AmazonAppstore) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    } else {
      getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    setContentView(createContentView());

    initFragment();
  }

  @Override
  protected boolean isFullscreen() {
    return false;
  }

  @Override
  protected BaseFragment createFragment() {
    return FragmentFactory2.getInstance().createSyncFragment();
  }

  @Override
  public void onSyncSubmit(SyncFragment fragment, String email, String password) {
    // Extras are keyed by the LoginField enum names, the same keys UserLoginActivity reads back in
    // onActivityResult.
    Intent result = new Intent();
    result.putExtra(LoginField.UserEmail.name(), email);
    result.putExtra(LoginField.UserPassword.name(), password);
    setResult(RESULT_OK, result);
    finish();
  }

  @Override
  public void onSyncCancel(SyncFragment fragment) {
    // No data intent is set, so the caller receives null data along with RESULT_CANCELED.
    setResult(RESULT_CANCELED);
    finish();
  }
}
