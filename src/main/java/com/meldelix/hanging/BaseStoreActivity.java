package com.meldelix.hanging;

/**
 * Base of the store screens: the fragment goes into the view with id getRootViewId().
 */
public abstract class BaseStoreActivity extends BaseActivity {

    protected int getRootViewId() {
        return R.id.fragment_container;
    }

    @Override
    protected int getContainerId() {
        return getRootViewId();
    }
}
