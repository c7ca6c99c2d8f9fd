/*
 * Sits between a JtAdView and a wrapped JtAdViewListener. Focus changes and interstitial
 * dismissals pass straight through to the wrapped listener. New-ad, no-ad and error events instead
 * go to the base class's success or fail, with the callback's arguments as extras. The invoke
 * hooks then unpack those extras and forward them to the wrapped listener as onNewAd or onAdError.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;

final class JumptapLifecycleAdaptor extends AbstractLifecycleAdaptor<JtAdView> implements JtAdViewListener {
    private final JtAdViewListener mListener;

    JumptapLifecycleAdaptor(JtAdViewListener listener, String viewId) {
        super(viewId + " JumptapLifecycleAdaptor");
        mListener = listener;
    }

    @Override
    public void onAdError(JtAdView jtAdView, int i, int i1) {
        fail(jtAdView, i, i1);
    }

    @Override
    public void onFocusChange(JtAdView jtAdView, int i, boolean b) {
        mListener.onFocusChange(jtAdView, i, b);
    }

    @Override
    public void onInterstitialDismissed(JtAdView jtAdView, int i) {
        mListener.onInterstitialDismissed(jtAdView, i);
    }

    @Override
    public void onNewAd(JtAdView jtAdView, int i, String s) {
        success(jtAdView, i, s);
    }

    @Override
    public void onNoAdFound(JtAdView jtAdView, int i) {
        // Only one extra is passed here, so when invokeFailImpl receives it the length check fails
        // and the wrapped listener is told onAdError with code 0 and subcode 0.
        fail(jtAdView, i);
    }

    @Override
    protected void invokeFailImpl(JtAdView component, Object... extra) {
        Integer code = 0;
        Integer subcode = 0;
        // Both extras are needed, in the order onAdError passes them: code first, then subcode.
        // With zero or one extra, both values stay 0.
        if (extra != null && extra.length > 1) {
            code = (Integer) extra[0];
            subcode = (Integer) extra[1];
        }
        mListener.onAdError(component, code, subcode);
    }

    @Override
    protected void invokeSuccessImpl(JtAdView component, Object... extra) {
        Integer index = 0;
        String code = "";
        // Extras are read in onNewAd's order, an Integer and then a String. With fewer than two,
        // the listener gets index 0 and an empty string.
        if (extra != null && extra.length > 1) {
            index = (Integer) extra[0];
            code = (String) extra[1];
        }
        mListener.onNewAd(component, index, code);
    }
}
