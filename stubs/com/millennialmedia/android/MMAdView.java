package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Millennial Media ad view (not Millennial's code): a view that never holds an ad;
 * conversion tracking is logged to Logcat and sent nowhere.
 */
public class MMAdView extends FrameLayout {

    private final String mApid;
    private final String mAdType;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval) {
        super(context);
        mApid = apid;
        mAdType = adType;
    }

    public void startConversionTrackerWithGoalId(String goalId) {
        Log.d("MMAdView", "conversion goal " + goalId + " for " + mApid + "/" + mAdType + ": not sent, no ad network here");
    }
}
