/*
 * Registers one 320x50 banner ad unit, backed by a single placement, with the ad loader. It also
 * keeps both identifiers in static fields so other code can later recognize that ad unit. Until
 * setupAppNexus runs, the getters return zero and null.
 */
package com.meldelix.sdk.mobileads.mopubintegration;

import android.content.Context;
import android.util.Log;

import com.meldelix.hanging.AdLoadException;
import com.meldelix.hanging.AdLoader;
import com.meldelix.hanging.AdSettings;
import com.meldelix.hanging.AdUnit;
import com.meldelix.hanging.BannerAdUnit;
import com.meldelix.hanging.PlacementConfig;

import java.util.ArrayList;

public class AppNexusManager {

	private static int sPlacementId = 0;
	private static String sAdUnitId;

	public static void setupAppNexus(Context context, int placementId, String adUnitId) {
		sPlacementId = placementId;
		sAdUnitId = adUnitId;

	    ArrayList<AdUnit> adUnits = new ArrayList<AdUnit>();

		PlacementConfig config = new PlacementConfig(placementId);
		BannerAdUnit bannerAdUnit = new BannerAdUnit(adUnitId);
		bannerAdUnit.addDemandSource(config);
		bannerAdUnit.addSize(320, 50);
		adUnits.add(bannerAdUnit);

		AdSettings.setEnabled(true);

		try {
			AdLoader.loadAds(context, adUnits);
		} catch (AdLoadException e) {
			// A load failure is only logged, and the identifiers stored above remain set.
			Log.e("pricecheck", e.getLocalizedMessage());
		}
	}

	public static int getPlacementId() {
		return sPlacementId;
	}

	public static String getAdUnitId() {
		return sAdUnitId;
	}
}
