/*
 * Reads and writes the app's per-user settings and bookkeeping values in one private
 * SharedPreferences file, with a getter and setter per key. Each getter supplies its own default
 * when the key is absent, and each plain setter opens an editor, puts one value and saves it,
 * mostly through applyOrCommit. Construction opens the file and then runs a one-time migration of
 * the background notification interval from an older index-based entry. The watch-to-revive
 * helpers keep a bounded, newest-first list of game ids packed into one comma-separated string by
 * serializeArrayList and deserializeArrayList.
 */
package com.meldelix.wfframework.datamodel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.meldelix.hanging.ArrayIds;

import java.util.ArrayList;
import java.util.List;

public class WFUserPreferences {

  private static final String LOG_TAG = WFUserPreferences.class.getSimpleName();

  /**
   * The file name is the class's simple name, so renaming the class would point at a new, empty
   * file and leave the stored values behind.
   */
  public static final String USER_PREFERENCES_FILE = WFUserPreferences.class.getSimpleName();

  /**
   * Public, so outside code can read or edit the same file directly; every accessor here goes
   * through this one handle.
   */
  public final SharedPreferences mSharedPreferences;

  /**
   * The migration runs on every construction but only acts while the old index entry exists and
   * the new interval entry does not.
   */
  public WFUserPreferences(Context context) {
    mSharedPreferences = context.getSharedPreferences(USER_PREFERENCES_FILE, Context.MODE_PRIVATE);
    upgradeNotificationInterval(context);
  }

  /**
   * Removes every key in the file, including the non-configurable bookkeeping values, so
   * afterwards each getter returns its default and getNotificationRingetoneUri writes the system
   * default again on its next call.
   */
  public void clear() {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.clear();
    applyOrCommit(editor);
  }

