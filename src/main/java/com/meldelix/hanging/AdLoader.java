package com.meldelix.hanging;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the header-bidding ad loader: it registers the ad units and starts each one's
 * request (a new uuid, every demand source not started yet). No ad network is reached from this
 * build, so no bid ever arrives.
 */
public class AdLoader {

    private static final List<AdUnit> adUnits = new ArrayList<AdUnit>();

    public static void loadAds(final Context context, final ArrayList<AdUnit> units) throws AdLoadException {
        if (!AdSettings.isEnabled()) {
            throw new AdLoadException("Ad loading is not enabled");
        }
        if (context == null) {
            throw new AdLoadException("No context to load ads with");
        }
        if (units == null || units.isEmpty()) {
            throw new AdLoadException("No ad units to load");
        }
        synchronized (adUnits) {
            for (final AdUnit unit : units) {
                if (!adUnits.contains(unit)) {
                    adUnits.add(unit);
                }
                unit.initialize();
                unit.setLastRefreshTime(System.currentTimeMillis());
            }
        }
    }
}
