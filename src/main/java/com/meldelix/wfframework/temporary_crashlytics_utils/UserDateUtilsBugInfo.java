/*
 * Records, per user id, text snapshots of a user taken at several points (raw server JSON, after
 * parsing, on create, after sync) in a private SharedPreferences file so they can be read back
 * together later. Each static save method loads the stored Gson record for the id, or creates a
 * new one if nothing is stored. It fills in only its own fields and writes the whole record back,
 * so calls made in any order add up to one record. getFromSharedPreferences reads that record
 * back, and toString renders it as a multi-line report.
 */
package com.meldelix.wfframework.temporary_crashlytics_utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldelix.hanging.GameApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.wfframework.datamodel.WFUser;

import org.json.JSONObject;

public class UserDateUtilsBugInfo {

    /**
     * Name of the SharedPreferences file that all three static methods open in MODE_PRIVATE;
     * records are keyed by the user id as a decimal string, e.g. id 42 is stored under "42".
     */
    public static final String DATEUTILS_BUGINFO_PREFS = "DateUtilsBugInfo";

    /**
     * Set only by the constructor or by Gson when a stored record is loaded; the save methods
     * never change it.
     */
    private long userId;
    private JSONObject userFromServerJSONObject;
    private String userAfterParsing;
    private String userOnCreate;
    private String userAfterSync;

    public UserDateUtilsBugInfo(long userId) {
        this.userId = userId;
    }

    public JSONObject getUserFromServerJSONObject() {
        return userFromServerJSONObject;
    }

    public void setUserFromServerJSONObject(JSONObject userFromServerJSONObject) {
        this.userFromServerJSONObject = userFromServerJSONObject;
    }

    public String getUserAfterParsing() {
        return userAfterParsing;
    }

    public void setUserAfterParsing(String userAfterParsing) {
        this.userAfterParsing = userAfterParsing;
    }

    public String getUserOnCreate() {
        return userOnCreate;
    }

    public void setUserOnCreate(String userOnCreate) {
        this.userOnCreate = userOnCreate;
    }

    public String getUserAfterSync() {
        return userAfterSync;
    }

    public void setUserAfterSync(String userAfterSync) {
        this.userAfterSync = userAfterSync;
    }

    /**
     * Stores user.toString() in userAfterSync when after is true and in userOnCreate otherwise,
     * leaving every other field of an existing record as it was.
     */
    public static void saveIntoSharedPreferences(long userId, WFUser user, boolean after) {
        SharedPreferences prefs = GameApplication.getInstance().getSharedPreferences(DATEUTILS_BUGINFO_PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(userId);
        Gson codec = new GsonBuilder().create();

        String json = prefs.getString(key, null);
        UserDateUtilsBugInfo bugInfo = null;

        // TextUtils.isEmpty covers both a missing key (getString returns the null default) and an
        // empty stored value; either case starts a new record for this id.
        if (!TextUtils.isEmpty(json)) {
            bugInfo = codec.fromJson(json, UserDateUtilsBugInfo.class);
        } else {
            bugInfo = new UserDateUtilsBugInfo(userId);
        }

        if (after) {
            bugInfo.setUserAfterSync(user.toString());
        } else {
            bugInfo.setUserOnCreate(user.toString());
        }

        // commit writes synchronously on the calling thread; its boolean result is ignored.
        prefs.edit().putString(key, codec.toJson(bugInfo)).commit();
    }

    /**
     * Overload chosen by argument types: stores the raw server JSONObject and the parsed user's
     * text, leaving the on-create and after-sync snapshots untouched.
     */
    public static void saveIntoSharedPreferences(long userId, JSONObject jsonObject, WFUser user) {
        SharedPreferences prefs = GameApplication.getInstance().getSharedPreferences(DATEUTILS_BUGINFO_PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(userId);
        Gson codec = new GsonBuilder().create();

        String json = prefs.getString(key, null);
        UserDateUtilsBugInfo bugInfo = null;

        if (!TextUtils.isEmpty(json)) {
            bugInfo = codec.fromJson(json, UserDateUtilsBugInfo.class);
        } else {
            bugInfo = new UserDateUtilsBugInfo(userId);
        }

        bugInfo.setUserAfterParsing(user.toString());
        bugInfo.setUserFromServerJSONObject(jsonObject);

        prefs.edit().putString(key, codec.toJson(bugInfo)).commit();
    }

    /**
     * Returns null when nothing is stored for the id, so callers must check the result before
     * using it.
     */
    public static UserDateUtilsBugInfo getFromSharedPreferences(long userId) {
    SharedPreferences prefs = GameApplication.getInstance().getSharedPreferences(DATEUTILS_BUGINFO_PREFS, Context.MODE_PRIVATE);
    String key = String.valueOf(userId);
    Gson codec = new GsonBuilder().create();

    String json = prefs.getString(key, null);
    UserDateUtilsBugInfo bugInfo = null;

    if (!TextUtils.isEmpty(json)) {
        bugInfo = codec.fromJson(json, UserDateUtilsBugInfo.class);
    }

    return bugInfo;
}

    @Override
    public String toString() {
        // Unset snapshot fields appear as "null", because StringBuilder.append prints null
        // references that way.
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("USER").append("\n");
        strBuilder.append("ID = ").append(userId).append("\n");
        strBuilder.append("JsonFromServer = ").append(userFromServerJSONObject).append("\n");
        strBuilder.append("UserAfterParsing = ").append(userAfterParsing).append("\n");
        strBuilder.append("UserOnCreate = ").append(userOnCreate).append("\n");
        strBuilder.append("UserAfterSync = ").append(userAfterSync).append("\n");

        return strBuilder.toString();
    }
}
