package com.meldelix.wfframework.datamodel;

/**
 * Internal interface containing the keys of the preferences that the user cannot configure.
 */
/* package */interface WFUserPreferences$NonConfigurablePreferenceKeys {

  /**
   * Each string must equal the matching private key in WFUserPreferences; renaming one leaves
   * existing stored values unread.
   */
  public static final String FIRST_TIME_USER_EXPERIENCE_COMPLETED = "FirstTimeUserExperienceCompleted";

  public static final String LAST_SHOWN_GWF_RENAME_NOTIFICATION_TIME = "LastShownGWFRenameNotificationTime";

  public static final String FIRST_TIME_SYNC_COMPLETED = "FirstTimeSyncCompleted";

  public static final String USER_REPORTED_AS_PIRATE = "URAP";

  /**
   * The GCM constants here and the C2DM-named keys in WFUserPreferences use the same stored
   * strings.
   */
  public static final String GCM_REGISTRATION_ID = "GcmRegistrationId";

  public static final String GCM_REGISTRATION_NEXT_ATTEMPT_TIME = "GcmRegistrationNextAttemptTime";

  public static final String GCM_REGISTRATION_FAILED_ATTEMPTS = "GcmRegistrationFailedAttempts";

  public static final String ADM_REGISTRATION_ID = "AdmRegistrationId";

  public static final String ADM_REGISTRATION_NEXT_ATTEMPT_TIME = "AdmRegistrationNextAttemptTime";

  public static final String ADM_REGISTRATION_FAILED_ATTEMPTS = "AdmRegistrationFailedAttempts";
  
  //Last time W2E was surfaced in OOE
  public static final String KEY_LAST_W2E_SURFACE_TIME_OOE = "LastW2ESurfaceTimeOOE";

  //Number of times W2E was surfaced in OOE
  public static final String KEY_W2E_SURFACE_COUNT_OOE = "W2ESurfaceCountOOE";

  //Last time W2E was surfaced in Store
  public static final String KEY_LAST_W2E_SURFACE_TIME_STORE = "LastW2ESurfaceTimeStore";

  //Number of times W2E was surfaced in Store
  public static final String KEY_W2E_SURFACE_COUNT_STORE = "W2ESurfaceCountStore";
  
  // This is the old way of storing the background notification interval. Only used for upgrades.
  @Deprecated
  public static final String BACKGROUND_NOTIFICATION_INTERVAL_INDEX = "BackgroundNotificationIntervalIndex";

  /**
   * Holds comma-separated game IDs, newest first, capped at the maximum number of active games.
   */
  public static final String VIEWED_WATCH_2_REVIVE_GAME_IDS = "ViewedWatch2Revive";
}
