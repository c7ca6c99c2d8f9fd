/*
 * Shared state and helpers for one ad slot bound to an activity: it keeps the slot's services, a
 * per-slot set of targeting parameters, counters, failure flags and a main-thread Handler.
 * Subclasses can accept or reject a selected line item with validateAdModel and
 * isClientTargetingValid. They then build report values from the same AdSlotResult with
 * getImpressionId and getUnfulfilledMask. The two failure flags, which this class never sets
 * itself, feed straight into the mask.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.IntentHelper;

import java.util.HashMap;
import java.util.UUID;

public abstract class BaseAdSlotController {

	protected final String mAppId;
	/**
	 * Public and mutable, starting at zero; nothing in this class updates these counters.
	 */
	public int mCreativesAttempted = 0;
	public long mLoadStartTime = 0;
	protected long mLoadCompleteTime = 0;
	protected boolean mProviderFailed = false;
	protected boolean mClientTargetingFailed = false;
	private final Activity mActivityContext;
	private final String mSlotName;
	private final AdTargetingParameters mLocalTargeting;
	private final LineItem.AdSlotType mSlotType;
	private final AdReportService mReportService;
	private final AdRemoteService mRemoteService;
	private final AdConfiguration mConfiguration;
	private final HashMap<String, AdService> mAdServiceMap;
	private final Handler mHandler;

	public BaseAdSlotController(Activity activityContext, BaseAdSlotControllerParameters mParams) {
		mActivityContext = activityContext;
		mSlotName = mParams.mSlotName;
		mSlotType = mParams.mSlotType;
		mRemoteService = mParams.mRemoteService;
		mReportService = mParams.mReportService;
		mLocalTargeting = new AdTargetingParameters();
		mConfiguration = mParams.mConfiguration;
		mAppId = mParams.mAppId;
		// The map is copied, so later changes to the caller's map are not seen; an empty or null
		// map becomes null, so getAdServiceMap callers must handle null.
		if(mParams.mAdServiceMap != null && !mParams.mAdServiceMap.isEmpty()) {
			mAdServiceMap = new HashMap<String, AdService>();
			mAdServiceMap.putAll(mParams.mAdServiceMap);
		}
		else {
			mAdServiceMap = null;
		}
		// Bound to the activity's main looper, so posted work runs on the UI thread.
		mHandler = new Handler(activityContext.getMainLooper());
	}

	public Activity getActivityContext() {
		return mActivityContext;
	}

	public String getAdSlotName() {
		return mSlotName;
	}

	public LineItem.AdSlotType getAdSlotType() {
		return mSlotType;
	}

	public AdRemoteService getRemoteService() {
		return mRemoteService;
	}

	public AdReportService getReportService() {
		return mReportService;
	}

	public AdConfiguration getConfiguration() {
		return mConfiguration;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void addTargetingParameter(String key, AdTargetingValue value) {
		mLocalTargeting.add(key, value);
	}

	public void removeTargetingParameter(String key) {
		mLocalTargeting.remove(key);
	}

	public void removeAllTargetingParameters() {
		mLocalTargeting.removeAll();
	}

	public AdTargetingParameters getLocalTargetingParameters() {
		return mLocalTargeting;
	}

	public HashMap<String, AdService> getAdServiceMap() {
		return mAdServiceMap;
	}

	public boolean openURL(String url) {
		return IntentHelper.launchBrowser(mActivityContext, url);
	}

	public AdValidation validateAdModel(LineItem ad) {
		final AdValidation validation = new AdValidation();
		// Checks run in order: a missing ad, zero line-item id or no content first, then the slot
		// type; a passing ad leaves errorMessage unset.
		if(ad == null || ad.getLineItemId() == 0 || !ad.hasAdContent()) {
			validation.errorMessage = "selectAds did not return an ad";
		}
		else if(ad.getAdSlotType() != mSlotType) {
			validation.errorMessage = "wrong ad slot type";
		}
		return validation;
	}

    protected boolean isClientTargetingValid(LineItem ad) {
        boolean ok;
        // Requires a non-null ad. Only this slot's local parameters go into the fresh map, so
        // global context parameters are not part of the evaluation.
        if (!ad.hasClientTargeting()) {
            ok = true;
        } else {
            final HashMap<String, Object> finalParams = new HashMap<String, Object>();
            mLocalTargeting.addToMap(finalParams);
            ok = ad.getClientTargeting().evaluate(finalParams);
        }
        return ok;
    }

	protected String getImpressionId(AdSlotResult result, String defaultImpressionId) {
		String impressionId = null;

		// Fallback order is the ad's impression id, then the result's request id, then the
		// default, then a random UUID, so the result is never null. For example, a result with no
		// ad and requestId r1 gives r1, while a null result with a null default gives a new UUID.
		if (result != null) {
			if (result.ad != null) {
				impressionId = result.ad.getImpressionId();
			}
			if (impressionId == null) {
				impressionId = result.requestId;
			}
		}
        if (impressionId == null) {
        	impressionId = defaultImpressionId;
        }
        if (impressionId == null) {
        	impressionId = UUID.randomUUID().toString();
        }
        return impressionId;
    }

    protected String getUnfulfilledMask(AdSlotResult result) {
        // Starts from the server's bitmask when the result carries a non-empty one, otherwise from
        // an empty mask, then adds code 28 or 29 for the matching failure flag; with both flags
        // set and no server mask, both codes are added.
        AdEvent.UnfulfilledBitmask bitmask = (result != null && !TextUtils.isEmpty(result.serverUnfulfilledBitmask)) ? new AdEvent.UnfulfilledBitmask(result.serverUnfulfilledBitmask) : new AdEvent.UnfulfilledBitmask();
        if (mClientTargetingFailed) {
            bitmask.addCauseCode(28);
        }
        if (mProviderFailed) {
            bitmask.addCauseCode(29);
        }
        return bitmask.getBitmask();
    }

    protected LineItem getAd(AdSlotResult result) {
        // A null result yields a null ad instead of throwing.
        return result != null ? result.ad : null;
    }
}
