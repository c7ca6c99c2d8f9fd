/*
 * Builds Millennial ads from server parameters. checkParameters must run before getNewAd, because
 * createComponent and getNewAd dereference mAdType. It reads the ad-unit id, an optional goal id,
 * a density flag and an ad type, and from the type decides whether the ad is interstitial.
 * getNewAd creates an MMAdView and registers a lifecycle adaptor around a MillennialListener. It
 * then requests an ad and returns the view inside a FrameLayout. The listener holds the adaptor
 * weakly and reports clicks, loads and failures under the network name "millennial".
 */
package com.rentavik.lib.component.networkcomponent.millennial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.millennialmedia.android.MMAdView;

import java.lang.ref.WeakReference;
import java.util.Map;

final class MillennialAdaptor extends AbstractAdaptor {

    private static final String NETWORK_NAME = "millennial";

    private String mAppId;
    private String mGoalId;
    boolean mIgnoreDensity;

    private MillennialAdTypes mAdType;
    /**
     * Set from the ad type in checkParameters and forced to true by MillennialListener when an
     * overlay launches. getAdType, the lifecycle choice and every listener report read it.
     */
    boolean mIsInterstitial;

    public MillennialAdaptor(Context context, String viewId) {
        super(context, viewId);
        mTag = viewId + " MillennialAdaptor";
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // apID is required, and checkNotNull reports its absence. A value that is not a String
        // throws ClassCastException at the cast.
        Object val = paramsFromServer.get("apID");
        checkNotNull(val, "apID can not be null");
        mAppId = (String) val;

        // The goal id may be absent; when it is null, getNewAd skips conversion tracking.
        mGoalId = (String) paramsFromServer.get("mGoalId");

        // parseBoolean gives false for a missing key or any text other than "true" in any letter
        // case.
        mIgnoreDensity = Boolean.parseBoolean((String) paramsFromServer.get("ignoreDensity"));

        mAdType = getAdType(paramsFromServer);

        // Only types "4" and "5" count as interstitial; every banner type leaves this false.
        mIsInterstitial = (mAdType == MillennialAdTypes.MMFullScreenAdLaunch || mAdType == MillennialAdTypes.MMFullScreenAdTransition);

        LOG.logInfo(mTag, "apID for Millenial: {0}", mAppId);
    }

    /**
     * Matches the server's adType text against each constant's value. For example, "3" gives
     * MMBannerAdRectangle. A missing or unmatched value such as "7" falls back to MMBannerAdTop.
     */
    private static MillennialAdTypes getAdType(Map<String, ?> params) {
        final String adType = (String) params.get("adType");
        MillennialAdTypes mtype = MillennialAdTypes.MMBannerAdTop;
        if (adType != null) {
            for (MillennialAdTypes type : MillennialAdTypes.values()) {
                if (type.getValue().equals(adType)) {
                    mtype = type;
                    break;
                }
            }
        }
        return mtype;
    }

    private MMAdView createComponent() {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        MMAdView millennial = new MMAdView((Activity) getContext(), mAppId, mAdType.getMMAdCode(), -1);
        millennial.setIgnoresDensityScaling(mIgnoreDensity);
        return millennial;
    }

    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return mIsInterstitial ? IRentavikAdaptor.RentavikAdType.INTERSTITIAL_AD_TYPE : IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public View getNewAd() {
        MMAdView view = createComponent();

        // The enum's default toString is the constant name, which equals its mMMAdCode text, for
        // example "MMBannerAdTop".
        view.setAdType(mAdType.toString());
        if (mGoalId != null) {
            view.startConversionTrackerWithGoalId(mGoalId);
        }

        // Math.random() is in [0,1), so after the int cast the id falls in 0 to 999.
        view.setId((int) (Math.random() * 1000.0));

        // The lifecycle adaptor is registered as interstitial or banner, then attached to the view
        // before callForAd so that the request's callbacks have a listener.
        final MillenialLifecycleAdaptor millenialLifecycleAdaptor = new MillenialLifecycleAdaptor(new MillennialListener(this), getViewId());
        if (mIsInterstitial) {
            setInterstitialLifecycle(millenialLifecycleAdaptor);
        } else {
            setBannerLifecycle(millenialLifecycleAdaptor);
        }

        view.setListener(millenialLifecycleAdaptor);

        view.callForAd();

        return wrap(view);
    }

