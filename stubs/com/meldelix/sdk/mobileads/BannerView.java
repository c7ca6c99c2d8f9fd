package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's ad SDK banner (see MeldelixAdsManager; not the maker's code): an empty
 * view that asks for an ad when precached or first attached to a window, and is never filled: its
 * delegate hears onFailedAd.
 */
public class BannerView extends FrameLayout {

    private final String adSlotName;
    private BannerAdDelegate delegate;
    private boolean loadRequested;
    private boolean destroyed;

    BannerView(Activity activity, String adSlotName) {
        super(activity);
        this.adSlotName = adSlotName;
    }

    public void setDelegate(BannerAdDelegate delegate) {
        this.delegate = delegate;
    }

    /** Asks for an ad; none comes. */
    public void precache() {
        loadRequested = true;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                BannerAdDelegate current = delegate;
                if (!destroyed && current != null) {
                    current.onFailedAd(adSlotName);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loadRequested && !destroyed) {
            precache();
        }
    }

    public void onViewShown() {
    }

    public void onViewHidden() {
    }

    /** There is no ad web view to make inert. */
    public void disableWebViewInteraction() {
    }

    public void destroy() {
        destroyed = true;
        delegate = null;
        removeAllViews();
    }
}
