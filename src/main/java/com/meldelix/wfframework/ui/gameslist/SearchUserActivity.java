/*
 * Hosts the user search fragment and, once a user is chosen, returns that user's id as a long
 * under "SearchUserID" with RESULT_OK and closes.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.SearchUserFragment;
import com.meldelix.hanging.SearchUserListener;

public class SearchUserActivity extends BaseActivity
  implements SearchUserListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(createContentView());
    initFragment();
  }

  @Override
  protected BaseFragment createFragment() {
    return FragmentFactory2.getInstance().createSearchUserFragment();
  }

  @Override
  public void onUserIdSelected(SearchUserFragment searchUserFragment, long userId) {
    Intent intent = new Intent();
    intent.putExtra("SearchUserID", userId);
    setResult(RESULT_OK, intent);
    finish();
  }
}
