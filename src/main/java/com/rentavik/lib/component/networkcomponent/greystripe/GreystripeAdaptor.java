/*
 * Serves Greystripe ads in one of two modes, chosen by the server's adSize. Banner mode builds a
 * fresh BannerView on each request, hooks a lifecycle listener to it and returns it inside a
 * click-aware frame. Interstitial mode asks the shared SDK to display a full-screen ad and returns
 * no view. checkParameters must run first, because it sets the mode that getNewAd, supports and
 * getAdType read. Banner results reach the adaptor listener through the weakly held Listener,
 * while interstitial results are reported directly.
 */
package com.rentavik.lib.component.networkcomponent.greystripe;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;
import com.greystripe.android.sdk.GSSDK;

import java.lang.ref.WeakReference;
import java.util.Map;

final class GreystripeAdaptor extends AbstractAdaptor {

    /**
     * Replaced by createImpl on every banner request, and null until the first one.
     */
    private BannerView mGrayStripe;

    private String mPubId;

    /**
     * Created once per adaptor and wrapped by every lifecycle adaptor built in getNewAd, so all
     * banner results end in this one Listener.
     */
    private final BannerListener mListener = new Listener(this);

    /**
     * Set only by checkParameters, and false until it runs.
     */
    private boolean mIsInterstitial;

    private static final String NETWORK_NAME = "greystripe";

    GreystripeAdaptor(Context context, String viewId) {
        super(context, viewId);
        mTag = viewId + " GreyStripeAdaptor";
    }

    /**
     * Detaches the lifecycle stored by the base class from mGrayStripe. The cast assumes that
     * lifecycle is a GrayStripeLifecycleAdaptor set by getNewAd. mGrayStripe must be non-null, so
     * this runs after createImpl.
     */
    private void unsubscribePrevListener() {
        final AbstractLifecycleAdaptor<?> lcAdaptor = getBannerLifecycle();
        if (lcAdaptor != null) {
            mGrayStripe.removeListener((BannerListener) lcAdaptor); // remove
                                                                    // previous
                                                                    // listener
        }
    }

    private void createImpl() {
        final Context ctxt = getContext();
        mGrayStripe = new BannerView(ctxt);
        mGrayStripe.setGravity(Gravity.CENTER);
    }

    /**
     * The wrapper reports clicks under this adaptor's view id and network name, and the ad gets
     * its layout parameters from the shared resolver.
     */
    private View wrap(View view) {
        final Context ctxt = getContext();
        final FrameLayout wrapper = new ClickAwareWrapper(ctxt, getAdaptorListener(), getViewId(),
                NETWORK_NAME);
        wrapper.addView(view, getLayoutParamsResolver().resolveParameters());
        return wrapper;
    }

    /**
     * Banner mode returns the wrapped view and reports the outcome later through callbacks.
     * Interstitial mode returns null and reports the outcome before returning.
     */
    public View getNewAd() {

        GSSDK grayStripeSdk = (GSSDK) GreystripeAdaptorFactory.getGSSDK();

        // When the factory has not set up the SDK, it is initialized here with the server's appId.
        // This does not fill the factory's holder, so isGSInitialized stays false and the next
        // request initializes again.
        if (!GreystripeAdaptorFactory.isGSInitialized()) {
            mPubId = (String) getParamsFromServer().get("appId");
            LOG.logInfo(mTag, "pubID for GreyStripe: {0}", mPubId);
            grayStripeSdk = GSSDK.initialize(getContext(), mPubId);
        }

        View ret = null;

        if (!mIsInterstitial) {
            createImpl();
            unsubscribePrevListener();
            final GrayStripeLifecycleAdaptor listener = new GrayStripeLifecycleAdaptor(mListener,
                    getViewId());
            // The lifecycle is stored before it is added as a listener, so the next request can
            // find it and detach it.
            setBannerLifecycle(listener);
            mGrayStripe.addListener(listener);
            mGrayStripe.refresh();
            ret = wrap(mGrayStripe);
        } else {
            // A null SDK counts as a failed display.
            boolean result = false;
            if (grayStripeSdk != null)
                result = grayStripeSdk.displayAd((Activity) getContext());
            if (result) {
                // The true flag marks an interstitial result, unlike the false that Listener sends
                // for banners.
                getAdaptorListener().didLoad(NETWORK_NAME, true);

            } else {
                LOG.logInfo(mTag, "Failed to recieve GrayStripe interstitial... Restarting...");
                getAdaptorListener().failedToLoad(NETWORK_NAME, true, "");
            }
        }

        return ret;
    }

    /**
     * Precaching is the same as a normal request, so in interstitial mode it shows the ad at once.
     */
    public View precacheAd() {
        return getNewAd();
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public boolean supports(String action) {
        // Returns false only for the interstitial-precache action while in interstitial mode. For
        // example, a banner adaptor asked to precache an interstitial still answers true.
        return !(action.equals(IRentavikAdaptor.AdaptorAction.PRECACHE_INTERSTITIAL.getCode()) && mIsInterstitial);
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        checkNotNull(paramsFromServer.get("appId"), "appId can not be null");
        final String adSize = (String) paramsFromServer.get("adSize");
        // The match is exact and case-sensitive, so a missing or different adSize gives banner
        // mode.
        mIsInterstitial = adSize != null && adSize.equals("kGSAdSizeIPhoneFullScreen");
    }

    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return mIsInterstitial ? IRentavikAdaptor.RentavikAdType.INTERSTITIAL_AD_TYPE
                : IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    /**
     * Holds the adaptor weakly, so callbacks that arrive after it is collected are dropped.
     */
    private static class Listener implements BannerListener {
        private final WeakReference<GreystripeAdaptor> mAdaptor;

        private Listener(GreystripeAdaptor adaptor) {
            mAdaptor = new WeakReference<GreystripeAdaptor>(adaptor);
        }

        public void onFailedToReceiveAd(BannerView view) {
            final GreystripeAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                LOG.logInfo(adaptor.mTag, "Failed to recieve GreyStripe... Restarting...");
                adaptor.getAdaptorListener().failedToLoad(NETWORK_NAME, false, "");
            }
        }

        public void onReceivedAd(BannerView view) {
            final GreystripeAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                adaptor.getAdaptorListener().didLoad(NETWORK_NAME, false);
            }
        }

    }
}
