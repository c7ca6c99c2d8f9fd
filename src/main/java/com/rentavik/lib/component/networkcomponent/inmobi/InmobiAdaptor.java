/*
 * Serves InMobi banner ads. checkParameters reads the site id, ad unit size and test flag from the
 * server map into package-visible fields. getNewAd then builds a new InMobiAdView through a fresh
 * InMobiLifecycleAdaptor, starts loading and returns the view inside a click-aware frame. The
 * SDK's targeting queries and load results reach InmobiDelegate through that lifecycle wrapper.
 * The delegate reads the site id and test flag back from the adaptor and reports each outcome to
 * the adaptor listener.
 */
package com.rentavik.lib.component.networkcomponent.inmobi;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

final class InmobiAdaptor extends AbstractAdaptor {

    private static final String NETWORK_NAME = "inmobi";

    /**
     * The newest ad view, replaced on every getNewAd call.
     */
    InMobiAdView mInmobi;

    /**
     * Read back by InmobiDelegate.siteId for the SDK.
     */
    String mSiteId;

    /**
     * InMobi unit code from getAdUnit, always between 9 and 13.
     */
    int mAdUnit;

    /**
     * Read back by InmobiDelegate.testMode.
     */
    boolean mIsTestMode;

    /**
     * One delegate per adaptor, wrapped by each new lifecycle adaptor that createImpl builds.
     */
    private final InMobiAdDelegate mDelegate = new InmobiDelegate(this);

    InmobiAdaptor(Context context, String viewId) {
        super(context, viewId);
        mTag = viewId + " InmobiAdaptor";
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // Both siteid and adUnit must be present, or checkNotNull rejects the map. Values that are
        // not Strings throw ClassCastException.
        final Object val = paramsFromServer.get("siteid");
        checkNotNull(val, "siteid can not be null");
        mSiteId = (String) val;

        final Object val1 = paramsFromServer.get("adUnit");
        checkNotNull(val1, "adUnit can not be null");
        // For example, "300x250" maps to 10, while an unlisted "320x50" falls back to 9.
        mAdUnit = getAdUnit((String) val1);

        // An absent value, or anything other than "true" in any letter case, gives false.
        mIsTestMode = Boolean.parseBoolean((String) paramsFromServer.get("testMode"));
    }

    /**
     * The lifecycle is stored with the base class before the SDK request is made. getContext()
     * must be an Activity, or the cast throws ClassCastException.
     */
    private InMobiAdView createImpl() {
        final InMobiLifecycleAdaptor inMobiLifecycleAdaptor = new InMobiLifecycleAdaptor(mDelegate,
                getViewId());
        setBannerLifecycle(inMobiLifecycleAdaptor);

        final InMobiAdView inmobi = InMobiAdView.requestAdUnitWithDelegate(getContext(),
                inMobiLifecycleAdaptor, (Activity) getContext(), mAdUnit);
        return inmobi;
    }

    /**
     * The ad sits in a LinearLayout that fills the click-aware frame and is centered in it. Clicks
     * are reported under this adaptor's view id and network name.
     */
    private FrameLayout wrapView(View view) {
        final LinearLayout lLayout = new LinearLayout(getContext());
        lLayout.addView(view);
        final FrameLayout fl = new ClickAwareWrapper(getContext(), getAdaptorListener(),
                getViewId(), NETWORK_NAME);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
        fl.addView(lLayout, params);
        return fl;
    }

    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    /**
     * Each call drops the previous view and creates a new one with its own lifecycle. loadNewAd
     * starts the request, and its result arrives later through the delegate.
     */
    public View getNewAd() {
        LOG.logInfo(mTag, "siteId for inmobi: {0}", mSiteId);
        mInmobi = createImpl();
        mInmobi.loadNewAd();
        return wrapView(mInmobi);
    }

    /**
     * Precaching is the same as a normal request.
     */
    public View precacheAd() {
        return getNewAd();
    }

    /**
     * Accepts every action.
     */
    public boolean supports(String action) {
        return true;
    }

    // maps the server's ad unit size to the InMobi ad unit code
    private static int getAdUnit(String adUnit) {
        // Matching is exact and case-sensitive. Any unlisted size falls back to 9, as for
        // "320x48".
        return adUnit.equals("320x48") ? 9
                : adUnit.equals("300x250") ? 10
                        : adUnit.equals("728x90") ? 11
                                : adUnit.equals("468x60") ? 12
                                        : adUnit.equals("120x600") ? 13
                                                : 9;
    }

    /**
     * Holds the adaptor weakly, so the SDK's reference to the delegate does not keep the adaptor
     * alive. Once the adaptor is collected, siteId answers "", testMode answers false and load
     * results are dropped.
     */
    private static class InmobiDelegate implements InMobiAdDelegate {

        private final WeakReference<InmobiAdaptor> mComponent;

        private InmobiDelegate(InmobiAdaptor component) {
            mComponent = new WeakReference<InmobiAdaptor>(component);
        }

        /**
         * These targeting answers are fixed "not provided" values: -1 for numbers, null for text,
         * location and date, and the None value of each enum. Location lookups are refused.
         */
        public int age() {
            return -1;
        }

        public String areaCode() {
            return null;
        }

        public Location currentLocation() {
            return null;
        }

        public Date dateOfBirth() {
            return null;
        }

        public EducationType education() {
            return EducationType.Edu_None;
        }

        public EthnicityType ethnicity() {
            return EthnicityType.Eth_None;
        }

        public GenderType gender() {
            return GenderType.G_None;
        }

        public int income() {
            return -1;
        }

        public String interests() {
            return null;
        }

        public boolean isLocationInquiryAllowed() {
            return false;
        }

        public boolean isPublisherProvidingLocation() {
            return false;
        }

        public String keywords() {
            return null;
        }

        public String postalCode() {
            return null;
        }

        public String searchString() {
            return null;
        }

        public String siteId() {
            final InmobiAdaptor inmobi = mComponent.get();
            return inmobi != null ? inmobi.mSiteId : "";
        }

        public boolean testMode() {
            final InmobiAdaptor inmobi = mComponent.get();
            return inmobi != null ? inmobi.mIsTestMode : false;
        }

        @Override
        public void adRequestCompleted(InMobiAdView adView) {
            final InmobiAdaptor inmobi = mComponent.get();
            if (inmobi != null) {
                // This is a banner outcome, so the interstitial flag is false.
                inmobi.getAdaptorListener().didLoad(NETWORK_NAME, false);
            }
        }

        @Override
        public void adRequestFailed(InMobiAdView adView) {
            final InmobiAdaptor inmobi = mComponent.get();
            if (inmobi != null) {
                inmobi.getAdaptorListener().failedToLoad(NETWORK_NAME, false, "");
            }
        }

    }
}
