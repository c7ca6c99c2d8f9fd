/*
 * Preference-activity form of the options screen. The shared factory builds a presenter for this
 * activity, which serves both as its context and as the view the presenter drives.
 */
package com.meldelix.wfframework.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.OptionsPreferenceView;
import com.meldelix.hanging.OptionsPresenter;

@SuppressWarnings("deprecation")
public class OptionsMenuActivityCompat extends PreferenceActivity implements OptionsPreferenceView {

	private OptionsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = FragmentFactory2.getInstance().createView(this, this);
        presenter.initialize();

        // The presenter picks the layout, and preferences are loaded only after that layout is set
        // as content.
        setContentView(presenter.getLayoutResId());

        presenter.loadPreferences();
    }
}
