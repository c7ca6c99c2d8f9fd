/*
 * Holds the app's server-driven settings. Each setting is a static ConfigValue that pairs a
 * payload key with a typed default, and lookups go to ServiceLocator.getConfigStore() under a
 * prefixed storage key, falling back to the default when nothing is stored. A static block
 * registers most settings by payload name in CONFIG_VALUES, and one experiment in EXPERIMENTS.
 * saveConfig walks a server map, keeps only registered keys whose values match or parse to the
 * default's type, writes them through saveValue, then stamps the check time and version code that
 * shouldFetchConfig compares on later calls. saveExperimentVariants writes integer variants for
 * registered experiments only, and the many typed getters are thin wrappers over getInt, getLong,
 * getFloat, getString and getBoolean.
 */
package com.meldelix.wfframework.datamodel;

import android.text.format.DateUtils;

import com.meldelix.hanging.ServiceLocator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member except saveConfig is static, so all state lives in the static maps and the config
 * store rather than in instances; saveConfig still needs an instance to be called.
 */
public class WFAppConfig {

	/**
	 * A setting the server can send: read from payloads under getParsingFieldName(), kept in the
	 * account service under getSavedConfigFieldName(), and getDefaultValue() until one is stored.
	 * The default also fixes the value's type, so it must not be null.
	 */
	public static class ConfigValue<T> {
		/**
		 * The name is both the key looked up in server payloads and, after a prefix, the storage
		 * key; the registration maps are keyed by it too, so two settings with the same name
		 * collide.
		 */
		private final String name;
		/**
		 * The runtime class of this value, not T, is what saveConfig and saveValue test, so a Long
		 * default makes the setting a long and a String payload for it goes through
		 * Long.parseLong.
		 */
		private final T defaultValue;

		public ConfigValue(String name, T defaultValue) {
			this.name = name;
			this.defaultValue = defaultValue;
		}

		public String getParsingFieldName() {
			return name;
		}

		public String getSavedConfigFieldName() {
			// For example, "ServerAddress" is stored as "config.ServerAddress".
			return "config." + name;
		}

		public T getDefaultValue() {
			return defaultValue;
		}
	}

	/**
	 * An experiment whose variant number the server assigns; defaultVariant until one is stored.
	 */
	public static class Experiment extends ConfigValue<Integer> {
		/**
		 * The int default is boxed to an Integer, so an experiment's default is never null.
		 */
		public Experiment(String name, int defaultVariant) {
			super(name, defaultVariant);
		}

		@Override
		public String getSavedConfigFieldName() {
			// Experiments use a separate prefix, so "wwf_react_modal_2_android" is stored as
			// "experiment.wwf_react_modal_2_android" and cannot clash with a plain setting of the
			// same name.
			return "experiment." + getParsingFieldName();
		}
	}

	/**
	 * A setting that an experiment controls, registered under its property name.
	 */
	public static class ExperimentProperty<T> extends ConfigValue<T> {
		public ExperimentProperty(String name, T defaultValue) {
			super(name, defaultValue);
		}

		public String getPropertyName() {
			// The property name is the same string as the payload name; putExperimentProperty keys
			// EXPERIMENT_PROPERTIES by it.
			return getParsingFieldName();
		}
	}
	/**
	 * With zero as the stored time when none exists, shouldFetchConfig's age test passes for any
	 * clock reading more than ten minutes after the epoch, so a first run fetches.
	 */
	public static final long LAST_CHECKED_TIME_DEFAULT = 0;
	/**
	 * 10 * 60000 gives 600000 ms; shouldFetchConfig refetches once the last check is older than
	 * this.
	 */
	public static final long MIN_TIME_BETWEEN_CHECKS = 10 * DateUtils.MINUTE_IN_MILLIS;

	// Internal values
	private static final ConfigValue<Long> LAST_CHECKED_TIME = new ConfigValue<Long>("LastCheckedTime", LAST_CHECKED_TIME_DEFAULT);
	/**
	 * These two are never registered in CONFIG_VALUES, so a server entry named LastCheckedTime or
	 * LastCheckedVersion is ignored and only the end of saveConfig writes them. The version
	 * default of 0 means any nonzero version code triggers a fetch before the first save.
	 */
	private static final ConfigValue<Integer> LAST_CHECKED_VERSION = new ConfigValue<Integer>("LastCheckedVersion", 0);

