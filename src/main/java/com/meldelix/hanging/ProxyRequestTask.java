/*
 * Collects move, analytics, locale, version, device and current-user details into a parameter map.
 * ProxyRequestBuilder posts the map form-encoded, and the task returns the URL-decoded url field
 * of the JSON reply, or null when that field is absent. The map is filled once in the constructor,
 * so it reflects state when the task is created, not when the request runs.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyRequestTask extends WebServiceTask<String>
{
    private static final String TAG = ProxyRequestTask.class.getSimpleName();
    private static final String MOVE_COUNT_KEY = "moveCount";
    private static final String CLIENT_KEY = "nativeClient";
    private static final String GAME_ID_KEY = "game_id";
    private static final String TRACK_CLIENT_ID_KEY = "ZTrackClientId";
    private static final String LOCALE_KEY = "locale";
    private static final String APPVERSION_KEY = "appVersion";
    private static final String SURVEY_ID_KEY = "surveyId";
    private static final String LAST_LOGGED_IN_KEY = "last_logged_in_ts";
    private static final String FACEBOOK_ID_KEY = "user_fb_id";
    private static final String HAS_FACEBOOK_KEY = "hasFacebook";
    private static final String GWF_ID_KEY = "user_gwf_id";
    private static final String OS_VERSION_KEY = "osVersion";
    private static final String GAME_VERSION_KEY = "gameVersion";
    private static final String BUNDLE_ID_KEY = "bundle_id";

    /**
     * Filled only in the constructor and read by ProxyRequestBuilder.getBody; its keys are the
     * constants above.
     */
    Map<String, String> params = new HashMap<String, String>();

    public ProxyRequestTask(Context context, int surveyId, Callback4<String> callback)
    {
        super(context, callback);

        List<WFMove> moves = ServiceLocator2.getMoveTable().findAll();
        // A null list from the move table counts as zero moves.
        int moveCount = moves != null ? moves.size() : 0;
        params.put(MOVE_COUNT_KEY, String.valueOf(moveCount));
        params.put(CLIENT_KEY, "Android");
        // The game_id entry carries the analytics event count, and the TRACK_CLIENT_ID_KEY entry
        // carries the pending count.
        params.put(GAME_ID_KEY, String.valueOf(ServiceLocator.getAnalytics().getEventCount()));
        params.put(TRACK_CLIENT_ID_KEY, String.valueOf(ServiceLocator.getAnalytics().getPendingCount()));
        params.put(LOCALE_KEY, Locale.getDefault().toString());
        // appVersion and gameVersion both receive the same version name.
        params.put(APPVERSION_KEY, AppInfoUtils.getVersionName(context));
        params.put(SURVEY_ID_KEY, String.valueOf(surveyId));
        params.put(OS_VERSION_KEY, DeviceInfo.getOsVersion());
        params.put(GAME_VERSION_KEY, AppInfoUtils.getVersionName(context));
        // bundle_id joins the config name and the store platform name with no separator, the same
        // prefix prepareRequest uses in User-Agent.
        params.put(BUNDLE_ID_KEY, ServiceLocator.getConfigStore().getConfigName() +
            GameApplication.getStoreVariantFor(GameApplication.getInstance()).getPlatformName());

        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        // Without a current user, the four user-related keys are absent from the request.
        if (user != null)
        {
            Date lastGameActive = user.getLastGameActiveDate();
            if (lastGameActive == null)
            {
                // A user with no recorded last-active date is reported as active at the current
                // time, in epoch milliseconds.
                lastGameActive = new Date();
            }

            params.put(LAST_LOGGED_IN_KEY, String.valueOf(lastGameActive.getTime()));

            params.put(FACEBOOK_ID_KEY, String.valueOf(user.getFacebookId()));
            // hasFacebook is 1 when isValidId accepts the stored ID and 0 otherwise; the raw ID is
            // sent either way.
            params.put(HAS_FACEBOOK_KEY, FacebookUser.isValidId(user.getFacebookId()) ? String.valueOf(1) :
                String.valueOf(0));
            params.put(GWF_ID_KEY, String.valueOf(user.getServerId()));
        }
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new ProxyRequestBuilder(this);
    }

    @Override
    protected String parseJsonObject(JSONObject object) throws JSONException
    {
        String url = null;

        // A null object or a reply without url yields a null result.
        if (object != null && object.has("url"))
        {
            String encodedUrl = object.getString("url");
            try
            {
                // Decodes percent escapes and turns plus signs into spaces, so a%2Fb+c becomes a/b
                // c; the exception branch leaves url null.
                url = URLDecoder.decode(encodedUrl, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
            }
        }

        return url;
    }
}
