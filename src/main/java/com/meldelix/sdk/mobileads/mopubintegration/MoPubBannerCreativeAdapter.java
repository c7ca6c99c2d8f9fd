package com.meldelix.sdk.mobileads.mopubintegration;

import android.app.Activity;
import android.text.TextUtils;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.meldelix.hanging.MoPubKeywords;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

/**
 * Loads a MoPub banner for one line item. It routes the load through AppNexus keywords when the
 * vic matches the AppNexus ad unit.
 */
public class MoPubBannerCreativeAdapter extends BaseMoPubCreativeAdapter implements MoPubView.BannerAdListener {

	private static final String LOG_TAG = MoPubBannerCreativeAdapter.class.getSimpleName();

	/**
	 * The interval at which the current ad will refresh.
	 */
	private int mRotationInterval = 0;

	/**
	 * MoPub banner ad view, tied to a particular context.
	 */
	private MoPubView mMoPubBannerView;

	/**
	 * Constructs a banner creative.  The creative will not begin loading the ad, load must be called to start.
	 * @param content The creative data
	 * @param creativeAdapterDelegate The delegate to receive callbacks from this creative
	 * @param adReportService Service to report impressions/clicks to
	 */
	MoPubBannerCreativeAdapter(LineItem content, CreativeAdapterDelegate creativeAdapterDelegate, AdReportService adReportService) {
		super(content, creativeAdapterDelegate, adReportService);
	}

	@Override
	public void loadAd(Activity activity) {
		// Any earlier view is destroyed before it is replaced, so the adapter holds only one
		// banner view.
		if(mMoPubBannerView != null)
			mMoPubBannerView.destroy();
		mMoPubBannerView = new MoPubView(activity);
		mMoPubBannerView.setBannerAdListener(this); // Set listener for view callbacks

		// Set the vic as the ad unit id
		String vic = mContent.getVic();
		mMoPubBannerView.setAdUnitId(vic);
		mMoPubBannerView.setKeywords(getKeywords());

		// Autorefresh is off, so a new request goes out only through loadAd or onReusedAd.
		mMoPubBannerView.setAutorefreshEnabled(false);

		// A vic equal to the AppNexus ad unit id gets keywords attached around the request.
		if(isAppNexusAdUnit(vic)) {
			appNexusLoadAd(vic);
		} else {
			mMoPubBannerView.loadAd();
		}	
	}

	@Override
	public void destroyAd() {
		if (mMoPubBannerView != null) {
			mMoPubBannerView.destroy();
			mMoPubBannerView = null;
		}
		super.destroyAd();
	}

	@Override
	public void showAd(AdContainer adContainer) {
		mContainer = adContainer;

		// The container is stored even without a view. Visibility is reported only when a banner
		// is actually placed.
		if (mMoPubBannerView != null) {
			mContainer.showAd(mMoPubBannerView);

			// Report visibility once the banner is placed in the container.
			onAdVisible();
		}
	}

	/**
	 * Stays 0 until onBannerLoaded copies the banner's refresh interval.
	 */
	public int getRotationInterval() {
		return this.mRotationInterval;
	}

	@Override
	public void onReusedAd(LineItem ad) {
		AdLog.i(LOG_TAG, "onReusedAd");
		// Does nothing before the first load or after destroyAd. Otherwise it reuses the current
		// view and the vic of mContent.
		if (mMoPubBannerView != null) {
			String adUnitId = mContent.getVic();
			if(isAppNexusAdUnit(adUnitId)) {
				appNexusLoadAd(adUnitId);
			} else {
				mMoPubBannerView.loadAd();
			}
		}
	}

	private boolean isAppNexusAdUnit(String adUnitId) {
		return TextUtils.equals(adUnitId, AppNexusManager.getAdUnitId());
	}

	/**
	 * Keywords are attached before loadAd so this request carries them. They are removed right
	 * after the request starts, not after it completes.
	 */
	private void appNexusLoadAd(String adUnitId) {
		MoPubKeywords.attachAdUnit(mMoPubBannerView, adUnitId);
		mMoPubBannerView.loadAd();
		MoPubKeywords.removeUsedKeywords(mMoPubBannerView);
	}

	// ===============================================
	// ====================== AdListener callbacks
	// ===============================================


	@Override
	public void onBannerClicked(MoPubView banner) {
		AdLog.i(LOG_TAG, "onBannerClicked");
		if (mDelegate != null) {
			mDelegate.onClickedAd(this);
		}
		// The click is reported even when no delegate is set.
		mReportService.reportClick(mAd, null);
	}

	/**
	 * Callback to be invoked when a banner is collapsed after being expanded by user interaction.
	 *
	 * @param view The banner that has collapsed.
	 */
	@Override
	public void onBannerCollapsed(MoPubView view) {
		AdLog.d(LOG_TAG, "onBannerCollapsed");
	}

	/**
	 * Callback to be invoked when a banner is expanded by user interaction.
	 *
	 * @param view The banner that has expanded.
	 */
	@Override
	public  void onBannerExpanded(MoPubView view) {
		AdLog.d(LOG_TAG, "onBannerExpanded");
	}


	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// Only a fixed message reaches the delegate. The error code goes to the log alone.
		AdLog.e(LOG_TAG, "onBannerFailed, error code = " + errorCode);
		if (mDelegate != null) {
			mDelegate.onFailedToLoadAd(this, "onBannerFailed");
		}
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		AdLog.i(LOG_TAG, "onBannerLoaded");

		// Network details are recorded before the delegate is notified, so the delegate can read
		// them in onLoadedAd.
		mNetwork = banner.getCustomEventClassName();
		mNetworkCreativeId = banner.getNetworkCreativeId();

		mRotationInterval = banner.getRefreshInterval();

		// The delegate determines what happens next based on its internal logic.
		mDelegate.onLoadedAd(this);
	}
}
