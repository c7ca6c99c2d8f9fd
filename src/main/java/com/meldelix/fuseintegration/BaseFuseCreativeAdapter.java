/*
 * Shared base for Fuse creative adapters. At construction it takes the Fuse service from the
 * ad-service map, and subclasses then use that service to load and show ads. Every Fuse ad is
 * marked as direct and as never rotatable or reusable. Visibility changes and explicit clicks do
 * nothing, validation also checks for an ad unit ID, and destroy drops the service reference.
 */
package com.meldelix.fuseintegration;

import android.text.TextUtils;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.AdValidation;
import com.meldelix.sdk.mobileads.BaseCreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;

public abstract class BaseFuseCreativeAdapter extends BaseCreativeAdapter {
    private static final String LOG_TAG = BaseFuseCreativeAdapter.class.getSimpleName();

    private static final String FUSE_SERVICE = "fuse";
    /**
     * Null when the map is null or has no "fuse" entry, and also after destroyAd, so subclasses
     * check it before each use.
     */
    protected FuseService mFuseService;

    protected BaseFuseCreativeAdapter(LineItem content, CreativeAdapterDelegate delegate,
                                      AdReportService adReportService, HashMap<String, AdService> adServiceMap) {
        super(content, delegate, adReportService);
        setupFuseService(adServiceMap);
    }

    private void setupFuseService(HashMap<String, AdService> adServiceMap) {
        mFuseService = null;
        if (adServiceMap != null && adServiceMap.containsKey(FUSE_SERVICE)) {
            // The cast throws ClassCastException if the "fuse" entry is some other kind of
            // AdService.
            mFuseService = (FuseService) adServiceMap.get(FUSE_SERVICE);
        }
    }

    @Override
    public void onAdVisible() {
        // Nothing to do
    }

    @Override
    public void onAdHidden() {
        // Nothing to do
    }

    @Override
    public boolean isSafeToRotate() {
        return false;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public boolean isSafeToReuse() {
        return false;
    }

    @Override
    public void doExplicitClick() {
        AdLog.i(LOG_TAG, "Explicit click not supported by Fuse creative adapters");
    }

    @Override
    public AdValidation validateAd() {
        AdValidation result = super.validateAd();

        // The message is set only when the base check passed, so a base error message is never
        // overwritten; a null or empty ad unit ID both count as missing.
        if (result.isValid() && TextUtils.isEmpty(mContent.getVic())) {
            result.errorMessage = "ERROR: Fuse Ad Unit ID is missing!";
        }

        return result;
    }

    @Override
    public void destroyAd() {
        mFuseService = null;
        super.destroyAd();
    }
}
