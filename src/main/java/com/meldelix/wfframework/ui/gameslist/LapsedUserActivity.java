/*
 * Runs the lapsed-user picker and returns its outcome to the activity that started it for a
 * result. An empty flow ends with RESULT_CANCELED and no data. A pick ends with RESULT_OK and the
 * chosen ids as a long array under "SelectedUserIds", the key GameListActivity reads for request
 * code 1009.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.LapsedUserFragment;
import com.meldelix.hanging.LapsedUserPresenter;

public class LapsedUserActivity extends BaseActivity
  implements LapsedUserPresenter {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(createContentView());
    // Unlike GameListActivity, the fragment is created directly in onCreate, right after the
    // container view is set.
    initFragment();
  }

  @Override
  protected BaseFragment createFragment() {
    return FragmentFactory2.getInstance().createLapsedUserFragment();
  }

  @Override
  public void onLapsedUserFlowEmpty(LapsedUserFragment fragment) {
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  public void onLapsedUsersPicked(LapsedUserFragment fragment, long[] userIds) {
    Intent intent = new Intent();
    // The key must match the one read in GameListActivity.onActivityResult, or the caller receives
    // null ids.
    intent.putExtra("SelectedUserIds", userIds);
    setResult(RESULT_OK, intent);
    finish();
  }
}
