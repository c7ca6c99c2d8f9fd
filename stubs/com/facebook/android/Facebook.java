package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.StandInData;

import java.util.UUID;

/**
 * Stand-in for the old Facebook Android SDK's Facebook class (not Facebook's code): signs in the
 * user of the Facebook stand-in's data file (StandInData) and keeps the token and its expiry; the
 * dialogs complete or are cancelled as that file says. Nothing reaches a network.
 */
public class Facebook {

    public static final int DEFAULT_AUTH_ACTIVITY_CODE = 32665;
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    /** The dialog on screen; the stand-in shows none. */
    public static FbDialog mFbDialog;

    static Context sContext;

    private final String mAppId;
    private String mAccessToken;
    private long mAccessExpires;

    public Facebook(String appId) {
        mAppId = appId;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        authorize(activity, permissions, DEFAULT_AUTH_ACTIVITY_CODE, listener);
    }

    /** Signs in at once: the data file's user completes or cancels; no activity is started. */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        sContext = activity.getApplicationContext();
        StandInData data = StandInData.read(sContext);
        if (data != null && data.isLoginCancelled()) {
            listener.onCancel();
        } else if (data == null || data.getMe() == null) {
            listener.onFacebookError(new FacebookError("No Facebook user to sign in (app " + mAppId + ")"));
        } else {
            mAccessToken = UUID.randomUUID().toString();
            mAccessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
            Bundle values = new Bundle();
            values.putString("access_token", mAccessToken);
            values.putString("expires_in", String.valueOf(TOKEN_LIFETIME / 1000));
            listener.onComplete(values);
        }
    }

    /** authorize answers without starting an activity, so no result comes back here. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public void dialog(Context context, String action, DialogListener listener) {
        dialog(context, action, new Bundle(), listener);
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        sContext = context.getApplicationContext();
        StandInData data = StandInData.read(sContext);
        if (data != null && data.isDialogCancelled()) {
            listener.onCancel();
        } else if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("The " + action + " dialog needs a session"));
        } else {
            Bundle values = new Bundle(parameters);
            values.putString("feed".equals(action) ? "post_id" : "request", UUID.randomUUID().toString());
            listener.onComplete(values);
        }
    }

    public boolean isSessionValid() {
        return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
