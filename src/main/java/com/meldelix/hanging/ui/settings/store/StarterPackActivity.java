/*
 * Starter pack screen hosting a StarterPackFragment that cannot be left with the back key or an
 * outside touch. Through StarterPackContent it exposes a subtitle string resource chosen by the
 * launching intent.
 */
package com.meldelix.hanging.ui.settings.store;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.meldelix.hanging.R;
import com.meldelix.hanging.StarterPackFragment;
import com.meldelix.hanging.StarterPackContent;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.BaseStoreActivity;

public class StarterPackActivity extends BaseStoreActivity implements StarterPackContent {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(getLayoutResId());
    this.initFragment();
    // setFinishOnTouchOutside exists only from API 11, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.setFinishOnTouchOutside(false);
    }
  }

  @Override
  protected BaseFragment createFragment() {
    BaseFragment cFragment = new StarterPackFragment();
    return cFragment;
  }

  @Override
  public void onBackPressed() {
    // do nothing

  }

  @Override
  public int getDescriptionResId() {
    // Defaults to the third subtitle; an intent carrying SUB_TITLE_STRING_ID overrides it, so an
    // extra holding another resource id returns that id.
    int subTitleResId = R.string.hwf_txt_starter_pack_sub_title_3;
    Intent i = this.getIntent();
    if (i != null) {
      subTitleResId = i.getIntExtra("SUB_TITLE_STRING_ID", subTitleResId);
    }
    return subTitleResId;
  }

}
