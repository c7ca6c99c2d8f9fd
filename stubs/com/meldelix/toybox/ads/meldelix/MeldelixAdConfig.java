package com.meldelix.toybox.ads.meldelix;

import android.os.Parcel;

import com.meldelix.toybox.ads.AdConfig;

/**
 * Stand-in for the maker's ad SDK config (see com.meldelix.sdk.mobileads.MeldelixAdsManager; not
 * the maker's code): an AdConfig naming one ad slot of the maker's ad service. It parcels as that
 * one string (the program's MeldelixAdConfigCreator reads it back).
 */
public class MeldelixAdConfig extends AdConfig {

    private final String adSlotName;

    public MeldelixAdConfig(String adSlotName) {
        this.adSlotName = adSlotName;
    }

    public String getAdSlotName() {
        return adSlotName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adSlotName);
    }

    @Override
    public String toString() {
        return "MeldelixAdConfig{" + adSlotName + "}";
    }
}
