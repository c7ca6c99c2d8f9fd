/*
 * Result callback that dismisses the fragment's progress dialog whether the load succeeds or
 * fails, without reading the loaded map.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

import java.util.Map;

public class HideProgressCallback2 implements ResultCallback4<Map<String, Object>> {
	
	final UserLoginFragment fragment;
	
	public HideProgressCallback2(UserLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(Map<String, Object> m) {
		onLoaded(m);
	}
	
	private void hideProgress() {
		// The dialog is found by the ordinal of TextKey.UserLoginFragment_Progress, the same id
		// ShowLoadingDialogTask2 shows it under.
		fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());
	}
	
	@Override
	public void onError(ErrorCode e, String s) {
		hideProgress();
	}
	
	public void onLoaded(Map<String, Object> data) {
		hideProgress();
	}

}
