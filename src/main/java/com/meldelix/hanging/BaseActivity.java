package com.meldelix.hanging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * An activity that hosts one BaseFragment. Subclasses set the content view (createContentView()
 * inflates getLayoutResId()) and then call initFragment(), which puts the fragment from
 * createFragment() into the view with id getContainerId(). After a recreation the fragment the
 * framework restored is kept instead. The activity is the fragment's delegate and passes alert
 * dialog results and Back presses on to it. Screens are full screen unless isFullscreen() says
 * otherwise. A screen is loading from onCreate until initFragment has put its fragment in place
 * (onContentReady), and Back is not handled while isNavigationEnabled() says no.
 */
public abstract class BaseActivity extends FragmentActivity implements AlertDialogCallback {

    private BaseFragment fragment;

    /**
     * True from onCreate until the content is ready.
     */
    protected boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoading = true;
        if (isFullscreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected boolean isFullscreen() {
        return true;
    }

    protected abstract BaseFragment createFragment();

    protected int getLayoutResId() {
        return LayoutResourceIds.fragment_container_activity;
    }

    /**
     * Id of the view inside the content layout that holds the fragment.
     */
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    protected View createContentView() {
        return getLayoutInflater().inflate(getLayoutResId(), null);
    }

    /**
     * Adds the fragment from createFragment() to the container, unless the container already
     * holds a restored one. Call after setContentView.
     */
    protected void initFragment() {
        final Fragment existing = getSupportFragmentManager().findFragmentById(getContainerId());
        if (existing instanceof BaseFragment) {
            fragment = (BaseFragment) existing;
        } else {
            fragment = createFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(getContainerId(), fragment).commit();
            }
        }
        onContentReady();
    }

    /**
     * Called by initFragment once the fragment is in place: the screen is no longer loading.
     */
    protected void onContentReady() {
        isLoading = false;
    }

    /**
     * Whether Back may be handled; by default not while the screen is loading.
     */
    protected boolean isNavigationEnabled() {
        return !isLoading;
    }

    /**
     * The hosted fragment, or null before initFragment().
     */
    protected BaseFragment getFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (!isNavigationEnabled()) {
            return;
        }
        final BaseFragment current = getFragment();
        if (current != null && current.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDialogDismissed(int requestCode) {
        if (getFragment() != null) {
            getFragment().onDialogDismissed(requestCode);
        }
    }

    @Override
    public void onNegativeResult(int requestCode, String input) {
        if (getFragment() != null) {
            getFragment().onNegativeResult(requestCode, input);
        }
    }

    @Override
    public void onNeutralResult(int requestCode, String input) {
        if (getFragment() != null) {
            getFragment().onNeutralResult(requestCode, input);
        }
    }

    @Override
    public void onInputResult(int requestCode, String input) {
        if (getFragment() != null) {
            getFragment().onInputResult(requestCode, input);
        }
    }
}