	// ValueList values
	// Server config
	private static final ConfigValue<String> SERVER_ADDRESS = new ConfigValue<String>("ServerAddress", "");
	/**
	 * getFacebookPermissions joins this and the next value with a comma, giving
	 * "email,user_friends" with the defaults.
	 */
	private static final ConfigValue<String> FACEBOOK_EMAIL_PERMISSION = new ConfigValue<String>("FacebookPermissionsEmail", "email");
	private static final ConfigValue<String> FACEBOOK_USER_FRIENDS_PERMISSION = new ConfigValue<String>("FacebookPermissionsUserFriends", "user_friends");
	private static final ConfigValue<String> WITH_FRIENDS_URLS = new ConfigValue<String>("WithFriendsUrls", "");

	// zTrack config
	private static final ConfigValue<Integer> ZTRACK_QUEUE_LENGTH = new ConfigValue<Integer>("ZtrackQueueLength", 15);
	private static final ConfigValue<Boolean> ZTRACK_LOG_EVENTS = new ConfigValue<Boolean>("ZtrackLogEvents", false);

	// Feature config
	private static final ConfigValue<String> DEFAULT_FEATURES = new ConfigValue<String>("DefaultFeatures", "");
	private static final ConfigValue<String> ADD_FEATURES = new ConfigValue<String>("AddFeatures", "");
	private static final ConfigValue<String> REMOVE_FEATURES = new ConfigValue<String>("RemoveFeatures", "");
	private static final ConfigValue<String> STARTUP_PING_URLS = new ConfigValue<String>("StartupPingUrls", "");
	private static final ConfigValue<String> FACEBOOK_APP_ID = new ConfigValue<String>("FacebookAppId", "");
	private static final ConfigValue<Boolean> REQUIRE_INTERNET = new ConfigValue<Boolean>("RequireInternet", true);
	private static final ConfigValue<String> LOCALIZATION_OVERRIDES = new ConfigValue<String>("LocalizationOverrides", "");

	// Server load config
	private static final ConfigValue<Integer> FACEBOOK_FRIEND_REFRESH_TIME = new ConfigValue<Integer>("FacebookFriendRefreshTime", 21600);
	private static final ConfigValue<Integer> CHECK_FOR_FACEBOOK_RELOGIN_TIME = new ConfigValue<Integer>("CheckForFacebookReloginTime", 259200);

	// UI config
	private static final ConfigValue<Integer> GAME_LIST_CELL_CACHE_SIZE = new ConfigValue<Integer>("GameListCellCacheSize", 7);
	private static final ConfigValue<Integer> IMAGE_LOAD_MAX_CONCURRENT_GAME_LIST = new ConfigValue<Integer>("ImageLoadMaxConcurrentGameList", 2);
	private static final ConfigValue<Integer> IMAGE_LOAD_MAX_CONCURRENT_FACEBOOK_FRIENDS = new ConfigValue<Integer>("ImageLoadMaxConcurrentFacebookFriends", 7);

	// Patcher config
	private static final ConfigValue<Boolean> ENABLE_PATCHER = new ConfigValue<Boolean>("EnablePatcher", true);
	private static final ConfigValue<String> PATCH_SERVER = new ConfigValue<String>("PatchServer", "http://patch-host.example/patcher/wwf/android/");

	// Coin Store config	
	private static final ConfigValue<Boolean> ENABLE_COIN_STORE = new ConfigValue<Boolean>("EnableCoinStore", true);

	// Piracy config
	private static final ConfigValue<Long> PIRATED_TIME_TO_LIVE = new ConfigValue<Long>("PTTL", 604800000L);	// 1 week in milliseconds