  /**
   * On API 9 and later, apply() updates the in-memory values at once and writes to disk in the
   * background. Older releases lack apply(), so commit() writes synchronously instead.
   */
  public static void applyOrCommit(SharedPreferences.Editor editor) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      applyEditor(editor);
    } else {
      commitEditor(editor);
    }
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  private static void applyEditor(SharedPreferences.Editor editor) {
    editor.apply();
  }

  private static void commitEditor(SharedPreferences.Editor editor) {
    editor.commit();
  }


  // Sound effects volume
  final static private String KEY_SOUND_EFFECTS_VOLUME = "SoundEffectsVolume";

  /**
   * Defaults to 100 when unset; values are stored and returned without any range check.
   */
  public int getSoundEffectsVolume() {
    return mSharedPreferences.getInt(KEY_SOUND_EFFECTS_VOLUME, 100);
  }

  public void setSoundEffectsVolume(int value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putInt(KEY_SOUND_EFFECTS_VOLUME, value);
    applyOrCommit(editor);
  }

  // Music volume
  final static private String KEY_MUSIC_VOLUME = "MusicVolume";

  public int getMusicVolume() {
    return mSharedPreferences.getInt(KEY_MUSIC_VOLUME, 100);
  }

  public void setMusicVolume(int value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putInt(KEY_MUSIC_VOLUME, value);
    applyOrCommit(editor);
  }

  // haptic feedback
  final static private String KEY_VIBRATION_ENABLED = "VibrationEnabled";

  public boolean isVibrationEnabled() {
    return mSharedPreferences.getBoolean(KEY_VIBRATION_ENABLED, true);
  }

  public void setVibrationEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_VIBRATION_ENABLED, value);
    applyOrCommit(editor);
  }

  // Sound on/off
  final static private String KEY_SOUNDS_ENABLED = "SoundsEnabled";

  public boolean isSoundsEnabled() {
    return mSharedPreferences.getBoolean(KEY_SOUNDS_ENABLED, true);
  }

  public void setSoundsEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_SOUNDS_ENABLED, value);
    applyOrCommit(editor);
  }

  // Lapser Badging
  final static private String LAPSER_BADGING_PN = "LapserBadgingPN";

  /**
   * Stored under LapserBadgingPN, the same string as the configurable key of that name. Defaults
   * to off, unlike the other user-configurable switches here, which default to on.
   */
  public boolean isLapserBadgingEnabled() {
    return mSharedPreferences.getBoolean(LAPSER_BADGING_PN, false);
  }

  public void setLapserBadgingEnable(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(LAPSER_BADGING_PN, value);
    applyOrCommit(editor);
  }


  // Tutorial
  final static private String KEY_TUTORIAL_ENABLED = "TutorialEnabled";

  public boolean isTutorialEnabled() {
    return mSharedPreferences.getBoolean(KEY_TUTORIAL_ENABLED, true);
  }

  public void setTutorialEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_TUTORIAL_ENABLED, value);
    applyOrCommit(editor);
  }

  // Shake
  final static private String KEY_SHAKE_ENABLED = "ShakeEnabled";

  public boolean isShakeEnabled() {
    return mSharedPreferences.getBoolean(KEY_SHAKE_ENABLED, true);
  }

  public void setShakeEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_SHAKE_ENABLED, value);
    applyOrCommit(editor);
  }

  // Notifications
  final static private String KEY_NOTIFICATIONS_ENABLED = "NotificationsEnabled";

  public boolean areNotificationsEnabled() {
    return mSharedPreferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
  }

  public void setNotificationsEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_NOTIFICATIONS_ENABLED, value);
    applyOrCommit(editor);
  }

  // Background notification interval.  Default equals 5 minutes in milliseconds.
  final static private String KEY_BACKGROUND_NOTIFICATION_INTERVAL = "BackgroundNotificationInterval";

  /**
   * Stored as a decimal string and parsed on each read. When absent, the default of 300000 ms is
   * five minutes (300000 / 1000 / 60 = 5). A stored string that is not a whole number makes
   * Long.parseLong throw NumberFormatException.
   */
  public long getBackgroundNotificationInterval() {
    return Long.parseLong(mSharedPreferences.getString(KEY_BACKGROUND_NOTIFICATION_INTERVAL, "300000"));
  }

  // The notification interval used to be stored as an index into the options array; it is now stored as the value.
  final static private String KEY_BACKGROUND_NOTIFICATION_INTERVAL_INDEX = "BackgroundNotificationIntervalIndex";

  /**
   * Runs only when the new key is missing and the old one exists. An index inside the option array
   * maps to that option's value: with values {a, b, c} and index 1, the new key gets b. An index
   * equal to the array length (3 in that example) instead turns notifications off and removes the
   * old key. Any other index leaves both keys untouched.
   */
  private void upgradeNotificationInterval(Context context) {
    if (!mSharedPreferences.contains(KEY_BACKGROUND_NOTIFICATION_INTERVAL) && mSharedPreferences.contains(KEY_BACKGROUND_NOTIFICATION_INTERVAL_INDEX)) {

      int index = mSharedPreferences.getInt(KEY_BACKGROUND_NOTIFICATION_INTERVAL_INDEX, 0);
      int[] intervals = context.getResources().getIntArray(ArrayIds.notification_option_values);
      final int intervalsLength = intervals.length;

      if (index >= 0 && index < intervalsLength) {
        // Writing the new key makes the check at the top fail from now on, so this branch does not
        // repeat; the old index key is left in place.
        setBackgroundNotificationInterval(intervals[index]);
      } else if (index == intervalsLength) {
        setNotificationsEnabled(false);
        // Turning notifications off writes no interval, so removing the old key is what keeps this
        // branch from running again on the next construction.
        applyOrCommit(mSharedPreferences.edit().remove(KEY_BACKGROUND_NOTIFICATION_INTERVAL_INDEX));
      }
    }
  }

  /**
   * Written as a string rather than a long, to match how getBackgroundNotificationInterval parses
   * it back.
   */
  public void setBackgroundNotificationInterval(long value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(KEY_BACKGROUND_NOTIFICATION_INTERVAL, String.valueOf(value));
    applyOrCommit(editor);
  }

  // Notification ringtone.
  final static private String KEY_NOTIFICATION_RINGTONE_URI = "NotificationRingtoneUri";

  /**
   * @return The URI of the ringtone to be played when the user receives a background notification. Falls back to
   *         the system default notification sound.
   */
  public String getNotificationRingetoneUri() {
    String ringtoneUri = mSharedPreferences.getString(KEY_NOTIFICATION_RINGTONE_URI, null);

    // If the user hasn't specified a ringtone to use for notifications, we should use the system default.
    if (ringtoneUri == null) {
      ringtoneUri = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
      // Persisting the default means later reads return the stored string without reaching this
      // branch; a ringtone set later through the setter replaces it.
      setNotificationRingtoneUri(ringtoneUri);
    }

    return ringtoneUri;
  }

  /**
   * Sets the notification ringtone to the specified URI.
   */
  public void setNotificationRingtoneUri(String ringtoneUri) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(KEY_NOTIFICATION_RINGTONE_URI, ringtoneUri);
    applyOrCommit(editor);
  }

  // Notification vibration
  final static private String KEY_NOTIFICATION_VIBRATION_ENABLED = "NotificationVibrationEnabled";

  public boolean isNotificationVibrationEnabled() {
    return mSharedPreferences.getBoolean(KEY_NOTIFICATION_VIBRATION_ENABLED, true);
  }

  public void setNotificationVibrationEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_NOTIFICATION_VIBRATION_ENABLED, value);
    applyOrCommit(editor);
  }

  // Suggested Friends
  final static private String KEY_SUGGESTED_FRIENDS_ENABLED = "SuggestedFriendsEnabled";

  public void setSuggestedFriendsEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_SUGGESTED_FRIENDS_ENABLED, value);
    applyOrCommit(editor);
  }

  public boolean isSuggestedFriendsEnabled() {
    return mSharedPreferences.getBoolean(KEY_SUGGESTED_FRIENDS_ENABLED, true);
  }

  // First time user experience
  final static private String KEY_FIRST_TIME_USER_EXPERIENCE_COMPLETED = "FirstTimeUserExperienceCompleted";

  public void setFirstTimeUserExperienceCompleted(boolean value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_FIRST_TIME_USER_EXPERIENCE_COMPLETED, value);
    applyOrCommit(editor);
  }

  public boolean isFirstTimeUserExperienceCompleted() {
    return mSharedPreferences.getBoolean(KEY_FIRST_TIME_USER_EXPERIENCE_COMPLETED, false);
  }

  // Last time the GWF rename notification was shown.
  final static private String KEY_LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME = "LastShownGWFRenameNotificationTime";

  public void setLastShownGWFRenameNotificationTime(long value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putLong(KEY_LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME, value);
    applyOrCommit(editor);
  }

  public long getLastShownGWFRenameNotificationTime() {
    return mSharedPreferences.getLong(KEY_LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME, 0L);
  }

  // First time sync
  final static private String KEY_FIRST_TIME_SYNC_COMPLETED = "FirstTimeSyncCompleted";

  public void setFirstTimeSyncCompleted(boolean value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_FIRST_TIME_SYNC_COMPLETED, value);
    applyOrCommit(editor);
  }

  public boolean isFirstTimeSyncCompleted() {
    return mSharedPreferences.getBoolean(KEY_FIRST_TIME_SYNC_COMPLETED, false);
  }

  // Performance Optimization
  final static private String KEY_PERFORMANCE_OPTIMIZATION_ENABLED = "PerformanceOptimizationEnabled";

  public boolean isPerformanceOptimizationEnabled() {
    return mSharedPreferences.getBoolean(KEY_PERFORMANCE_OPTIMIZATION_ENABLED, true);
  }

  public void setPerformanceOptimizationEnabled(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_PERFORMANCE_OPTIMIZATION_ENABLED, value);
    applyOrCommit(editor);
  }

  // Pirated apk alert
  final static private String KEY_USER_REPORTED_AS_PIRATE = "URAP";

  // has user been reported as pirate?
  public boolean wasUserReportedAsPirate() {
    return mSharedPreferences.getBoolean(KEY_USER_REPORTED_AS_PIRATE, false);
  }

  public void setUserReportedAsPirate(boolean value) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(KEY_USER_REPORTED_AS_PIRATE, value);
    applyOrCommit(editor);
  }

  // C2DM registration
  final static private String KEY_C2DM_REGISTRATION_ID = "GcmRegistrationId";

  public String getC2dmRegistrationId() {
    // The C2DM accessors use the entry named GcmRegistrationId, the same string as
    // WFUserPreferences$NonConfigurablePreferenceKeys.GCM_REGISTRATION_ID. Returns null when no id
    // has been stored.
    return mSharedPreferences.getString(KEY_C2DM_REGISTRATION_ID, null);
  }

  public void setC2dmRegistrationId(String registrationId) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(KEY_C2DM_REGISTRATION_ID, registrationId);
    applyOrCommit(editor);
  }

  // C2DM next retry time
  final static private String KEY_C2DM_RETRY_NEXT_ATTEMPT_TIME = "GcmRegistrationNextAttemptTime";

  /**
   * Returns 0 when no next-attempt time has been stored.
   */
  public long getC2dmRegistrationNextAttemptTime() {
    return mSharedPreferences.getLong(KEY_C2DM_RETRY_NEXT_ATTEMPT_TIME, 0L);
  }

  public void setC2dmRegistrationNextAttemptTime(long c2dmRetryNextAttemptMillis) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putLong(KEY_C2DM_RETRY_NEXT_ATTEMPT_TIME, c2dmRetryNextAttemptMillis);
    applyOrCommit(editor);
  }

  // C2DM failed attempts
  final static private String KEY_C2DM_FAILED_ATTEMPTS = "GcmRegistrationFailedAttempts";

  /**
   * Returns 0 when no failure count has been stored.
   */
  public int getC2dmRegistrationFailedAttempts() {
    return mSharedPreferences.getInt(KEY_C2DM_FAILED_ATTEMPTS, 0);
  }

  public void setC2dmRegistrationFailedAttempts(int failedAttempts) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putInt(KEY_C2DM_FAILED_ATTEMPTS, failedAttempts);
    applyOrCommit(editor);
  }

  // ADM registration
  final static private String KEY_ADM_REGISTRATION_ID = "AdmRegistrationId";

  /**
   * Returns null when no ADM id has been stored.
   */
  public String getADMRegistrationId() {
    return mSharedPreferences.getString(KEY_ADM_REGISTRATION_ID, null);
  }

  public void setADMRegistrationId(String registrationId) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putString(KEY_ADM_REGISTRATION_ID, registrationId);
    applyOrCommit(editor);
  }

  // ADM next retry time
  final static private String KEY_ADM_RETRY_NEXT_ATTEMPT_TIME = "AdmRegistrationNextAttemptTime";

  public long getADMRegistrationNextAttemptTime() {
    return mSharedPreferences.getLong(KEY_ADM_RETRY_NEXT_ATTEMPT_TIME, 0L);
  }

  public void setADMRegistrationNextAttemptTime(long admRetryNextAttemptMillis) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putLong(KEY_ADM_RETRY_NEXT_ATTEMPT_TIME, admRetryNextAttemptMillis);
    applyOrCommit(editor);
  }

  // ADM failed attempts
  final static private String KEY_ADM_FAILED_ATTEMPTS = "AdmRegistrationFailedAttempts";

  public int getADMRegistrationFailedAttempts() {
    return mSharedPreferences.getInt(KEY_ADM_FAILED_ATTEMPTS, 0);
  }

  public void setADMRegistrationFailedAttempts(int admFailedAttempts) {
    final SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putInt(KEY_ADM_FAILED_ATTEMPTS, admFailedAttempts);
    applyOrCommit(editor);
  }

  // Watch to Earn
  final static private String KEY_VIEWED_WATCH_2_REVIVE_GAME_IDS = "ViewedWatch2Revive";

  // Returns true if the user has already viewed a video to revive this game.
  public boolean hasViewedVideoForRevive(String gameId) {
    if (gameId == null) {
      throw new NullPointerException("Game Id cannot be null");
    }
    // The list is kept as one comma-separated string; when nothing is stored yet, no game has been
    // viewed, so the lookup stops here.
    String serializedGameIds = mSharedPreferences.getString(KEY_VIEWED_WATCH_2_REVIVE_GAME_IDS, null);
    if (serializedGameIds == null) {
      return false;
    }
    // Matching compares whole tokens by string equality, so an id that itself contains a comma is
    // stored as several tokens and is not found.
    List<String> gameIds = deserializeArrayList(serializedGameIds);
    return gameIds.contains(gameId);
  }

  // Variables for Watch to Earn OOE
  final static private String KEY_LAST_W2E_SURFACE_TIME_OOE = "LastW2ESurfaceTimeOOE";
  final static private String KEY_W2E_SURFACE_COUNT_OOE = "W2ESurfaceCountOOE";

  public long getLastW2ESurfaceTimeOOE() {
    return mSharedPreferences.getLong(KEY_LAST_W2E_SURFACE_TIME_OOE, 0L);
  }

  public void setLastW2ESurfaceTimeOOE(long value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putLong(KEY_LAST_W2E_SURFACE_TIME_OOE, value);
    // Saves with apply() directly rather than through applyOrCommit, so the disk write happens in
    // the background.
    editor.apply();
  }

  /**
   * Returns 0 when the count has never been set; the same holds for the store counterpart below.
   */
  public int getW2ESurfaceCountOOE() {
    return mSharedPreferences.getInt(KEY_W2E_SURFACE_COUNT_OOE, 0);
  }

  public void setW2ESurfaceCountOOE(int value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putInt(KEY_W2E_SURFACE_COUNT_OOE, value);
    editor.apply();
  }

  // Variables for Watch to Earn Store
  final static private String KEY_LAST_W2E_SURFACE_TIME_STORE = "LastW2ESurfaceTimeStore";
  final static private String KEY_W2E_SURFACE_COUNT_STORE = "W2ESurfaceCountStore";

  public long getLastW2ESurfaceTimeStore() {
    return mSharedPreferences.getLong(KEY_LAST_W2E_SURFACE_TIME_STORE, 0L);
  }

  public void setLastW2ESurfaceTimeStore(long value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putLong(KEY_LAST_W2E_SURFACE_TIME_STORE, value);
    editor.apply();
  }

  public int getW2ESurfaceCountStore() {
    return mSharedPreferences.getInt(KEY_W2E_SURFACE_COUNT_STORE, 0);
  }

  public void setW2ESurfaceCountStore(int value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putInt(KEY_W2E_SURFACE_COUNT_STORE, value);
    editor.apply();
  }

  /**
   * Records that a revive video was viewed for gameId, keeping the newest id first. A null id is
   * ignored, and an id already in the list causes no write, so its position is not moved to the
   * front.
   */
  public void setViewedVideoForRevive(String gameId) {
    if (gameId == null) {
      return;
    }
    String serializedGameIds = mSharedPreferences.getString(KEY_VIEWED_WATCH_2_REVIVE_GAME_IDS, null);
    List<String> gameIds;
    if (serializedGameIds == null) {
      gameIds = new ArrayList<String>();
    } else {
      gameIds = deserializeArrayList(serializedGameIds);
    }

    if (!gameIds.contains(gameId)) {
      // add the new game ID to the beginning of the list
      gameIds.add(0, gameId);

      // keep at most the max number of active games, dropping the oldest entries
      while (gameIds.size() > WFAppConfig.getMaxActiveGamesToCreate()) {
        // Trims from the tail, where the oldest ids sit. With a limit of 3 and stored [c, b, a],
        // adding d gives [d, c, b, a], and a is dropped to leave [d, c, b].
        gameIds.remove(gameIds.size() - 1);
      }

      // save game ID string back to shared preferences
      final SharedPreferences.Editor editor = mSharedPreferences.edit();
      // For that example this stores d,c,b, replacing the previous string.
      editor.putString(KEY_VIEWED_WATCH_2_REVIVE_GAME_IDS, serializeArrayList(gameIds));
      applyOrCommit(editor);
    }
  }

  private final static String ARRAY_LIST_SERIALIZE_SEPARATOR = ",";

  /**
   * Joins the items with commas in list order, so [a, b, c] gives a,b,c. An empty list gives an
   * empty string and a null list gives null. Items are written as they are, so a comma inside an
   * item is not escaped.
   */
  public static String serializeArrayList(List<String> list) {
    String result = null;

    if (list != null) {
      StringBuilder s = new StringBuilder();

      for (int i = 0; i < list.size(); i++) {
        s.append(list.get(i));
        // The separator goes only between items, so no trailing comma is written.
        if (i != list.size() - 1) {
          s.append(ARRAY_LIST_SERIALIZE_SEPARATOR);
        }
      }

      result = s.toString();
    }

    return result;
  }

  /**
   * Splits on commas into a new ArrayList that callers may modify, so a,b,c gives [a, b, c]. A
   * null or empty string returns null rather than an empty list.
   */
  public static List<String> deserializeArrayList(String s) {
    List<String> result = null;

    if (s != null && !TextUtils.isEmpty(s)) {
      // String.split treats the separator as a regex (here a plain comma) and drops trailing empty
      // tokens, so a,b, gives [a, b] while a,,b keeps an empty middle token.
      String[] tokens = s.split(ARRAY_LIST_SERIALIZE_SEPARATOR);
      result = new ArrayList<String>();

      for (int i = 0; i < tokens.length; i++) {
        result.add(tokens[i]);
      }
    }

    return result;
  }
}
