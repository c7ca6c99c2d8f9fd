/*
 * Holds a single process-wide Greystripe SDK instance and creates Greystripe adaptors. initialize
 * reads the context and application id from the init map. Once the SDK class is found on the
 * classpath, it builds the InstanceHolder, which GreystripeAdaptor later reads through getGSSDK
 * and isGSInitialized. The availability flag and the holder are static and guarded by LOCK, so
 * every factory instance shares them.
 */
package com.rentavik.lib.component.networkcomponent.greystripe;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;
import com.rentavik.lib.util.LoggerExt;
import com.greystripe.android.sdk.GSSDK;

import java.util.Map;

public class GreystripeAdaptorFactory extends AbstractAdaptorFactory {

    private static final LoggerExt LOG = LoggerExt.getInstance();

    private static final String TAG = "GrayStripeWrapper";

    /**
     * Guards sIsGSAvailable and sInstance. Because Java locks are reentrant, initializeGrayStripe
     * can call isGrayStripeAvailable while already holding it.
     */
    private static final Object LOCK = new Object();

    private static final String GSSDK_FULL_CLASSNAME = "com.greystripe.android.sdk.GSSDK";

    // singleton pattern
    private static InstanceHolder sInstance;

    private static boolean sIsGSAvailable;

    public GreystripeAdaptorFactory() {
        super(GSSDK_FULL_CLASSNAME, "GreystripeAdaptorFactory");
    }

    /**
     * Only a positive result is cached, so while the class is missing the lookup and the warning
     * repeat on every call. Class.forName also runs the class's static initializer.
     */
    static boolean isGrayStripeAvailable() {
        synchronized (LOCK) {
            if (!sIsGSAvailable) {
                try {
                    Class.forName(GSSDK_FULL_CLASSNAME);
                    sIsGSAvailable = true;
                } catch (ClassNotFoundException e) {
                    LOG.logWarning(TAG, "GrayStripe is not supported in this build");
                } catch (Exception e) {
                    LOG.logError(TAG, "You must add content provider to support GreyStripe ads.");
                }
            }
            return sIsGSAvailable;
        }
    }

    /**
     * Reads sInstance without taking LOCK.
     */
    public static boolean isGSInitialized() {
        return sInstance != null;
    }

    /**
     * Only the first call that finds the SDK creates the holder. Later calls change nothing, even
     * when they pass another application id.
     */
    private void initializeGrayStripe(Context ctxt, String applicationId) {
        synchronized (LOCK) {
            // existence check
            if (isGrayStripeAvailable() && sInstance == null)
                sInstance = new InstanceHolder(ctxt, applicationId);
        }
    }

    /**
     * Returns null until initializeGrayStripe has built the holder.
     */
    public static Object getGSSDK() {
        synchronized (LOCK) {
            if (sInstance != null)
                return sInstance.mGrayStripeSDK;
            return null;
        }
    }

    @Override
    protected boolean isSdkAvailable() {
        return isGrayStripeAvailable();
    }

    @Override
    public void initialize(Map<String, ?> initParams) throws IllegalArgumentException {

        // Any non-null "advertise" entry skips SDK setup entirely.
        if (initParams.get("advertise") == null) {
            final String applicationId = getGsApplicationId(initParams);
            final Object contextObj = initParams.get("context");
            // The application id may be null, but the context may not. A value that is not a
            // Context fails the cast below with ClassCastException.
            if (contextObj == null) {
                throw new IllegalArgumentException(
                        "GreyStripe 'context' initialize parameter can not be null!");
            }
            initializeGrayStripe((Context) contextObj, applicationId);
        }
    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        return new GreystripeAdaptor(context, viewId);
    }

    /**
     * Returns null when the key is absent, and a non-String value throws ClassCastException.
     */
    private static String getGsApplicationId(Map<String, ?> initParams) {
        final Object appIdObj = initParams.get("applicationId");
        String retVal = null;
        if (appIdObj != null) {
            retVal = (String) appIdObj;
        }
        return retVal;
    }

    /**
     * Initializes the SDK once at construction and keeps the shared instance. The value returned
     * by GSSDK.initialize is not used.
     */
    private static class InstanceHolder {

        private GSSDK mGrayStripeSDK;

        InstanceHolder(Context ctxt, String applicationId) {
            // Instanciate our manager
            GSSDK.initialize(ctxt, applicationId);
            // Get Shared Instance
            mGrayStripeSDK = GSSDK.getSharedInstance();
        }
    }
}