	// Start of experiments
	// Nudge feature
	private static final ConfigValue<Float> NUDGE_MINIMUM_TIME = new ConfigValue<Float>("NudgeMinimumTime", 480.0f);
	private static final ConfigValue<Boolean> NUDGE_REMINDERS_ENABLED = new ConfigValue<Boolean>("NudgeEnableReminders", true);
	private static final ConfigValue<Integer> MAX_MISSION_LEVEL = new ConfigValue<Integer>("MaxMissionLevel", 30);

	// Nudge String
	private static final ConfigValue<String> NUDGE_STRING = new ConfigValue<String>("NudgeString", "(Nudge!)");

	// Nudge reminder times
	private static final ConfigValue<Integer> NUDGE_FIRST_TIME = new ConfigValue<Integer>("FirstNudgeTime", 24);
	private static final ConfigValue<Integer> NUDGE_SECOND_TIME = new ConfigValue<Integer>("SecondNudgeTime", 48);

	// Facebook suggested friends
	private static final ConfigValue<Boolean> ENABLE_SUGGESTED_FRIENDS = new ConfigValue<Boolean>("EnableSuggestedFriends", false);
	private static final ConfigValue<Boolean> ENABLE_SUGGESTED_FRIENDS_FOR_HIGH_USERS = new ConfigValue<Boolean>(
			"EnableSuggestedFriendsForHighUsers", true);

	// Suggested Friends user segmentation
	private static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_MIN = new ConfigValue<Integer>("SuggestedFriendsActivityLowMin", 0);
	/**
	 * With the defaults, the low range 0 to 2 and the high range 3 to 10 are adjacent and do not
	 * overlap; the server can change each bound on its own.
	 */
	private static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_MAX = new ConfigValue<Integer>("SuggestedFriendsActivityLowMax", 2);
	private static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_MIN = new ConfigValue<Integer>("SuggestedFriendsActivityHighMin", 3);
	private static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_MAX = new ConfigValue<Integer>("SuggestedFriendsActivityHighMax", 10);

	// Suggested Friends High User 
	private static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_NO_GAMES = new ConfigValue<Integer>("SuggestedFriendsHighNoGames", 2);
	private static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_ONE_GAME = new ConfigValue<Integer>("SuggestedFriendsHighOneGame", 2);
	private static final ConfigValue<Integer> USER_HIGH_ENGAGEMENT_MANY_GAMES = new ConfigValue<Integer>("SuggestedFriendsHighManyGames", 1);

	// Suggested Friends Low User 
	private static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_NO_GAMES = new ConfigValue<Integer>("SuggestedFriendsLowNoGames", 2);
	private static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_ONE_GAMES = new ConfigValue<Integer>("SuggestedFriendsLowOneGame", 2);
	private static final ConfigValue<Integer> USER_LOW_ENGAGEMENT_MANY_GAMES = new ConfigValue<Integer>("SuggestedFriendsLowManyGames", 1);

	// Lapsed user game list modal
	private static final Experiment LAPSED_USER_EXPERIMENT_ENABLE = new Experiment("wwf_react_modal_2_android", 0);
	/**
	 * The experiment declared just above is registered with putExperiment, not putConfigValue, so
	 * only saveExperimentVariants can change it; this threshold and the following lapsed-user
	 * settings are ordinary config values. 7 * 24 * 60 * 60 gives 604800 seconds.
	 */
	private static final ConfigValue<Long> LAPSED_USER_THRESHOLD_SECONDS = new ConfigValue<Long>("NumSecondsForLapsedUser", 7 * 24 * 60 * 60L); //7 days
	private static final ConfigValue<Integer> LAPSED_USER_MAX_MY_TURN_GAMES_TRIGGER = new ConfigValue<Integer>("MaxMyTurnGamesForLapsedUser", 1);
	private static final ConfigValue<Integer> LAPSED_USER_NUM_USERS_DISPLAY = new ConfigValue<Integer>("NumUsersDisplayForLapsedUser", 3);
	private static final ConfigValue<Boolean> LAPSED_USER_AFTER_HOME_KEY = new ConfigValue<Boolean>("LapsedUserAfterHomeKey", true);

	// Ability to create multiple games
	private static final ConfigValue<Integer> MAX_ACTIVE_GAMES_FOR_CREATE = new ConfigValue<Integer>("MaxActiveGamesForCreate", 20);

