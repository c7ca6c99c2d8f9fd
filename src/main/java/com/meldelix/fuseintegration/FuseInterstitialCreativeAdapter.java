/*
 * Interstitial adapter that hands loading and display to the shared Fuse service and relays the
 * service's callbacks to the framework's delegate. The service holds a single ad delegate, so each
 * new adapter that has a service takes over that slot. The static sRegisteredAdapter records which
 * adapter holds it, so destroy clears the slot only for the current holder.
 */
package com.meldelix.fuseintegration;

import android.app.Activity;

import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;

public class FuseInterstitialCreativeAdapter extends BaseFuseCreativeAdapter implements FuseAdDelegate {
    private static final String LOG_TAG = FuseInterstitialCreativeAdapter.class.getSimpleName();
    /**
     * True from showDirectAd until the ad is dismissed or fails to display.
     */
    private boolean mIsPresenting = false;
    private static FuseInterstitialCreativeAdapter sRegisteredAdapter;

    FuseInterstitialCreativeAdapter(LineItem content, CreativeAdapterDelegate delegate,
            AdReportService adReportService, HashMap<String, AdService> adServiceMap) {
        super(content, delegate, adReportService, adServiceMap);

        if (mFuseService != null) {
            mFuseService.setFuseAdDelegate(this);
            sRegisteredAdapter = this;
        }
    }

    @Override
    public void destroyAd() {
        if (mFuseService != null && sRegisteredAdapter == this) {
            // Clears the registration only if no newer adapter has since registered. It must run
            // before the base class nulls mFuseService.
            mFuseService.setFuseAdDelegate(null);
            sRegisteredAdapter = null;
        }

        super.destroyAd();
    }

    @Override
    public void loadAd(Activity activity) {
        // Loading of the Fuse ad happens with the loadFuseAd(Activity, String) call & is handled by Fuse SDK
        if (mFuseService == null) {
            // Reports through this class's own callback, so the delegate gets the same failure
            // message as for a Fuse load failure.
            onFailedToLoadAd();
            return;
        }
        mFuseService.loadFuseAd(activity, mContent.getVic());
    }

    /**
     * Empty because isDirect returns true, so display goes through showDirectAd instead.
     */
    @Override
    public void showAd(AdContainer adContainer) {
        // Fuse SDK handles display of the ad.
    }

    @Override
    public void showDirectAd() {
        // Without a service nothing is shown and no callback follows.
        if (mFuseService != null) {
            mIsPresenting = true;
            mFuseService.showFuseAd(mContent.getVic());
        }
    }

    // FuseAdDelegate methods
    @Override
    public void onLoadedAd() {
        mDelegate.onLoadedAd(this);
    }

    @Override
    public void onDisplayedAd() {
        mDelegate.onDisplayedDirectAd(this);
    }

    @Override
    public void onDismissedAd() {
        mDelegate.onDirectAdClosed(this);
        mIsPresenting = false;
    }

    @Override
    public void onFailedToLoadAd() {
        mDelegate.onFailedToLoadAd(this, "ERROR: Fuse Ad failed to load");
    }

    @Override
    public void onFailedToDisplayAd() {
        mDelegate.onFailedToDisplayDirectAd(this);
        mIsPresenting = false;
    }

    @Override
    public void onRewardedAdCompleted() {
        // Unlike the other forwards, the credit call carries no adapter reference.
        mDelegate.onIncentivizedAdCredit();
    }
}
