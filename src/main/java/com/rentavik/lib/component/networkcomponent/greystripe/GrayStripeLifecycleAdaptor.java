/*
 * Adapts Greystripe banner callbacks to the shared lifecycle base. onReceivedAd and
 * onFailedToReceiveAd hand the view to the base class's success and fail. The overridden
 * invokeSuccessImpl and invokeFailImpl hooks pass that same view on to the wrapped listener and
 * ignore any extra parameters.
 */
package com.rentavik.lib.component.networkcomponent.greystripe;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;

final class GrayStripeLifecycleAdaptor extends AbstractLifecycleAdaptor<BannerView> implements BannerListener {

    private final BannerListener mListener;
     
    GrayStripeLifecycleAdaptor(BannerListener listener, String logTag) {
        super(logTag + " GrayStripeLifecycleAdaptor");
        mListener = listener;
    }
    
    public void onFailedToReceiveAd(BannerView view) {
        fail(view);
    }

    public void onReceivedAd(BannerView view) {
        success(view);
    }

    @Override
    protected void invokeFailImpl(BannerView params, Object... extraParams) {
        mListener.onFailedToReceiveAd(params);
    }

    @Override
    protected void invokeSuccessImpl(BannerView params, Object... extraParams) {
        mListener.onReceivedAd(params);
    }

}
