package com.meldelix.hanging;

import android.os.Bundle;

/**
 * Hosts a web fragment in the web_activity layout and closes when the page asks to be closed.
 */
public abstract class FragmentHostActivity extends BaseActivity implements NavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        initFragment();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResourceIds.web_activity;
    }

    @Override
    protected int getContainerId() {
        return ViewIds.web_fragment_root;
    }

    @Override
    public void onWebClosed(BaseWebFragment webFragment) {
        finish();
    }
}
