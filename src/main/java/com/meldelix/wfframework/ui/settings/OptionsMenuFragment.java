/*
 * Fragment form of the options screen for API level 11 and up, driven by the same kind of
 * presenter as the compatibility activity. onCreate builds and initializes the presenter with the
 * host activity as context, and onCreateView inflates the presenter's layout and then loads
 * preferences.
 */
package com.meldelix.wfframework.ui.settings;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.hanging.FragmentFactory2;
import com.meldelix.hanging.OptionsPreferenceView;
import com.meldelix.hanging.OptionsPresenter;

@TargetApi(11)
public class OptionsMenuFragment extends PreferenceFragment implements OptionsPreferenceView {

    private OptionsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = FragmentFactory2.getInstance().createView(getActivity(), this);
        presenter.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout root is not attached and gets no parent layout
        // parameters; the returned view is handed back to the framework.
        View view = inflater.inflate(presenter.getLayoutResId(), null);

        // Runs on every view creation, so preferences are reloaded whenever the fragment's view is
        // rebuilt.
        presenter.loadPreferences();

        return view;
    }
}