	/**
	 * Keyed by payload name; saveConfig accepts only keys present here.
	 */
	private static final Map<String, ConfigValue<?>> CONFIG_VALUES = new HashMap<String, ConfigValue<?>>();
	/**
	 * Keyed by payload name; saveExperimentVariants accepts only keys present here.
	 */
	private static final Map<String, Experiment> EXPERIMENTS = new HashMap<String, Experiment>();
	/**
	 * Keyed by property name and filled through putExperimentProperty.
	 */
	private static final Map<String, ExperimentProperty<?>> EXPERIMENT_PROPERTIES = new HashMap<String, ExperimentProperty<?>>();

	// End of experiments

	private static final ConfigValue<String> SMS_SHORT_CODE = new ConfigValue<String>("SmsShortCode", "55555");

	// Rentavik config
	private static final ConfigValue<Boolean> RENTAVIK_PRECACHING = new ConfigValue<Boolean>("RentavikPrecaching", true);
	
	private static final ConfigValue<String> LEGAL_TOS_LINK = new ConfigValue<String>("LegalTosLink", "https://company-site.example/legal/terms-of-service");
	private static final ConfigValue<String> LEGAL_PRIVACY_LINK = new ConfigValue<String>("LegalPrivacyLink", "https://company-site.example/privacy/policy");
	private static final ConfigValue<Long> SESSION_TIMEOUT =  new ConfigValue<Long>( "SessionTimeout", 120000L );

	// Add all config values to the master list!
	static {
		// Static initializers run in source order, so the maps declared above this block already
		// exist here; moving the block above their declarations would make every put throw a
		// NullPointerException.
		putConfigValue(SERVER_ADDRESS);
		putConfigValue(FACEBOOK_EMAIL_PERMISSION);
		putConfigValue(FACEBOOK_USER_FRIENDS_PERMISSION);
		putConfigValue(WITH_FRIENDS_URLS);

		putConfigValue(ZTRACK_QUEUE_LENGTH);
		putConfigValue(ZTRACK_LOG_EVENTS);

		putConfigValue(DEFAULT_FEATURES);
		putConfigValue(ADD_FEATURES);
		putConfigValue(REMOVE_FEATURES);
		putConfigValue(STARTUP_PING_URLS);
		putConfigValue(FACEBOOK_APP_ID);
		putConfigValue(REQUIRE_INTERNET);
		putConfigValue(LOCALIZATION_OVERRIDES);

		putConfigValue(FACEBOOK_FRIEND_REFRESH_TIME);
		putConfigValue(CHECK_FOR_FACEBOOK_RELOGIN_TIME);

		putConfigValue(GAME_LIST_CELL_CACHE_SIZE);
		putConfigValue(IMAGE_LOAD_MAX_CONCURRENT_GAME_LIST);
		putConfigValue(IMAGE_LOAD_MAX_CONCURRENT_FACEBOOK_FRIENDS);

		putConfigValue(ENABLE_PATCHER);
		putConfigValue(PATCH_SERVER);

		putConfigValue(ENABLE_COIN_STORE);

		putConfigValue(PIRATED_TIME_TO_LIVE);

		putConfigValue(MAX_ACTIVE_GAMES_FOR_CREATE);

		// Start of experiments
		putConfigValue(ENABLE_SUGGESTED_FRIENDS);
		putConfigValue(ENABLE_SUGGESTED_FRIENDS_FOR_HIGH_USERS);
		putConfigValue(USER_LOW_ENGAGEMENT_MIN);
		putConfigValue(USER_LOW_ENGAGEMENT_MAX);
		putConfigValue(USER_HIGH_ENGAGEMENT_MIN);
		putConfigValue(USER_HIGH_ENGAGEMENT_MAX);
		putConfigValue(USER_HIGH_ENGAGEMENT_NO_GAMES);
		putConfigValue(USER_HIGH_ENGAGEMENT_ONE_GAME);
		putConfigValue(USER_HIGH_ENGAGEMENT_MANY_GAMES);

		putConfigValue(USER_LOW_ENGAGEMENT_NO_GAMES);
		putConfigValue(USER_LOW_ENGAGEMENT_ONE_GAMES);
		putConfigValue(USER_LOW_ENGAGEMENT_MANY_GAMES);

		putConfigValue(NUDGE_MINIMUM_TIME);
		putConfigValue(NUDGE_REMINDERS_ENABLED);
		putConfigValue(NUDGE_STRING);
		putConfigValue(NUDGE_FIRST_TIME);
		putConfigValue(NUDGE_SECOND_TIME);

		// Registered only as an experiment, so a config map entry with this name is skipped by
		// saveConfig.
		putExperiment(LAPSED_USER_EXPERIMENT_ENABLE);
		putConfigValue(LAPSED_USER_THRESHOLD_SECONDS);
		putConfigValue(LAPSED_USER_MAX_MY_TURN_GAMES_TRIGGER);
		putConfigValue(LAPSED_USER_NUM_USERS_DISPLAY);
		putConfigValue(LAPSED_USER_AFTER_HOME_KEY);

		putConfigValue(RENTAVIK_PRECACHING);

		putConfigValue(MAX_MISSION_LEVEL);
		
		putConfigValue(LEGAL_TOS_LINK);
		putConfigValue(LEGAL_PRIVACY_LINK);
		putConfigValue(SESSION_TIMEOUT);

		// End of experiments		
	}

