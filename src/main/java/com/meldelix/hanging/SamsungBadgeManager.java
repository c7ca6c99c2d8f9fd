package com.meldelix.hanging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class SamsungBadgeManager {

    /**
     * Built by the first getInstance call; any context passed in later calls is ignored.
     */
    private static SamsungBadgeManager instance = null;
    private static final String TAG = SamsungBadgeManager.class.getSimpleName();

    private static final Uri BADGE_URI = Uri.parse("content://com.sec.badge/apps");

    private Context context;
    private boolean supported;
    /**
     * Last count written, where -1 means none yet, so the first call always writes, even a count
     * of 0.
     */
    private int badgeCount = -1;

    private SamsungBadgeManager(Context ctx) {

        if (ctx == null) {
            Log.e(TAG, "Context passed to SamsungBadger constructor can't be null");
            Crashlytics.log("Context passed to SamsungBadger constructor can't be null");
        }

        this.context = ctx.getApplicationContext();
        // Support is decided once, so a provider that appears later is not detected.
        this.supported = probeBadgeProvider();
    }

    private final boolean probeBadgeProvider() {
        Cursor c = null;
        boolean supported = false;
        try {
            c = context.getContentResolver().query(BADGE_URI, null, null, null, null);
            // A non-null cursor is the only sign of support; any exception counts as unsupported.
            supported = (c != null);
        } catch (Throwable t) {
            Crashlytics.logException(t);
        } finally {
            // Closed in finally so the cursor is released on both the success and the exception
            // path.
            if (c != null) {
                c.close();
            }
        }
        return supported;
    }

    public static SamsungBadgeManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SamsungBadgeManager(ctx);
        }
        return instance;
    }

    public final boolean isSupported() {
        return this.supported;
    }

    public final void setBadgeCount(Class iconActivityClass, int count) {
        if (!this.supported) {
            return;
        }

        // A count equal to the last write returns early. For example, calling twice with 3 writes
        // only once.
        if (count == this.badgeCount) {
            return;
        }
        // The cache is updated before the write, so a failed write is not retried for the same
        // count.
        badgeCount = count;
        if (iconActivityClass == null) {
            Log.e(TAG, "iconActivityClass must not be null!");
            Crashlytics.log("iconActivityClass must not be null!");
        }
        ContentValues localContentValues = new ContentValues();
        // The row identifies the app by its package name and launcher activity class name.
        localContentValues.put("package", context.getPackageName());
        localContentValues.put("class", iconActivityClass.getName());
        localContentValues.put("badgecount", count);
        try {
            // Updates the row for this package if a row exists, otherwise inserts one.
            if (badgeExists(iconActivityClass)) {
                String packageName = context.getPackageName();
                String nameOfActivity = iconActivityClass.getName();
                // The update matches on package only, so each package keeps one row whatever class
                // is passed.
                context.getContentResolver().update(BADGE_URI,
                        localContentValues, "package = ?",
                        new String[]{packageName});
            } else {
                context.getContentResolver().insert(BADGE_URI, localContentValues);
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error while inserting or updating the badge. t" + t);
            Crashlytics.logException(t);
        }
    }

    public boolean badgeExists(Class<?> iconActivityClass) {
        String[] projection = {"package", "class", "badgecount"};
        Cursor c = null;
        try {
            String[] args = new String[]{context.getPackageName()};
            // Uses the same package filter as the update in setBadgeCount.
            c = context.getContentResolver().query(BADGE_URI, projection, "package=?", args, null);
        } catch (Throwable t) {
            Log.e(TAG, "Error while querying in order to check if badge was already created. t= " +
                    t);
            Crashlytics.logException(t);
        }
        if (c != null) {
            // A row exists when the cursor has at least one entry; the cursor is closed in both
            // cases.
            if (c.moveToFirst()) {
                c.close();
                return true;
            }
            c.close();
        }
        // A query error and a null cursor both report no row, which leads setBadgeCount to insert.
        return false;
    }
}
