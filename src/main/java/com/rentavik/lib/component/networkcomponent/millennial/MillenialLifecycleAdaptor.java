/*
 * Wraps an MMAdView.MMAdListener so that Millennial load results go through the base class.
 * MMAdFailed goes to fail, and MMAdReturned and MMAdOverlayLaunched go to success. The invoke
 * hooks forward these to the wrapped listener as MMAdFailed or MMAdReturned. Click and caching
 * events pass straight through.
 */
package com.rentavik.lib.component.networkcomponent.millennial;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.millennialmedia.android.MMAdView;

final class MillenialLifecycleAdaptor extends AbstractLifecycleAdaptor<MMAdView> implements MMAdView.MMAdListener {

    private final MMAdView.MMAdListener mListener;

    MillenialLifecycleAdaptor(MMAdView.MMAdListener listener, String viewId) {
        super(viewId + " MillenialLifecycleAdaptor");
        mListener = listener;
    }

    @Override
    public void MMAdClickedToNewBrowser(MMAdView view) {
        mListener.MMAdClickedToNewBrowser(view);
    }

    @Override
    public void MMAdClickedToOverlay(MMAdView view) {
        mListener.MMAdClickedToOverlay(view);
    }

    @Override
    public void MMAdFailed(MMAdView view) {
        fail(view);
    }

    @Override
    public void MMAdOverlayLaunched(MMAdView view) {
        mListener.MMAdOverlayLaunched(view);
        // An overlay launch is forwarded and also counted as a success, so the wrapped listener
        // can get MMAdReturned after MMAdOverlayLaunched.
        success(view);

    }

    @Override
    public void MMAdReturned(MMAdView view) {
        success(view);
    }

    @Override
    public void MMAdRequestIsCaching(MMAdView view) {
        mListener.MMAdRequestIsCaching(view);
    }

    /**
     * No extras are read on either path, because the Millennial callbacks carry only the view.
     */
    @Override
    protected void invokeFailImpl(MMAdView component, Object... extra) {
        mListener.MMAdFailed(component);
    }

    @Override
    protected void invokeSuccessImpl(MMAdView component, Object... extra) {
        mListener.MMAdReturned(component);
    }
}