	public static void putConfigValue(ConfigValue<?> configValue) {
		// A second value with the same payload name replaces the first; because this is public,
		// other code can add settings that saveConfig will then accept.
		CONFIG_VALUES.put(configValue.getParsingFieldName(), configValue);
	}

	public static void putExperiment(Experiment experiment) {
		// Same replace-on-duplicate rule as putConfigValue, but in the experiment map.
		EXPERIMENTS.put(experiment.getParsingFieldName(), experiment);
	}

	protected static void putExperimentProperty(ExperimentProperty<?> experimentProperty) {
		// Keyed by property name, which equals the payload name, so duplicates replace earlier
		// entries here too.
		EXPERIMENT_PROPERTIES.put(experimentProperty.getPropertyName(), experimentProperty);
	}

	// Refetch when the version changed or the last check is too old
	public static boolean shouldFetchConfig() {
		// Either condition triggers a fetch. For the age test with 600000 ms: last check at
		// 1000000 and now at 1500000 gives 900000, not greater, so no fetch on time alone; now at
		// 1700000 gives 1100000, which is greater, so it fetches.
		return getInt(LAST_CHECKED_VERSION) != ServiceLocator.getConfigStore().getVersionCode()
				|| (Calendar.getInstance().getTimeInMillis() - MIN_TIME_BETWEEN_CHECKS) > getLong(LAST_CHECKED_TIME);
	}

	public static String getServerAddress() {
		return getString(SERVER_ADDRESS);
	}

	public static String getFacebookPermissions() {
		// Each part comes from storage or from its default, so an empty stored part leaves a stray
		// comma, as in ",user_friends".
		return getString(FACEBOOK_EMAIL_PERMISSION) + "," + getString(FACEBOOK_USER_FRIENDS_PERMISSION);
	}

	public static String getWithFriendsUrls() {
		return getString(WITH_FRIENDS_URLS);
	}

	public static int getZTrackQueueLength() {
		return getInt(ZTRACK_QUEUE_LENGTH);
	}

	public static boolean getZTrackLogEvents() {
		return getBoolean(ZTRACK_LOG_EVENTS);
	}

	public static String getDefaultFeatures() {
		return getString(DEFAULT_FEATURES);
	}

	public static String getAddFeatures() {
		return getString(ADD_FEATURES);
	}

	public static String getRemoveFeatures() {
		return getString(REMOVE_FEATURES);
	}

	public static String getStartupPingUrls() {
		return getString(STARTUP_PING_URLS);
	}

	public static String getFacebookAppId() {
		return getString(FACEBOOK_APP_ID);
	}

	public static boolean getRequireInternet() {
		return getBoolean(REQUIRE_INTERNET);
	}

	public static String getLocalizationOverrides() {
		return getString(LOCALIZATION_OVERRIDES);
	}

