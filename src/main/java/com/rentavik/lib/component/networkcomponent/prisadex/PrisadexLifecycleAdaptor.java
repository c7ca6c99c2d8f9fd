/*
 * Wraps a Prisadex AdView.AdListener. onAdVisible and onNoAdsAvailable go to the base class's
 * success and fail, and the invoke hooks forward them back to the wrapped listener unchanged.
 * Finished-loading and interstitial-dismissed events pass straight through.
 */
package com.rentavik.lib.component.networkcomponent.prisadex;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.prisadex.advertising.AdView;

final class PrisadexLifecycleAdaptor extends AbstractLifecycleAdaptor<AdView> implements AdView.AdListener {
    private final AdView.AdListener mListener;

    PrisadexLifecycleAdaptor(AdView.AdListener listener, String viewId) {
        super(viewId + " PrisadexLifecycleAdaptor");
        mListener = listener;
    }

    @Override
    public void onAdVisible(AdView adView) {
        // Success is counted when the ad becomes visible, not when loading finishes.
        success(adView);
    }

    @Override
    public void onFinishedLoadingView(AdView adView) {
        mListener.onFinishedLoadingView(adView);
    }

    @Override
    public void onInterstitialDismissed(AdView adView) {
        mListener.onInterstitialDismissed(adView);
    }

    @Override
    public void onNoAdsAvailable(AdView adView) {
        fail(adView);
    }

    @Override
    protected void invokeFailImpl(AdView component, Object... extra) {
        // Extras are ignored, because both Prisadex callbacks carry only the view.
        mListener.onNoAdsAvailable(component);
    }

    @Override
    protected void invokeSuccessImpl(AdView component, Object... extra) {
        mListener.onAdVisible(component);
    }
}
