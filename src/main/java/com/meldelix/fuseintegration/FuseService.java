package com.meldelix.fuseintegration;

import android.app.Activity;

import com.meldelix.sdk.mobileads.AdService;

/**
 * A standard interface to be implemented for the Fuse service
 */
public interface FuseService extends AdService
{
    /**
     * Sets the receiver of ad callbacks. Load and show both select the ad by a placement ID.
     */
    void setFuseAdDelegate(FuseAdDelegate delegate);

    void loadFuseAd(Activity currentActivity, String placementId);

    void showFuseAd(String placementId);
}