	public static int getFacebookFriendRefreshTime() {
		return getInt(FACEBOOK_FRIEND_REFRESH_TIME);
	}

	public static int getCheckForFacebookReloginTime() {
		return getInt(CHECK_FOR_FACEBOOK_RELOGIN_TIME);
	}

	public static int getGameListCellCacheSize() {
		return getInt(GAME_LIST_CELL_CACHE_SIZE);
	}

	public static int getImageLoadMaxConcurrentGameList() {
		return getInt(IMAGE_LOAD_MAX_CONCURRENT_GAME_LIST);
	}

	public static int getImageLoadMaxConcurrentFacebookFriends() {
		return getInt(IMAGE_LOAD_MAX_CONCURRENT_FACEBOOK_FRIENDS);
	}

	public static boolean isPatcherEnabled() {
		return getBoolean(ENABLE_PATCHER);
	}

	public static String getPatchServer() {
		return getString(PATCH_SERVER);
	}

	public static boolean isCoinStoreEnabled() {
		return getBoolean(ENABLE_COIN_STORE);
	}

	public static long getPiratedTimeToLive() {
		return getLong(PIRATED_TIME_TO_LIVE);
	}

	// Start of experiments
	public static boolean isSuggestedFriendsEnabled() {
		return getBoolean(ENABLE_SUGGESTED_FRIENDS);
	}

	public static boolean isSuggestedFriendsForHighUsersEnabled() {
		return getBoolean(ENABLE_SUGGESTED_FRIENDS_FOR_HIGH_USERS);
	}

	public static int getUserLowEngagementMin() {
		return getInt(USER_LOW_ENGAGEMENT_MIN);
	}

	public static int getUserLowEngagementMax() {
		return getInt(USER_LOW_ENGAGEMENT_MAX);
	}

	public static int getUserHighEngagementMin() {
		return getInt(USER_HIGH_ENGAGEMENT_MIN);
	}

	public static int getUserHighEngagementMax() {
		return getInt(USER_HIGH_ENGAGEMENT_MAX);
	}

	public static int getUserHighEngagementNoGames() {
		return getInt(USER_HIGH_ENGAGEMENT_NO_GAMES);
	}

	public static int getUserHighEngagementOneGame() {
		return getInt(USER_HIGH_ENGAGEMENT_ONE_GAME);
	}

	public static int getUserHighEngagementManyGames() {
		return getInt(USER_HIGH_ENGAGEMENT_MANY_GAMES);
	}

	public static int getUserLowEngagementNoGames() {
		return getInt(USER_LOW_ENGAGEMENT_NO_GAMES);
	}

	public static int getUserLowEngagementOneGame() {
		return getInt(USER_LOW_ENGAGEMENT_ONE_GAMES);
	}

	public static int getUserLowEngagementManyGames() {
		return getInt(USER_LOW_ENGAGEMENT_MANY_GAMES);
	}

	public static float getNudgeMinimumTime() {
		return getFloat(NUDGE_MINIMUM_TIME);
	}

	public static boolean getNudgeRemindersEnabled() {
		return getBoolean(NUDGE_REMINDERS_ENABLED);
	}

	public static int getLapsedUserExperiment() {
		// LAPSED_USER_EXPERIMENT_ENABLE is an Experiment and therefore a ConfigValue<Integer>, so
		// getInt reads it under its experiment. key with 0 as the default.
		return getInt(LAPSED_USER_EXPERIMENT_ENABLE);
	}

	public static boolean isLapsedUserEnabled() {
		// Only variant 2 turns the feature on; the default 0 and any other variant leave it off.
		return getLapsedUserExperiment() == 2;
	}

	public static long getLapsedUserThresholdSeconds() {
		return getLong(LAPSED_USER_THRESHOLD_SECONDS);
	}

	public static int getLapsedUserMaxMyTurnGamesTrigger() {
		return getInt(LAPSED_USER_MAX_MY_TURN_GAMES_TRIGGER);
	}

	public static int getLapsedUserNumDisplay() {
		return getInt(LAPSED_USER_NUM_USERS_DISPLAY);
	}

