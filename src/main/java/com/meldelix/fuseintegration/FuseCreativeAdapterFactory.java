/*
 * Builds Fuse creative adapters for the framework from an adapter type and a map of constructor
 * arguments; only the interstitial type yields an adapter.
 */
package com.meldelix.fuseintegration;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdService;
import com.meldelix.sdk.mobileads.CreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.CreativeAdapterFactory;
import com.meldelix.sdk.mobileads.CreativeAdapterType;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;
import java.util.Map;

public class FuseCreativeAdapterFactory extends CreativeAdapterFactory {

    @SuppressWarnings("unchecked")
    public static CreativeAdapter instantiate(final CreativeAdapterType adapterType, final Map<String, Object> args) {
        CreativeAdapter result = null;

        // unpack the args
        LineItem ad = (LineItem) args.get("CreativeAdapterFactoryAd");
        // Each value is looked up by a fixed key and cast without checks; a missing key yields
        // null, and a value of the wrong type throws ClassCastException here.
        CreativeAdapterDelegate delegate = (CreativeAdapterDelegate) args.get("CreativeAdapterFactoryDelegate");
        AdReportService adReportService = (AdReportService) args.get("CreativeAdapterFactoryReportService");
        // This generic cast is why the method suppresses unchecked warnings; a null map is
        // tolerated by the adapter base class.
        HashMap<String, AdService> adServiceMap = (HashMap<String, AdService>) args.get("CreativeAdapterFactoryAdServiceMap");

        switch (adapterType) {
            case CreativeInterstitialAdapter:
                result = new FuseInterstitialCreativeAdapter(ad, delegate, adReportService, adServiceMap);
                break;
            // Any other adapter type returns null, so callers must handle the case where no
            // adapter is built.
            default:
                result = null;
                break;
        }

        return result;
    }

}
