/*
 * Stands between the InMobi SDK and a real InMobiAdDelegate. Request completion and failure go to
 * the base class's success and fail. The overridden invokeSuccessImpl and invokeFailImpl hooks
 * then forward the ad view to the wrapped delegate. Every targeting query, such as age, location,
 * site id and test mode, is answered by the wrapped delegate unchanged, so the settings it holds
 * still reach the SDK through this wrapper.
 */
package com.rentavik.lib.component.networkcomponent.inmobi;

import android.location.Location;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

/**
 * Class to work with InMobiAdDelegate to track request status and notify
 * real-listener.
 */
final class InMobiLifecycleAdaptor extends AbstractLifecycleAdaptor<InMobiAdView> implements InMobiAdDelegate {

    /**
     * Receives forwarded results and answers every targeting query. It is fixed at construction.
     */
    private final InMobiAdDelegate mListener;

    InMobiLifecycleAdaptor(InMobiAdDelegate listener, String logTag) {
        super(logTag + " InmobiLifecycleAdaptor");
        mListener = listener;
    }
    /**
     * Extra parameters are ignored, and only the view is passed on.
     */
    @Override
    protected void invokeFailImpl(InMobiAdView params, Object... extraParams) {
        mListener.adRequestFailed(params);
    }

    @Override
    protected void invokeSuccessImpl(InMobiAdView params, Object... extraParams) {
        mListener.adRequestCompleted(params);
    }

    @Override
    public int age() {
        return mListener.age();
    }

    @Override
    public String areaCode() {
        return mListener.areaCode();
    }

    @Override
    public Location currentLocation() {
        return mListener.currentLocation();
    }

    @Override
    public Date dateOfBirth() {
        return mListener.dateOfBirth();
    }

    @Override
    public EducationType education() {
        return mListener.education();
    }

    @Override
    public EthnicityType ethnicity() {
        return mListener.ethnicity();
    }

    @Override
    public GenderType gender() {
        return mListener.gender();
    }

    @Override
    public int income() {
        return mListener.income();
    }

    @Override
    public String interests() {
        return mListener.interests();
    }

    @Override
    public boolean isLocationInquiryAllowed() {
        return mListener.isLocationInquiryAllowed();
    }

    @Override
    public boolean isPublisherProvidingLocation() {
        return mListener.isPublisherProvidingLocation();
    }

    @Override
    public String keywords() {
        return mListener.keywords();
    }

    @Override
    public String postalCode() {
        return mListener.postalCode();
    }

    @Override
    public String searchString() {
        return mListener.searchString();
    }

    @Override
    public String siteId() {
        return mListener.siteId();
    }

    @Override
    public boolean testMode() {
        return mListener.testMode();
    }

    /**
     * These two SDK callbacks go through the base class's success and fail rather than straight to
     * mListener.
     */
    public void adRequestCompleted(InMobiAdView adView) {
        success(adView);
    }

    public void adRequestFailed(InMobiAdView adView) {
        fail(adView);
    }

}