	public static boolean getLapsedUserAfterHomeKey() {
		return getBoolean(LAPSED_USER_AFTER_HOME_KEY);
	}

	public static int getMaxActiveGamesToCreate() {
		return getInt(MAX_ACTIVE_GAMES_FOR_CREATE);
	}

	// End of experiments

	public static String getSmsShortCode() {
		// SMS_SHORT_CODE is not put in CONFIG_VALUES, so saveConfig never changes it; this returns
		// whatever is stored under config.SmsShortCode, else "55555".
		return WFAppConfig.getString(SMS_SHORT_CODE);
	}

	public static boolean isRentavikPrecachingEnabled() {
		return getBoolean(RENTAVIK_PRECACHING);
	}
	
	public static String getNudgeString()
	{
		return getString(NUDGE_STRING);
	}
	
	public static int getNudgeFirstTime() {
		return getInt(NUDGE_FIRST_TIME);
	}
	
	public static int getNudgeSecondTime() {
		return getInt(NUDGE_SECOND_TIME);
	}
	
	public static int getMaxMissionLevel()
	{
		return getInt(MAX_MISSION_LEVEL);
	}
	
	public static String getLegalTosLink() {
		return getString(LEGAL_TOS_LINK);
	}
	public static String getLegalPrivacyLink() {
		return getString(LEGAL_PRIVACY_LINK);
	}
	
	public static long getSessionTimeout() {
		return getLong( SESSION_TIMEOUT );
	}

	public static int getInt(ConfigValue<Integer> configValue) {
		// Every getter reads by the prefixed storage key and passes the default through, so an
		// unset key yields the default; the default is unboxed here, which relies on it being
		// non-null.
		return (ServiceLocator.getConfigStore().getInt(configValue.getSavedConfigFieldName(), configValue.getDefaultValue()));
	}

	protected static float getFloat(ConfigValue<Float> configValue) {
		// Floats are read and written with the encrypted accessors on both sides, so getFloat and
		// putFloat must stay paired; the other types use the plain accessors.
		return (ServiceLocator.getConfigStore().getEncryptedFloat(configValue.getSavedConfigFieldName(), configValue.getDefaultValue()));
	}

	protected static long getLong(ConfigValue<Long> configValue) {
		return (ServiceLocator.getConfigStore().getLong(configValue.getSavedConfigFieldName(), configValue.getDefaultValue()));
	}

	public static String getString(ConfigValue<String> configValue) {
		return (ServiceLocator.getConfigStore().getString(configValue.getSavedConfigFieldName(), configValue.getDefaultValue()));
	}

	protected static boolean getBoolean(ConfigValue<Boolean> configValue) {
		return (ServiceLocator.getConfigStore().getBoolean(configValue.getSavedConfigFieldName(), configValue.getDefaultValue()));
	}

	protected static void putInt(ConfigValue<?> configValue, int value) {
		// The put helpers take ConfigValue<?>, so the compiler does not tie the value's type to
		// the setting's type; saveValue supplies that match by branching on the default's class.
		ServiceLocator.getConfigStore().putInt(configValue.getSavedConfigFieldName(), value);
	}

	protected static void putFloat(ConfigValue<?> configValue, float value) {
		ServiceLocator.getConfigStore().putEncryptedFloat(configValue.getSavedConfigFieldName(), value);
	}

	protected static void putLong(ConfigValue<?> configValue, long value) {
		ServiceLocator.getConfigStore().putLong(configValue.getSavedConfigFieldName(), value);
	}

	protected static void putString(ConfigValue<?> configValue, String value) {
		ServiceLocator.getConfigStore().putString(configValue.getSavedConfigFieldName(), value);
	}

	protected static void putBoolean(ConfigValue<?> configValue, boolean value) {
		ServiceLocator.getConfigStore().putBoolean(configValue.getSavedConfigFieldName(), value);
	}

