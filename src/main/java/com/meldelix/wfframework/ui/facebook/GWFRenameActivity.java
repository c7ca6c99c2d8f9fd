/*
 * Window-style activity that hosts the rename fragment and ends with RESULT_OK when the rename is
 * ready or RESULT_CANCELED when it is cancelled. Its window either dims or blurs what lies behind,
 * depending on the store variant the application reports.
 */
package com.meldelix.wfframework.ui.facebook;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meldelix.hanging.BaseActivity;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.AppStore;
import com.meldelix.hanging.RenameFragment;
import com.meldelix.hanging.RenameFragmentPresenter;

public class GWFRenameActivity extends BaseActivity implements RenameFragmentPresenter {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No title; dim the background on the Amazon store, blur it elsewhere
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature request above must come before setContentView; one store variant gets
		// a dimmed background with blur cleared, every other variant gets blur.
		if(((GameApplication)getApplication()).getStoreVariant().getStore() == AppStore.AmazonAppstore) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}
		// The layout is set only after the window flags so they apply from the first frame.
		setContentView(getLayoutResId());
		initFragment();

	}

	@Override
	protected BaseFragment createFragment()
	{
		return FragmentFactory2.getInstance().createRenameFragment();
	}

	@Override
	public void onRenameCancel(RenameFragment fragment) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onRenameReady(RenameFragment fragment) {
		// Report success to the caller.
		setResult(RESULT_OK);
		finish();
	}

}
