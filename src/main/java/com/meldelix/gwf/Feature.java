/*
 * Keeps one process-wide list of active feature names and caches it in SharedPreferences under
 * "features" as newline-separated text. init must run once with the preferences before getInstance
 * returns an object, and until then isActive answers false for every name. The constructor reloads
 * the cached list. commitFeatures then replaces it with each new batch, appends the forced
 * additions, strips the forced removals and rewrites the cache when something changed.
 */
package com.meldelix.gwf;

import android.content.SharedPreferences;
import android.util.Log;

import com.meldelix.hanging.Constants;

import java.util.ArrayList;
import java.util.Collections;

public class Feature implements Constants {
    private static final String LOG_TAG = "wwf_feature";
    /**
     * Set only by init; stays null until then, which active and isActive treat as "no feature is
     * on".
     */
    private static Feature mInstance = null;

    private final static String ADD_FEATURES = "";
    private ArrayList<String> mAddFeatures = null;
    private final static String REMOVE_FEATURES = "";
    private ArrayList<String> mRemoveFeatures = null;

    private ArrayList<String> mFeatures = null;
    SharedPreferences mPreferences;

    /**
     * mFeatures and mPreferences must be assigned before loadCachedFeatures runs, since it clears
     * and fills the one and reads the other.
     */
    private Feature(SharedPreferences sharedPrefs) {
        mFeatures = new ArrayList<String>();

        //cache the shared preferences object
        mPreferences = sharedPrefs;
        //load list of features from shared preferences
        loadCachedFeatures();

        //force add features (ie put non-feature items into feature set)
        mAddFeatures = new ArrayList<String>();
        mRemoveFeatures = new ArrayList<String>();
        // Both constants are comma-separated name lists split into the forced-add and
        // forced-remove lists.
        Collections.addAll(mAddFeatures, ADD_FEATURES.split(","));
        Collections.addAll(mRemoveFeatures, REMOVE_FEATURES.split(","));
    }

    public static Feature getInstance() {
        return mInstance;
    }

    /**
     * Only the first call takes effect; later calls, even with other preferences, are ignored.
     */
    public static void init(SharedPreferences sharedPrefs) {
        if (mInstance == null) {
            mInstance = new Feature(sharedPrefs);
        }
    }

    /**
     * Order matters: a batch ["a","b"] against a cached ["b","a"] counts as changed. newFeatures
     * must be non-null.
     */
    public void commitFeatures(String[] newFeatures) {
        // see if features have changed since previous batch
        boolean hasNewFeatures = false;

        if (newFeatures.length != mFeatures.size()) {
            hasNewFeatures = true;

        } else {
            for (int i=0; i<newFeatures.length; i++) {
                if (newFeatures[i].compareTo(mFeatures.get(i)) != 0) {
                    hasNewFeatures = true;
                    break;
                }
            }
        }

        // Any forced additions force a rewrite even when the batch matches the cache.
        if (mAddFeatures.size() > 0) {
            hasNewFeatures = true;
        }

        // If we have new features, then update cached features and write to preferences store.
        // Otherwise, do nothing.
        if (hasNewFeatures) {
            mFeatures.clear();
            Collections.addAll(mFeatures, newFeatures);

            // Additions are applied before removals, so a name in both lists ends up absent, and
            // removeAll drops every copy of a removed name.
            mFeatures.addAll(mAddFeatures);
            mFeatures.removeAll(mRemoveFeatures);

            saveCachedFeatures();
        }
    }

    public boolean active(String feature) {

        if (getInstance() != null) {
            if (mFeatures != null) {
                return mFeatures.contains(feature);

            } else {
                return false;

            }
        } else {
            return false;
        }

    }

    public static boolean isActive(String feature) {
        if (getInstance() == null) {
            return false;
        } else {
            return getInstance().active(feature);
        }
    }

    private void loadCachedFeatures() {
        // On failure the error is only logged, leaving whatever mFeatures held at that point.
        try {
            String featuresString = mPreferences.getString("features", ""); // return empty string as default
            mFeatures.clear();
            // Each save ends with a trailing newline, which String.split drops when the list is
            // read back.
            Collections.addAll(mFeatures, featuresString.split("\n"));
        } catch (Exception e) {
            Log.e(LOG_TAG, "loadCachedFeatures exception: " + e);
        }
    }

    private void saveCachedFeatures() {
        try {
            //build string of feature names (separated by newlines)
            StringBuilder outputString = new StringBuilder();
            for (String feature : mFeatures) {
                outputString.append(feature).append("\n");
            }

            //store in string in preferences
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("features", outputString.toString());
            // commit writes synchronously; a failure is logged and the in-memory list stays
            // updated.
            editor.commit();
        } catch (Exception e) {
            Log.e(LOG_TAG, "saveCachedFeatures exception: " + e);
        }
    }
}
