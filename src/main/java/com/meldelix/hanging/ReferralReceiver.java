/*
 * Handles a broadcast that carries a "referrer" extra. It starts analytics, splits the referrer
 * into its utm_source, utm_medium and utm_campaign values, joins them with '&' into a map under
 * "referrer", and then flushes analytics. formatReferrer calls parseReferrer once for each token.
 * parseReferrer cuts out the text that follows a token, up to the next utm_ parameter.
 */
package com.meldelix.hanging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

public class ReferralReceiver extends BroadcastReceiver {
    private static final String LOG_TAG               = "wwf_referral";
    /**
     * Not final, so the debug logging below can be switched on at runtime.
     */
    private static boolean      REFERRAL_DEBUG                   = false;
    public static final String  DEFAULT_SOURCE_ID    = "Acme";
    public static final String  DEFAULT_MEDIUM_ID    = "1234";
    public static final String  DEFAULT_CAMPAIGN_ID   = "0987";
    /**
     * Parsing this string returns the three defaults above: Acme, 1234 and 0987.
     */
    public static final String  DEFAULT_REFERRER     = "referrer=utm_source=Acme&utm_medium=1234&utm_campaign=0987";
    public static final String  UTM_SOURCE              = "utm_source=";
    public static final String  UTM_MEDIUM              = "utm_medium=";
    public static final String  UTM_CAMPAIGN               = "utm_campaign=";
    public static final String  UTM_                     = "utm_";
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Analytics is started before any parsing. The flush after the try block still runs when
        // parsing throws, because the exception is caught and dropped.
        ServiceLocator.getAnalytics().init(context);

        if (REFERRAL_DEBUG) Log.d(LOG_TAG,"InstallReceiver onReceive context: " + context + " intent: " + intent);

        try {
            String referrer = intent.getStringExtra("referrer");
            if (REFERRAL_DEBUG) Log.d(LOG_TAG,"referrer: " + referrer);
            formatReferrer(referrer);
        }
        catch (Exception e) {
        }
        ServiceLocator.getAnalytics().flush();
    }

    public static void formatReferrer(String referrer) {
        if (null != referrer) {
            // Only %20 is decoded here. Other escapes stay encoded, so a referrer like
            // "utm_source%3DAcme" does not contain "utm_source=" and gives an empty value.
            referrer = referrer.replace("%20", " ");
            if (REFERRAL_DEBUG) Log.d(LOG_TAG,"formatReferrer: " + referrer);
            String sourceID     = parseReferrer(referrer, UTM_SOURCE);
            String mediumID     = parseReferrer(referrer, UTM_MEDIUM);
            String campaignID   = parseReferrer(referrer, UTM_CAMPAIGN);

            if (REFERRAL_DEBUG) Log.d(LOG_TAG,"result source: " + sourceID + " medium: " + mediumID + " campaign: " + campaignID);
            final HashMap<String, String> _flurryParms = new HashMap<String, String>();

            StringBuilder _builder = new StringBuilder();
            // With DEFAULT_REFERRER this builds "Acme&1234&0987". A missing token adds an empty
            // value, which gives, for example, "&1234&0987".
            _builder.append(sourceID).append("&").append(mediumID)
                    .append("&").append(campaignID);
            final String _refrerrer = _builder.toString();

            _flurryParms.put("referrer", _refrerrer);
        }
    }

    /**
     * Finds the value that follows the given token in the referrer string,
     * up to the next utm_ parameter.
     * 
     * @return String - the value, or an empty string if the token is absent
     */
    public static String parseReferrer(String referrer, String type) {
        String result = "";
        // referrer must not be null. formatReferrer checks for null before it calls this method.
        if (referrer.contains(type)) {
            String sub = referrer; // strip off everything up to and including the token
            // Trace for "utm_medium=" on DEFAULT_REFERRER: the token starts at index 25 and is 11
            // characters long, so the value starts at 36 and sub becomes "1234&utm_campaign=0987".
            int firstSpaceIndex = sub.indexOf(type) + type.length();
            sub = sub.substring(firstSpaceIndex, sub.length());

            // In the trace, utm_ appears at index 5 of sub, and subtracting one for the '&' gives
            // 4. This assumes exactly one separator character before each utm_.
            int endIndex = sub.indexOf(UTM_) - 1; // find trailing utm_, minus
                                                  // the separator before it
            if (endIndex < 0) { // not found, take the rest of the string
                // For the last parameter, such as "utm_campaign=" with sub "0987", no utm_
                // follows. The -1 from indexOf becomes -2, so the whole remaining length, 4, is
                // used.
                endIndex = sub.length();
            }
            // Because endIndex is measured inside sub, it is added to firstSpaceIndex to index the
            // full string: substring(36, 40) gives "1234".
            result = referrer.substring(firstSpaceIndex, firstSpaceIndex + endIndex);
            if (REFERRAL_DEBUG) Log.d(LOG_TAG,type + ": " + result);
        }
        return result;
    }
}
