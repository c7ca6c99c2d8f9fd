/*
 * Plain activity for API level 11 and up that shows the options menu layout as its content and
 * does nothing else.
 */
package com.meldelix.wfframework.ui.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;

import com.meldelix.hanging.LayoutResourceIds;

@TargetApi(11)
public class OptionsMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResourceIds.options_menu_activity);
	}
}