	/**
	 * Takes the server's key-to-value map; a null map throws at entrySet. Unknown keys, null
	 * values, and values that are neither the default's type nor a String are dropped silently,
	 * for example an Integer sent for a Long setting such as SessionTimeout.
	 */
	public void saveConfig(Map<String, Object> configValues) {
		for (Map.Entry<String, Object> configValueEntry : configValues.entrySet()) {
			String key = configValueEntry.getKey();
			Object value = configValueEntry.getValue();

			// Make sure it is a valid config value 
			if (CONFIG_VALUES.containsKey(key)) {
				// The containsKey check guarantees that get returns a value here, and the
				// default's class decides the target type.
				Class<?> objectClass = CONFIG_VALUES.get(key).getDefaultValue().getClass();

				// Try to use it directly first
				if (objectClass.isInstance(value)) {
					// A String sent for a String setting, or a Boolean for a Boolean setting,
					// lands here and is stored as it is.
					saveValue(key, value);
				} 

				// Otherwise, try to convert the string value to a config value
				else if (value instanceof String) {
					// String settings were already handled above, so this branch only converts
					// text for the four non-String types.
					String stringValue = (String) value;

					try {
						Object realValue = null;

						if (objectClass.equals(Boolean.class)) {
							// parseBoolean never throws: "true" in any letter case gives true, and
							// any other text, such as "yes", gives false.
							realValue = Boolean.parseBoolean(stringValue);
						} 

						else if (objectClass.equals(Float.class)) {
							// Text such as "480" or "480.0" parses here; the result then goes
							// through putFloat's encrypted write.
							realValue = Float.parseFloat(stringValue);
						} 

						else if (objectClass.equals(Integer.class)) {
							// For example, "20" for ZtrackQueueLength becomes 20, while "20.5" or
							// "abc" throw and are skipped by the catch below.
							realValue = Integer.parseInt(stringValue);
						} 

						else if (objectClass.equals(Long.class)) {
							realValue = Long.parseLong(stringValue);
						} 

						// If the parsing was successful, save the config value
						if (realValue != null) {
							saveValue(key, realValue);
						}
					} 

					// Catch any number formatting exceptions and ignore invalid configVariables
					catch (NumberFormatException e) {
					}
				}
			}
		}

		// Store the current config time and version 
		putLong(LAST_CHECKED_TIME, Calendar.getInstance().getTimeInMillis());
		// Together with the time written just before, this stored version is what
		// shouldFetchConfig compares. Both are written after the loop even when the map is empty
		// or every entry was skipped, so the next fetch waits another ten minutes.
		putInt(LAST_CHECKED_VERSION, ServiceLocator.getConfigStore().getVersionCode());
	}

	// Save the value using the proper function
	private static void saveValue(String key, Object value) {
		// Callers must pass a registered key, otherwise configValue is null and the next line
		// throws. They must also pass a value of the default's class, since each branch casts to
		// it.
		ConfigValue<?> configValue = CONFIG_VALUES.get(key);
		Class<?> objectClass = configValue.getDefaultValue().getClass();

		if (objectClass.equals(Boolean.class)) {
			putBoolean(configValue, (Boolean) value);
		} else if (objectClass.equals(Float.class)) {
			putFloat(configValue, (Float) value);
		} else if (objectClass.equals(Integer.class)) {
			putInt(configValue, (Integer) value);
		} else if (objectClass.equals(Long.class)) {
			putLong(configValue, (Long) value);
		} else if (objectClass.equals(String.class)) {
			putString(configValue, (String) value);
		}
	}

	/**
	 * A null map is ignored, and keys not in EXPERIMENTS are skipped, so only
	 * wwf_react_modal_2_android can be set here.
	 */
	public static void saveExperimentVariants(Map<String, Integer> experimentVariants) {
		if (experimentVariants != null) {
			for (Map.Entry<String, Integer> experimentVariantEntry : experimentVariants.entrySet()) {
				String key = experimentVariantEntry.getKey();
				Integer value = experimentVariantEntry.getValue();

				// Make sure it is a known experiment
				if (EXPERIMENTS.containsKey(key)) {
					// The Integer is unboxed to int for putInt, so each known experiment needs a
					// non-null variant; the value is stored without any range check.
					putInt(EXPERIMENTS.get(key), value);
				}
			}
		}
	}
}
