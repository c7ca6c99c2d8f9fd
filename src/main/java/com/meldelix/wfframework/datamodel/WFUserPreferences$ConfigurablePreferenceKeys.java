/*
 * Names the preference entries that the user can change. Each value is the same literal that
 * WFUserPreferences uses as its private key for the matching getter and setter, so both literals
 * have to be edited together to keep naming the same stored entry.
 */
package com.meldelix.wfframework.datamodel;

/**
 * Interface containing the keys of the preferences that the user can configure.
 */
public interface WFUserPreferences$ConfigurablePreferenceKeys {

  public static final String SOUND_EFFECTS_VOLUME = "SoundEffectsVolume";

  public static final String MUSIC_VOLUME = "MusicVolume";

  public static final String SOUNDS_ENABLED = "SoundsEnabled";

  public static final String LAPSER_BADGING_PN = "LapserBadgingPN";

  public static final String VIBRATION_ENABLED = "VibrationEnabled";

  public static final String NOTIFICATIONS_ENABLED = "NotificationsEnabled";

  /**
   * WFUserPreferences stores this entry as a decimal string of milliseconds, not as a numeric
   * value.
   */
  public static final String BACKGROUND_NOTIFICATION_INTERVAL = "BackgroundNotificationInterval";

  public static final String NOTIFICATION_RINGTONE_URI = "NotificationRingtoneUri";

  public static final String NOTIFICATION_VIBRATION_ENABLED = "NotificationVibrationEnabled";

  public static final String SHAKE_ENABLED = "ShakeEnabled";

  public static final String TUTORIAL_ENABLED = "TutorialEnabled";

  public static final String SUGGESTED_FRIENDS_ENABLED = "SuggestedFriendsEnabled";

  public static final String PERFORMANCE_OPTIMIZATION_ENABLED = "PerformanceOptimizationEnabled";


}
