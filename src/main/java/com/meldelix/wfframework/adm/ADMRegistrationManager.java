package com.meldelix.wfframework.adm;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.messaging.ADM;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

/**
 * This class provides the implementation for registering for ADM feature
 * @hide
 *
 */
public class ADMRegistrationManager {

    private static final String LOG_TAG = ADMRegistrationManager.class.getSimpleName();

    /**
     * This function initiates ADM feature registration.
     * Forces registration, if forceRegistration is flagged
     *
     * @param context The current context
     * @param forceRegistration Indicates to force the registration process.
     */
    public static void registerADM(Context context, boolean forceRegistration) {
        WFUserPreferences prefs = ServiceLocator2.getDataStore().getUserPreferences();
        ADM adm = new ADM(context);

        // An empty stored id counts as missing, as does a null id from ADM.
        boolean registrationIdNull = TextUtils.isEmpty(prefs.getADMRegistrationId()) || adm.getRegistrationId() == null;
        // A stored next-attempt time of 0, or any past time, counts as elapsed.
        boolean afterExpBackoffPeriod = prefs.getADMRegistrationNextAttemptTime() <= System.currentTimeMillis();

        if ((registrationIdNull && afterExpBackoffPeriod) || forceRegistration) {
           adm.startRegister();
        }
    }

    /**
     * Initiates the ADM feature registration
     * @param context The current context
     */
    public static void registerADM(Context context) {
        registerADM(context, false);
    }

}
