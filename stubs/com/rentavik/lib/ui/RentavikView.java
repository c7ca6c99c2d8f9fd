package com.rentavik.lib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the old ad library's ad view (not the library's code): keeps its settings and, asked
 * for an ad, reaches no ad network: its listener is told the request started, finished, and that
 * no ad can be shown. While the screen is hidden or the view destroyed, nothing is requested.
 */
public class RentavikView extends FrameLayout {

    private static int sLogLevel = Log.WARN;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IRentavikAdListener mListener;
    private String mPublisherId;
    private String mZoneId;
    private String mViewId;
    private String mCrParams;
    private String mTargetingParams;
    private boolean mShown = true;
    private boolean mDestroyed;

    public RentavikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public void setZoneId(String zoneId) {
        mZoneId = zoneId;
    }

    public void setRentavikViewId(String viewId) {
        mViewId = viewId;
    }

    public void setRentavikAdListener(IRentavikAdListener listener) {
        mListener = listener;
    }

    public void setCrParms(String params) {
        mCrParams = params;
    }

    public void setPubTargetingParams(String params) {
        mTargetingParams = params;
    }

    public void sendRequestForAd() {
        if (mDestroyed || !mShown || mListener == null) {
            return;
        }
        if (Log.isLoggable("RentavikView", sLogLevel)) {
            Log.println(sLogLevel, "RentavikView", "ad request " + mPublisherId + "/" + mZoneId + "/" + mViewId
                    + " (" + mCrParams + ", " + mTargetingParams + "): no ad network here");
        }
        final IRentavikAdListener listener = mListener;
        mHandler.post(new Runnable() {
            public void run() {
                listener.startRequestToServer();
                listener.finishRequestToServer();
                listener.failedToDisplayAds();
            }
        });
    }

    public void onShowActivity() {
        mShown = true;
    }

    public void onHideActivity() {
        mShown = false;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
