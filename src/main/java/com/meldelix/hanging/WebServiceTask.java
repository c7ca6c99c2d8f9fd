/*
 * Common base for the web service tasks. Subclasses supply request parameters through
 * createParameters and override the parse and error-mapping hooks. This class adds shared request
 * headers, reads the server's Client-Version and Set-Cookie headers from each response, and
 * reports the outcome to a Callback4. The session cookie is a static field shared by every task,
 * so one response's Set-Cookie changes the Cookie header of all later requests. Status codes pass
 * through mapErrorCode, which records a detailed ErrorCode2 in resultCode; onCleanup then calls
 * onFailure with it, or onSuccess with the result.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.Intent;

import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebServiceTask<Result>extends NetworkTask<Result>
{
    // Constants
    private static final String TAG = WebServiceTask.class.getSimpleName();

    // Data members
    private static String sessionCookie = null;
    /**
     * The detailed error handed to onFailure. mapErrorCode and setError both set it, and onCleanup
     * compares it with UnauthorizedAccess to decide on a deauthorization broadcast.
     */
    protected ErrorCode2 resultCode;
    protected Callback4<Result> callback;
    protected WFUser user;
    protected String token;
    protected WFGameCreationType creationType;
    /**
     * Controls the X-Access-Token header through isAccessTokenEnabled; it stays false until
     * setAuthenticated(true) is called.
     */
    protected boolean authenticated;
    /**
     * Major and minor versions come from the Client-Version header and are passed to onResponse;
     * both remain 0 when the header never arrives.
     */
    protected int clientMajorVersion;
    protected int clientMinorVersion;
    /**
     * Only forwarded to onResponse; onCleanup decides on the broadcast through
     * isBroadcastingDeauth instead.
     */
    protected boolean shouldBroadcastDeauth;
    protected boolean useAccessToken;

    // Implementation
    protected void parseClientVersion(String serverVal)
    {
        if (serverVal != null)
        {
            // Current format: "{client_major_version}, {client_minor_version}, {broadcast deauth/
            // ('1'/'0')}, {use access token ('1'/'0')}.
            int index = serverVal.indexOf(",");
            // Fields are peeled off left to right: each step takes the text before the first
            // comma, then drops it along with the comma. The value needs at least three commas and
            // numeric first two fields, otherwise substring or Integer.valueOf throws.
            String clientMajorVersionValue = serverVal.substring(0, index).trim();
            serverVal = serverVal.substring(index + 1, serverVal.length());
            index = serverVal.indexOf(",");
            String clientMinorVersionValue = serverVal.substring(0, index).trim();
            serverVal = serverVal.substring(index + 1, serverVal.length());
            index = serverVal.indexOf(",");
            String broadcastDeath = serverVal.substring(0, index).trim();
            serverVal = serverVal.substring(index + 1, serverVal.length());
            // Everything after the third comma forms the last field, so any extra comma is folded
            // into it and the field no longer equals 1.
            String useAccessTokenValue = serverVal.substring(0, serverVal.length()).trim();

            // Example: 3, 7, 1, 0 gives major 3, minor 7, shouldBroadcastDeauth true and
            // useAccessToken false; only the exact trimmed string 1 counts as true.
            clientMajorVersion = Integer.valueOf(clientMajorVersionValue);
            clientMinorVersion = Integer.valueOf(clientMinorVersionValue);
            shouldBroadcastDeauth = broadcastDeath.equals("1");
            useAccessToken = useAccessTokenValue.equals("1");
        }
    }

    protected void storeCookie(String cookie)
    {
        // A null cookie keeps the previous one, so a response without a cookie never clears the
        // shared session.
        if (cookie != null)
        {
            sessionCookie = cookie;
        }
    }

    protected WebServiceTask(Context context, final Callback4<Result> callback)
    {
        super(context);

        this.callback = callback;
        authenticated = false;
    }

    public void setUser(WFUser user)
    {
        this.user = user;
    }

    public void setAuthenticated(boolean authenticated)
    {
        this.authenticated = authenticated;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * Supplies the Authorization header value: the user's encoded authentication, or null when no
     * user is set, in which case prepareRequest omits the header.
     */
    protected String performRequest()
    {
        String authString = null;
        if (user != null)
        {
            authString = user.getEncodedAuthentication();
        }

        return authString;
    }

    /**
     * Subclasses may override this; by default it is true only after setAuthenticated(true).
     */
    protected boolean isAccessTokenEnabled()
    {
        return authenticated;
    }

    protected String getToken()
    {
        return token;
    }

    private static String getDevicePlatform()
    {
        String devicePlatform;
        // Debug mode sends a different Device-Platform header value than release builds.
        if (ServiceLocator2.getDebugMode())
        {
            devicePlatform = "AndroidHD";
        }
        else
        {
            devicePlatform = "Android";
        }

        return devicePlatform;
    }

    @Override
    public void onPreExecute()
    {
    }

    @Override
    public void onCleanup()
    {
        // Without a callback, onCleanup reports nothing.
        if (callback != null)
        {
            // The callback's startTime and endTime receive the sent and received byte counts, and
            // elapsedTime receives elapsedMillis.
            callback.startTime = sentBytes;
            callback.endTime = receivedBytes;
            callback.elapsedTime = elapsedMillis;

            // Any nonzero errorCode counts as failure. The detailed resultCode, not the numeric
            // errorCode, is what onFailure receives.
            if (errorCode != 0)
            {
                // The broadcast goes out before onFailure is called, and only for
                // UnauthorizedAccess. The base mapping gives that for 401, and subclasses that
                // remap 401 skip it.
                if (resultCode == ErrorCode2.UnauthorizedAccess && isBroadcastingDeauth())
                {
                    context.sendBroadcast(new Intent(getDeauthorizedAction(context)));
                }

                callback.onFailure(0, resultCode, errorMessage);
            }
            else
            {
                callback.onSuccess(0, result);
            }
        }
    }

    /**
     * Subclasses can return false to suppress the deauthorization broadcast for their
     * UnauthorizedAccess failures.
     */
    protected boolean isBroadcastingDeauth()
    {
        return true;
    }

    @Override
    public void onPostExecute()
    {
        if (callback != null)
        {
            callback.startTime = sentBytes;
            callback.endTime = receivedBytes;
            callback.elapsedTime = elapsedMillis;

            // onResponse, which carries the Client-Version details, fires only when errorCode is
            // 0.
            if (errorCode == 0)
            {
                callback.onResponse(0, clientMajorVersion, clientMinorVersion, shouldBroadcastDeauth,
                    useAccessToken, result);
            }
        }
    }

    @Override
    protected void prepareRequest(HttpRequest request)
    {
        // User-Agent is the config name plus store platform name, a slash, then the version name,
        // for example NP/1.2.
        request.setHeader("User-Agent",
            ServiceLocator.getConfigStore().getConfigName() +
            GameApplication.getStoreVariantFor(GameApplication.getInstance()).getPlatformName() + "/" +
            ServiceLocator.getConfigStore().getVersionName());
        // Only spaces are escaped, replaced by hand with %20; other characters in the OS version
        // and model are sent as they are.
        request.setHeader("Device-OS", DeviceInfo.getOsVersion().replace(" ", "%20"));
        request.setHeader("Device-Id", DeviceInfo.getDeviceId(context));
        request.setHeader("Device-Model", DeviceInfo.getDeviceModel().replace(" ", "%20"));
        request.setHeader("Device-Platform", WebServiceTask.getDevicePlatform());
        request.setHeader("Cache-Control", "no-cache");
        request.setHeader("Pragma", "no-cache");

        // performRequest is called twice but reads the same user each time, so both calls give the
        // same value.
        if (performRequest() != null)
        {
            request.setHeader("Authorization", performRequest());
        }
        // X-Access-Token is sent only when isAccessTokenEnabled is true, the facade holds a token
        // and the facade reports itself ready.
        if (isAccessTokenEnabled() && ServiceLocator.getFacebookFacade().getAccessToken2() != null &&
            ServiceLocator.getFacebookFacade().isReady())
        {
            request.setHeader("X-Access-Token", ServiceLocator.getFacebookFacade().getAccessToken2());
        }

        // Sends the latest cookie that any task stored, because sessionCookie is static.
        if (sessionCookie != null)
        {
            request.setHeader("Cookie", sessionCookie);
        }
    }

    @Override
    protected void onResponseReceived(HttpResponse response)
    {
        // Only the first header of each name is read, so a second Set-Cookie in the same response
        // is ignored.
        Header clientVersion = response.getFirstHeader("Client-Version");
        if (clientVersion != null)
        {
            parseClientVersion(clientVersion.getValue());
        }
        Header cookies = response.getFirstHeader("Set-Cookie");
        if (cookies != null)
        {
            storeCookie(cookies.getValue());
        }
    }

    protected String buildUrl(String url, String path, Map<String, String> params)
    {
        // A null map is replaced with a fresh one. A map passed by the caller is modified in place
        // when a device_token is added.
        if (params == null)
        {
            params = new HashMap<String, String>();
        }
        // When both push and ADM have registration IDs, the ADM one is put second and replaces the
        // other under device_token.
        if (PushAvailability.isPushAvailable(context))
        {
            String registrationId = ServiceLocator2.getDataStore().getUserPreferences().getC2dmRegistrationId();
            if (registrationId != null)
            {
                params.put("device_token", registrationId);
            }
        }
        // Check if device is supports ADM and retrieve its ADM registration ID.
        if (ADMAvailability.isADMSupported(context))
        {
            String admRegistrationId = ServiceLocator2.getDataStore().getUserPreferences().getADMRegistrationId();
            if (admRegistrationId != null)
            {
                params.put("device_token", admRegistrationId);
            }
        }

        StringBuilder builder = new StringBuilder(url);
        // Base and path are joined with exactly one slash, so a trailing slash on the base gives a
        // double slash.
        builder.append("/").append(path);

        // Example: base S, path logs and the map {device_token=t} give S/logs?device_token=t,
        // while an empty map gives S/logs with no question mark.
        if (!params.isEmpty())
        {
            builder.append("?").append(URLEncodedUtils.format(NameValuePairs.fromMap(params), "UTF-8"));
        }

        return builder.toString();
    }

    protected Map<String, String> buildLoginParams(Context context, String login)
    {
        StringBuilder builder = new StringBuilder();
        // The hash input is the config name plus platform, the version code and the lowercased
        // login, separated by a comma and a space; for example, login Bob might give NP, 12, bob.
        builder.append(ServiceLocator.getConfigStore().getConfigName() +
            GameApplication.getStoreVariantFor(GameApplication.getInstance()).getPlatformName())
            .append(", ")
            .append(ServiceLocator.getConfigStore().getVersionCode())
            .append(", ")
            .append(login.toLowerCase());
        // If hashing throws, the error is logged and hash is sent as an empty string.
        String hash = "";
        try
        {
            hash = HashUtils.sha1Hex(builder.toString());
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(TAG, "buildLoginParams NoSuchAlgorithmException exception: " + e);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(TAG, "buildLoginParams UnsupportedEncodingException exception: " + e);
        }

        final Map<String, String> map = new HashMap<String, String>();
        // device_identifier and udid carry the same device ID.
        map.put("device_identifier", DeviceInfo.getDeviceId(context));
        map.put("device_model", DeviceInfo.getDeviceModel());
        map.put("client_version", "" + ServiceLocator.getConfigStore().getVersionCode());
        map.put("hash", hash);
        map.put("udid", DeviceInfo.getDeviceId(context));

        return map;
    }

    /**
     * Skips null values, leaving any existing entry for the key unchanged.
     */
    protected void putIfNotNull(Map<String, String> params, String key, String value)
    {
        if (value != null)
        {
            params.put(key, value);
        }
    }

    /**
     * Returns null for a null list and an empty string for an empty list. a and b joined with a
     * comma give a,b, and a null element appears as the text null.
     */
    protected String joinStrings(List<String> segs, String divider)
    {
        String str = null;
        if (segs == null)
        {
            str = null;
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String s : segs)
            {
                if (!first)
                {
                    builder.append(divider);
                }
                builder.append(s);
                first = false;
            }
            str = builder.toString();
        }

        return str;
    }

    // Assumes all objects will have correct toString() implementation.
    protected String joinObjects(List<?> segs, String divider)
    {
        // Follows the same rules as joinStrings but converts each element with String.valueOf, so
        // 1 and null joined with a semicolon give 1;null.
        String str = null;
        if (segs == null)
        {
            str = null;
        }
        else
        {
            boolean first = true;
            StringBuilder builder = new StringBuilder();
            for (Object o : segs)
            {
                if (!first)
                {
                    builder.append(divider);
                }
                builder.append(String.valueOf(o));
                first = false;
            }

            str = builder.toString();
        }

        return str;
    }

    /**
     * Shared status mapping: subclasses handle their own codes first, then defer here. 601 and 602
     * both give NoConnection, and any code not listed becomes Unrecognized.
     */
    protected ErrorCode2 mapErrorCode2(int code)
    {
        ErrorCode2 result = ErrorCode2.Unrecognized;
        if (code == 500)
        {
            result = ErrorCode2.InternalServerError;
        }
        else if (code == 401)
        {
            result = ErrorCode2.UnauthorizedAccess;
        }
        else if (code == 600)
        {
            result = ErrorCode2.InternalClientError;
        }
        else if (code == 601)
        {
            result = ErrorCode2.NoConnection;
        }
        else if (code == 602)
        {
            result = ErrorCode2.NoConnection;
        }
        else if (code == 418)
        {
            result = ErrorCode2.AccountMergeInProgress;
        }

        return result;
    }

    @Override
    protected void handleJsonObjectError(JSONObject object) throws JSONException
    {
        // Check to see if error object contains a list of error messages
        // that we should show to the user.
        if (object != null)
        {
            // Messages are joined with a blank line between them and reported as ValidationFailed.
            // With no messages, the current error state is left unchanged.
            List<String> errorList = ServiceLocator2.getApiResponseParser().parseErrorMessages(object);
            if (errorList != null && errorList.size() > 0)
            {
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                for (String errorString : errorList)
                {
                    if (!first)
                    {
                        builder.append("\n\n");
                    }

                    builder.append(errorString);
                    first = false;
                }
                setError(ErrorCode2.ValidationFailed, builder.toString());
            }
        }
    }

    /**
     * With assertions disabled, an error body that is a JSON array adds no messages and changes no
     * error state.
     */
    @Override
    protected void handleJsonArrayError(JSONArray array) throws JSONException
    {
        // Default implementation: Assume JSON Array isn't a valid response.
        assert(false) : "JSON not supported by service";
    }

    /**
     * Default for tasks whose replies are objects; PreviewMergeTask overrides it to read its
     * two-account array.
     */
    @Override
    protected Result parseJsonArray(JSONArray array) throws JSONException
    {
        return null;
    }

    /**
     * The ordinal of errorCode serves as the numeric code, so reordering the ErrorCode2 constants
     * changes the numbers reported.
     */
    protected void setError(ErrorCode2 errorCode, String errorString)
    {
        // The numeric setError maps its code into resultCode, so the detailed code is stored after
        // it.
        setError(errorCode.ordinal(), errorString);
        resultCode = errorCode;
    }

    @Override
    protected int mapErrorCode(int code)
    {
        // The detailed mapping is recorded first, so resultCode keeps the subclass's meaning while
        // the base class receives its own numeric code.
        resultCode = mapErrorCode2(code);
        return super.mapErrorCode(code);
    }

    public static String getDeauthorizedAction(Context context)
    {
        // The action is the package name followed by .user_deauthorized, taken from the
        // application context; receivers must register for exactly this string.
        return String.format("%s.%s", AppInfoUtils.getPackageName(context.getApplicationContext()),
            "user_deauthorized");
    }

    public void setCreationType(WFGameCreationType creationType)
    {
        this.creationType = creationType;
    }

    public WFGameCreationType getCreationType()
    {
        return creationType;
    }
}
