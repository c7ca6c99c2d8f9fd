/*
 * Bridges the Fuse SDK to the ad framework. start initialises the SDK with an app ID and registers
 * this object as its listener, and the SDK later reports back through the listener methods.
 * Session results go to the AdsDelegate, while load, display, dismissal and reward callbacks go to
 * a single FuseAdDelegate slot, so only the adapter set last receives them. isInitialized becomes
 * true only when the session-start callback arrives; until then pause, show and listener removal
 * are skipped and loads fail at once.
 */
package com.meldelix.fuseintegration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fusepowered.FuseError;
import com.fusepowered.FuseSDK;
import com.fusepowered.FuseSDKListener;
import com.fusepowered.IAPOfferInfo;
import com.fusepowered.RewardedInfo;
import com.fusepowered.VGOfferInfo;
import com.fusepowered.player.Player;
import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.ArrayList;
import java.util.Date;

public class DefaultFuseService implements FuseSDKListener, FuseService {
    private static final String LOG_TAG = "FUSE";

    private static final String FUSE_APP_ID = "com.meldelix.sdk.mobileads.fuse.ApplicationId";

    /**
     * Receives session start success or failure; it is set in start or replaced through
     * setAdsDelegate.
     */
    private AdsDelegate mAdDelegate;
    private FuseAdDelegate mFuseAdDelegate = null;
    /**
     * Set only in sessionStartReceived and never reset in this class.
     */
    private boolean isInitialized;

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientConfigOptions) {
        // Once a session has started, further start calls do nothing.
        if (!isInitialized) {
            String fuseAppId = null;

            // An app ID from the client config takes priority; the manifest meta-data entry under
            // FUSE_APP_ID is read only when the config or its ID is null.
            if (clientConfigOptions != null && clientConfigOptions.getOptionalFuseAppId() != null) {
                fuseAppId = clientConfigOptions.getOptionalFuseAppId();
            } else {
                try {
                    Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
                    // A null metaData bundle is treated like a missing package, so both cases log
                    // the same error and return without initialising.
                    if (metaData == null) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    fuseAppId = metaData.getString(FUSE_APP_ID);
                } catch (PackageManager.NameNotFoundException e) {
                    AdLog.e(LOG_TAG, "Fuse App ID is not defined in the Android Manifest!");
                    return;
                }
            }

            // Stored only after an app ID is found, so a failed lookup leaves any earlier delegate
            // in place.
            mAdDelegate = delegate;

            AdLog.d(LOG_TAG, "Initializing Fuse SDK with App ID: " + fuseAppId);
            // The context must be an Activity or the cast throws ClassCastException; the SDK
            // answers later through sessionStartReceived or sessionLoginError.
            FuseSDK.init(fuseAppId, (Activity)context, null, this);
        }
    }

    @Override
    public void pause() {
        if (isInitialized) {
            FuseSDK.pauseSession();
        }
    }

    @Override
    public void resume() {
        // Nothing to do
    }

    @Override
    public void destroy() {
        // The ad delegate is cleared in every case, but the SDK listener is removed only after a
        // session has started.
        mFuseAdDelegate = null;

        if (isInitialized) {
            FuseSDK.removeListener();
        }
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mAdDelegate = delegate;
    }

    @Override
    public void setFuseAdDelegate(FuseAdDelegate delegate) {
        mFuseAdDelegate = delegate;
    }

    /* FuseService interface methods */

    @Override
    public void loadFuseAd(Activity activity, String vic) {
        // Before the session starts, failure is reported synchronously; otherwise the result
        // arrives later through adAvailabilityResponse.
        if (isInitialized) {
            AdLog.d(LOG_TAG, "Loading ad for zone " + vic);
            FuseSDK.preloadAdForZoneID(vic);
        } else {
            if (mFuseAdDelegate != null) {
                mFuseAdDelegate.onFailedToLoadAd();
            }

            AdLog.d(LOG_TAG, "Ad failed to load for zone " + vic);
        }
    }

    @Override
    public void showFuseAd(String vic) {
        // Before the session starts this does nothing and fires no callback; display results come
        // back through adDidShow, adFailedToDisplay and adWillClose.
        if (isInitialized) {
            AdLog.d(LOG_TAG, "Showing ad for zone id " + vic);
            FuseSDK.showAdForZoneID(vic, null);
        }
    }

    /* FuseSDKListener interface methods */

    @Override
    public void sessionStartReceived() {
        AdLog.d(LOG_TAG, "Session started successfully!");
        // Set before the delegate call, so a load issued from inside sessionStartSuccessful
        // already reaches the SDK.
        isInitialized = true;

        if (mAdDelegate != null) {
            mAdDelegate.sessionStartSuccessful("fuse", "Session started successfully!");
        }
    }

    @Override
    public void sessionLoginError(FuseError e) {
        String errorMessage = "Session start failed! Fuse Error: " + e.toString();
        AdLog.d(LOG_TAG, errorMessage);

        if (mAdDelegate != null) {
            mAdDelegate.sessionStartFailure("fuse", errorMessage);
        }
    }

    @Override
    public void adAvailabilityResponse(boolean b, String s, int i) {
        // The error code is only logged; whether the delegate hears loaded or failed depends
        // solely on the availability flag b.
        if (FuseError.fromValue(i) != FuseError.NONE) {
            AdLog.e(LOG_TAG, "Ad for zone " + s + " is unavailable! Fuse Error: "
                    + FuseError.fromValue(i).toString());
        }

        if (mFuseAdDelegate != null) {
            if (b) {
                mFuseAdDelegate.onLoadedAd();
                AdLog.d(LOG_TAG, "Ad loaded for zone " + s);
            } else {
                mFuseAdDelegate.onFailedToLoadAd();
                AdLog.d(LOG_TAG, "Ad failed to load for zone " + s);
            }
        }
    }

    @Override
    public void adWillClose() {
        AdLog.d(LOG_TAG, "Ad will close");

        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onDismissedAd();
        }
    }

    @Override
    public void adFailedToDisplay() {
        AdLog.d(LOG_TAG, "Ad failed to display");

        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onFailedToDisplayAd();
        }
    }

    @Override
    public void adDidShow(int i, int i1) {
        AdLog.d(LOG_TAG, "Ad did show for provider network: " + i + " and is of type: " + i1);

        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onDisplayedAd();
        }
    }

    @Override
    public void rewardedAdCompleteWithObject(RewardedInfo rewardedInfo) {
        AdLog.d(LOG_TAG, "Rewarded ad complete");

        if (mFuseAdDelegate != null) {
            mFuseAdDelegate.onRewardedAdCompleted();
        }
    }

    /* Ignored FuseSDKListener methods */
    @Override
    public void gameConfigurationReceived() {}

    @Override
    public void accountLoginComplete(int i, String s) {}

    @Override
    public void accountLoginError(String s, FuseError fuseError) {}

    @Override
    public void notificationAction(String s) {}

    @Override
    public void notificationWillClose() {}

    @Override
    public void friendAdded(String s, FuseError fuseError) {}

    @Override
    public void friendRemoved(String s, FuseError fuseError) {}

    @Override
    public void friendAccepted(String s, FuseError fuseError) {}

    @Override
    public void friendRejected(String s, FuseError fuseError) {}

    @Override
    public void friendsMigrated(String s, FuseError fuseError) {}

    @Override
    public void friendsListUpdated(ArrayList<Player> arrayList) {}

    @Override
    public void friendsListError(FuseError fuseError) {}

    @Override
    public void purchaseVerification(int i, String s, String s1) {}

    @Override
    public void virtualGoodsOfferAcceptedWithObject(VGOfferInfo vgOfferInfo) {}

    @Override
    public void IAPOfferAcceptedWithObject(IAPOfferInfo iapOfferInfo) {}

    @Override
    public void timeUpdated(Date date) {}

    @Override
    public void didReceiveGCMRegistrationToken(String s) {}

    @Override
    public void handleAdClickWithUrl(String s) {}
}
