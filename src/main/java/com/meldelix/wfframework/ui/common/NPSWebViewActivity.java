/*
 * Shows an NpsSurveyFragment instead of the parent's WebViewFragment and passes it the same intent
 * extras.
 */
package com.meldelix.wfframework.ui.common;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.NpsSurveyFragment;

public class NPSWebViewActivity extends GenericWebViewActivity {

	@Override
	protected BaseFragment createFragment() {
		NpsSurveyFragment fragment = new NpsSurveyFragment();
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}

}