    private View wrap(View view) {
        FrameLayout wrapper = new FrameLayout(getContext());
        ViewGroup.LayoutParams resolveParameters = getLayoutParamsResolver().resolveParameters();
        // Only the height is overridden; the width keeps whatever the resolver chose.
        resolveParameters.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wrapper.addView(view, resolveParameters);
        return wrapper;
    }

    /**
     * Precaching builds and requests an ad exactly as getNewAd does.
     */
    @Override
    public View precacheAd() {
        return getNewAd();
    }

    @Override
    public boolean supports(String action) {
        // Refuses only the interstitial-precache action for full-screen types. For example, with
        // adType "4" that action gives false, while with a banner type it gives true. Any other
        // action gives true. A null action throws.
        return !(action.equals(IRentavikAdaptor.AdaptorAction.PRECACHE_INTERSTITIAL.getCode()) && (mAdType == MillennialAdTypes.MMFullScreenAdTransition || mAdType == MillennialAdTypes.MMFullScreenAdLaunch));

    }

    @Override
    public void destroy() {
        super.destroy();
        // After destroy, mAdType is null, so checkParameters must run again before another
        // getNewAd.
        mAdType = null;
    }

    /**
     * Each constant pairs the server code matched by getAdType with the ad-code text passed to the
     * MMAdView constructor.
     */
    private enum MillennialAdTypes {
        MMBannerAdTop("1", "MMBannerAdTop"),
        MMBannerAdBottom("2", "MMBannerAdBottom"),
        MMBannerAdRectangle("3", "MMBannerAdRectangle"),
        MMFullScreenAdLaunch("4", "MMFullScreenAdLaunch"),
        MMFullScreenAdTransition("5", "MMFullScreenAdTransition");

        private final String mValue;
        private final String mMMAdCode;

        private MillennialAdTypes(String value, String mmadCode) {
            mValue = value;
            mMMAdCode = mmadCode;
        }

        String getValue() {
            return this.mValue;
        }

        String getMMAdCode() {
            return this.mMMAdCode;
        }

    }

    /**
     * Holds the adaptor through a WeakReference, so a callback that arrives after the adaptor is
     * collected does nothing.
     */
    private static class MillennialListener implements MMAdView.MMAdListener {

        private final WeakReference<MillennialAdaptor> mAdaptor;

        private MillennialListener(MillennialAdaptor adaptor) {
            mAdaptor = new WeakReference<MillennialAdaptor>(adaptor);
        }

        @Override
        public void MMAdClickedToNewBrowser(MMAdView mmAdView) {
            MillennialAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                adaptor.getAdaptorListener().adWasClicked(NETWORK_NAME, adaptor.mIsInterstitial);
                LOG.logDebug(adaptor.mTag, "MMAdClickedToNewBrowser");
            }
        }

        @Override
        public void MMAdClickedToOverlay(MMAdView mmAdView) {
            MillennialAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                adaptor.getAdaptorListener().adWasClicked(NETWORK_NAME, adaptor.mIsInterstitial);
                LOG.logDebug(adaptor.mTag, "MMAdClickedToOverlay");
            }
        }

        @Override
        public void MMAdFailed(MMAdView mmAdView) {
            MillennialAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                LOG.logInfo(adaptor.mTag, "Failed to recieve Millenial... Restarting...");
                // Failures are reported to the adaptor listener along with the current
                // interstitial flag.
                adaptor.getAdaptorListener().failedToLoad(NETWORK_NAME, adaptor.mIsInterstitial, "");
            }
        }

        @Override
        public void MMAdOverlayLaunched(MMAdView mmAdView) {
            MillennialAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                // After an overlay launch the adaptor counts as interstitial, so getAdType and
                // later click and load reports say interstitial.
                adaptor.mIsInterstitial = true;
            }
        }

        @Override
        public void MMAdReturned(MMAdView mmAdView) {
            MillennialAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                // Load success is reported with the interstitial flag as it stands at callback
                // time.
                adaptor.getAdaptorListener().didLoad(NETWORK_NAME, adaptor.mIsInterstitial);
            }
        }

        @Override
        public void MMAdRequestIsCaching(MMAdView mmAdView) {
            MillennialAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                LOG.logInfo(adaptor.mTag, "Caching Millenial... ");
            }
        }

    }
}
