/*
 * Collects the app's fixed values: the version, integer codes for poll types, handler messages,
 * dialogs, request results, screens and display types, single-bit tutorial flags, intervals and
 * timeouts, web addresses, string keys for preferences, bundles and stored data, feature names and
 * service ids. Nothing here runs; other classes read the values by name, as OnAlarmReceiver does
 * with POLL_TIMER_TYPE and SHORT_POLL. Primitive and String constants are inlined into the classes
 * that read them, so changing one takes effect only once those classes are recompiled. Several key
 * strings name saved data, so changing their text cuts the app off from values saved under the old
 * text.
 */
package com.meldelix.hanging;

/**
 * A class that implements this interface can use these names unqualified; other code writes
 * Constants.NAME. Every field in an interface is implicitly public static final, so the modifiers
 * repeated below change nothing.
 */
public interface Constants {
    /**
     * One version in three forms that are meant to agree: 4.04 as text, as a float, and as 404,
     * which is the float times 100. 4.04f is held as the nearest binary float, so exact
     * comparisons work only through VERSION_CODE.
     */
    public static final String    VERSION_NAME                    = "4.04";
    public static final float     VERSION_FLOAT                   = 4.04f;
    public static final int       VERSION_CODE                    = 404;
    /**
     * Poll-type codes 0 to 3. OnAlarmReceiver falls back to SHORT_POLL (1) when its intent has no
     * POLL_TIMER_TYPE extra, and passes the chosen code on to SyncService under that same key.
     */
    public static final int       FORCE_POLL                      = 0;
    public static final int       SHORT_POLL                      = 1;
    public static final int       LONG_POLL                       = 2;
    public static final int       BACKGROUND_POLL                 = 3;
    /**
     * Handler message codes from 600 to 610. All ten are different, so one switch can tell them
     * apart; PARSED_USER_INFO comes first in the list although its value, 609, is the second
     * highest.
     */
    public static final int       PARSED_USER_INFO                = 609;
    public static final int       UPDATE_BANNER_AD                = 600;
    public static final int       BACKGROUND_SYNC                 = 601;
    public static final int       VERIFY_INTERSTIAL               = 602;
    public static final int       RELOAD_NEWS_TICKER              = 603;
    public static final int       DID_LOAD_INTERSTITIAL           = 604;
    public static final int       DID_LOAD_NO_INTERSTITIAL        = 605;
    public static final int       CHECK_NEWS_ID                   = 606;
    public static final int       LAUNCH_ITEMS                    = 608;
    public static final int       REFRESH_LISTVIEW                = 610;
    /**
     * Dialog ids. They share a small integer range with SIGNING_OUT_ID and the ids near
     * SAVE_DIALOG_ID, so a new dialog id should be checked against every one of them.
     */
    public static final int       PROGRESS_DIALOG_ID              = 1;
    public static final int       FACEBOOK_DIALOG_ID              = 51;
    public static final int       LOGOUT_DIALOG_ID                = 52;
    /**
     * Request outcomes (101, 102) and the three steps of a transfer, numbered in the order they
     * happen: start 103, packet 104, end 105.
     */
    public static final int       REQUEST_FAILED                  = 101;
    public static final int       REQUEST_SUCCESS                 = 102;
    public static final int       TRANSMISSION_START              = 103;
    public static final int       TRANSMISSION_PACKET             = 104;
    public static final int       TRANSMISSION_END                = 105;
    public static final int       SIGNING_OUT_ID                  = 2;
    public static final int       CREATING_DIALOG_ID              = 4;
    public static final int       STARTING_GAME_DIALOG_ID         = 5;
    /**
     * WebView load states rise in order, 0 then 1 then 2. "Started or finished" can therefore be
     * tested as state >= 1, and "finished" as state == 2.
     */
    public static final int       WEBVIEW_NOT_LOADED              = 0;
    public static final int       WEBVIEW_STARTED_LOADING         = 1;
    public static final int       WEBVIEW_LOADED_WITH_SUCCESS     = 2;
    /**
     * One second written as 1000 milliseconds. The timeouts and rates below are whole multiples of
     * it.
     */
    public static final int       ONE_SECOND                      = 1000;
    public static final int       MAX_USERNAME_LENGTH             = 40;
    /**
     * Default poll intervals. The long default is twice the short one (120 = 2 × 60) and the
     * background default five times it (300 = 5 × 60). The minimum game-list and observer defaults
     * are both 10.
     */
    public static final int       DEFAULT_SHORT_POLL_TIME         = 60;
    public static final int       DEFAULT_LONG_POLL_TIME          = 120;
    public static final int       DEFAULT_BACKGROUND_POLL_TIME    = 300;
    public static final int       DEFAULT_MIN_GAMELIST_POLL_TIME  = 10;
    public static final int       DEFAULT_OBSERVER_POLL_TIME      = 10;
    /**
     * Seven custom poll choices. They rise from 5 to 720, then end with 0. The entry at index 3,
     * which is 60, matches DEFAULT_SHORT_POLL_TIME.
     */
    public static final int[]     CUSTOM_POLL_VALUES              = { 5, 15, 30, 60, 360, 720, 0 };
    /**
     * Build-time switches. Each is a constant expression, so an if on one is settled when the code
     * compiles, and turning one on or off needs a rebuild.
     */
    public static final boolean   ENABLE_DB_TRANSACTIONS          = false;
    public static final boolean   ENABLE_VALID_SERVER_GAMES       = false;
    public static final boolean   ENABLE_SIGN_OUT                 = false;
    public static final boolean   DEBUG_MODE                      = false;
    public static final boolean   DEBUG_ACTIVITY_LIFECYCLE        = false;
    public static final boolean   DISPLAY_ADS                     = true;
    /**
     * Three-way comparison results: -1, 0 and 1 for before, equal and after, the same sign rule a
     * Comparator uses.
     */
    public static final int       NSOrderedDescending             = 1;                    // comparison result
    public static final int       NSOrderedAscending              = -1;                   // comparison result
    public static final int       NSOrderedSame                   = 0;                    // comparison result
    public static final int       SAVE_DIALOG_ID                  = 2;                    // Dialog state for Saving
    public static final int       CUSTOM_DIALOG                   = 8;                    // General Dialog
    public static final int       FORCE_DB_RESET_ID               = 3;                    // Dialog state for a forced db reset
    public static final int       SELECT_LETTER                   = 4;
    /**
     * Each tutorial value is one bit. The sixteen together fill bits 0 to 15 exactly once, so any
     * set of screens fits in one int. Combine them with |, for example INTRO | SCORE = 0x21, and
     * test one with (mask & bit) != 0.
     */
    public static final int       TUTORIAL_SCREEN_BIT_INTRO                       = 0x00000001;
    public static final int       TUTORIAL_SCREEN_BIT_START_GAME                  = 0x00000002;
    public static final int       TUTORIAL_SCREEN_BIT_CREATE_GAME                 = 0x00000004;
    public static final int       TUTORIAL_SCREEN_BIT_TIME_TO_PLAY                = 0x00000008;
    public static final int       TUTORIAL_SCREEN_BIT_BUILD_WORD                  = 0x00000010;
    public static final int       TUTORIAL_SCREEN_BIT_SCORE                       = 0x00000020;
    public static final int       TUTORIAL_SCREEN_BIT_WAITING_SOLVE               = 0x00000040;
    public static final int       TUTORIAL_SCREEN_BIT_WATCH_REPLAY                = 0x00000080;
    public static final int       TUTORIAL_SCREEN_BIT_SOLVE_WORD                  = 0x00000100;
    public static final int       TUTORIAL_SCREEN_BIT_POST_SOLVE_WARNING          = 0x00000200;
    public static final int       TUTORIAL_SCREEN_BIT_KEEP_HANGING                = 0x00000400;
    public static final int       TUTORIAL_SCREEN_BIT_GET_BONUS                   = 0x00000800;
    /**
     * ASYNC_GAMING and LIFE_LINES are listed out of numeric order (0x2000 before 0x1000). Even so,
     * OR-ing all sixteen values gives 0xFFFF.
     */
    public static final int       TUTORIAL_SCREEN_BIT_ASYNC_GAMING                = 0x00002000;
    public static final int       TUTORIAL_SCREEN_BIT_LIFE_LINES                  = 0x00001000;
    public static final int       TUTORIAL_SCREEN_BIT_YOUR_TURN                   = 0x00004000;
    public static final int       TUTORIAL_SCREEN_BIT_OVER                        = 0x00008000;
    /**
     * Numeric ids for tracking. The eight game ids are all different, and so are the four client
     * ids.
     */
    public static final int       ZTRACK_GAMEID_WWF_FREE          = 91;
    public static final int       ZTRACK_GAMEID_WWF_PAID          = 95;
    public static final int       ZTRACK_GAMEID_HWF_FREE          = 93;
    public static final int       ZTRACK_GAMEID_HWF_PAID          = 97;
    public static final int       ZTRACK_GAMEID_WWF_HD_FREE       = 107;
    public static final int       ZTRACK_GAMEID_WWF_HD_PAID       = 108;
    public static final int       ZTRACK_GAMEID_CWF_FREE          = 92;
    public static final int       ZTRACK_GAMEID_CWF_PAID          = 96;
    /**
     * A leading zero makes a Java integer literal octal. For 0 to 7 the value is the same as in
     * decimal, so 04 is 4 and 03 is 3.
     */
    public static final int       PNP_USER_SERVER_ID              = 04;                   // user id for pnp user
    public static final int       ZTRACK_CLIENTID_ANDROID         = 03;
    public static final int       ZTRACK_CLIENTID_IPHONE          = 02;
    public static final int       ZTRACK_CLIENTID_IPAD            = 8;
    public static final int       ZTRACK_CLIENTID_ANDROIDHD       = 13;
    /**
     * Display types run without gaps from 0 to 8. The last one is written as 8 because 08 is not a
     * legal octal literal and would not compile.
     */
    public static final int       cDisplayTypeNone                = 00;
    public static final int       cDisplayTypeEndGame             = 01;
    public static final int       cDisplayTypeConfirmResign       = 02;
    public static final int       cDisplayTypeConfirmDrawOffer    = 03;
    public static final int       cDisplayTypeAutoResign          = 04;
    public static final int       cDisplayTypeRematch             = 05;
    public static final int       cDisplayTypeAcceptInvite        = 06;
    public static final int       cDisplayTypeSendAvailableDraw   = 07;
    public static final int       cDisplayTypeAcceptDrawOffer     = 8;
    /**
     * Web addresses the app opens, held here in one place.
     */
    public static final String    WEBSITE_URL                     = "http://games.example/";
    public static final String    TOS_URL                         = "http://hanging.games.example/jumps/terms_of_service";
    public static final String    ACCOUNT_SUPPORT_URL             = "http://games.example/hangingwithfriends/support/HWF_Account_Support.html";
    public static final String    NEWS_FEED_URL                   = "http://games.example/hangingwithfriends/hwf_news_dropdown/newsfreeandroid/";
    public static final String    NEWS_TICKER_URL                 = "http://games.example/hangingwithfriends/hwf_news_ticker/tickerfreeandroid/news.jw";
    public static final String    WWF_SUPPORT_URL                 = "http://games.example/hangingwithfriends/support/Hanging_With_Friends_Support.html";
    public static final String    WEB_UPGRADE_URL                 = "http://games.example/hangingwithfriends/android/upgradefree.html";
    /**
     * This address uses the market: scheme. Its referrer is percent-encoded (%3D is '=' and %26 is
     * '&'), so the whole utm_ string travels as the single value of referrer.
     */
    public static final String    MARKET_UPGRADE_URL              = "market://details?id=com.meldelix.hanging&referrer=utm_source%3Dforcedupgrade%26utm_medium%3Dinapp%26utm_campaign%3D00316";
    /**
     * 30000 = 30 × ONE_SECOND, so 30 seconds, assuming the value is read in milliseconds like
     * ONE_SECOND.
     */
    public static final int       NETWORK_REQUEST_TIMEOUT         = 30000;

    /**
     * Key strings. Values are saved and found again by this exact text, so renaming one loses any
     * data saved under it.
     */
    public static final String    LAST_UPDATE_TIME                = "last_update_time";   // stores the last poll time
    public static final String    GAME_PRIMARY_KEY                = "GamePrimaryKey";
    public static final String    SBLOG_SERVER_TXN                = "ServerTxn";
    public static final String    SBLOG_LETTERBAG                 = "LetterBag";
    public static final String    RACK_LETTERS                    = "RackLetters";
    public static final String    RACK_SCORES                     = "RackScores";
    public static final String    GAME_STATUS_LABEL               = "GameStatusLabel";
    public static final String    POLL_TIMER_TYPE                 = "PollTimerType";
    public static final String    CUSTOM_POLL_TIME                = "custom_poll_time";

    public static final String    IS_MATCH_MAKING                 = "IsMatchMaking";
    public static final String    IS_BEING_OBSERVED               = "IsBeingObserved";

    /**
     * Keys for the signed-in user's account and progress values. The existing line comments mark
     * most of them as stored.
     */
    public static final String    USERS_ID                        = "UsersId";
    public static final String    USER_NAME                       = "UserName";           // Stored and referenced globally
    public static final String    USER_PASSWORD                   = "UserPassword";       // Stored and referenced globally
    public static final String    USER_EMAIL                      = "UserEmail";          // Stored and referenced globally
    public static final String    AUTH_TOKEN                      = "AuthToken";          // Stored and referenced globally
    public static final String    POPUP_STATUS                    = "PopupStatus";        // Stored and referenced globally
    public static final String    HANGING_AVATAR                  = "HangingAvatar";      // Stored and referenced globally
    public static final String    HANGING_XP                      = "HangingXp";          // Stored and referenced globally
    public static final String    HANGING_COIN                    = "HangingCoin";        // Stored and referenced globally
    public static final String    HANGING_LEVEL                   = "HangingLevel";       // Stored and referenced globally
    public static final String    MIN_CLIENT_VERSION              = "MinClientVersion";   // Stored and referenced globally
    public static final String    SETTINGS_URL                    = "SettingsUrl";        // Stored and referenced globally
    public static final String    SETTINGS_ERROR                  = "SettingsError";      // Stored and referenced globally

    /**
     * Keys for the list of finished-game ids and for how many of them there are.
     */
    public static final String    GAMEOVER_IDS                    = "gameover_ids";
    public static final String    GAMEOVER_ID_NO                  = "gameover_ids_no";
    public static final String    PRIMARY_KEY                     = "PrimaryKey";

    public static final String    EXCHANGED_TILES                 = "ExchangedTiles";

    public static final String    LAST_UPDATE_GWF_ACCOUNT         = "last_update_gwf_account";

    /**
     * Screen ids. SCREEN_UNKNOWN is -1, below all the others, which makes it usable as a "none"
     * marker. The positive ids are all different, which lets one switch tell them apart;
     * SCREEN_GAME_REMATCH_CALLBACK above them is a string key, not an id.
     */
    public static final String    SCREEN_GAME_REMATCH_CALLBACK    = "game_over_rematch";
    public static final int       SCREEN_UNKNOWN                  = -1;
    public static final int       SCREEN_GAME                     = 01;
    public static final int       SCREEN_CHAT                     = 02;
    public static final int       SCREEN_SWAP_TILES               = 03;
    public static final int       SCREEN_CREATE_GAME              = 06;
    public static final int       SCREEN_LOGIN                    = 05;
    public static final int       SCREEN_INTERSTITIAL_AD          = 07;
    public static final int       SCREEN_INVITE_FRIENDS           = 9;
    public static final int       SCREEN_ACCOUNT_SETTINGS         = 10;
    public static final int       SCREEN_SIGN_OUT                 = 12;
    public static final int       SCREEN_SEARCH_USER              = 11;
    public static final int       SCREEN_SEARCH_CONTACTS          = 13;
    public static final int       SCREEN_TOS                      = 14;
    public static final int       SCREEN_GAMELIST                 = 15;
    public static final int       SCREEN_GWF_SYNC                 = 16;
    public static final int       SCREEN_FB_CONTACTS              = 17;
    public static final int       SCREEN_GWF_RENAME               = 18;
    public static final int       SCREEN_GAME_OVER                = 19;
    public static final int       SCREEN_TWITTER                  = 20;
    public static final int       SCREEN_AVATAR                   = 21;

    /**
     * Keys for text and results passed between components, such as a dialog's title, message and
     * buttons, or a response code and its data.
     */
    public static final String    OK                              = "Ok";
    public static final String    CANCEL                          = "Cancel";
    public static final String    TITLE                           = "Title";
    public static final String    MESSAGE                         = "Message";
    public static final String    RESPONSE_CODE                   = "ResponseCode";
    public static final String    RESPONSE_DATA                   = "ResponseData";
    public static final String    REQ_DB_VERSION                  = "ReqDbVersion";
    public static final String    FORCE_LOGOUT                    = "ForceLogout";
    public static final String    FORCE_DB_RESET                  = "ForceDbReset";
    public static final String    FORCE_GAME_DB_RESET             = "ForceGameDbReset";
    /**
     * The log tags and the preferences name. Changing WWF_PREFS_NAME or the setting keys after it
     * leaves values saved under the old text out of reach.
     */
    public static final String    LOG_TAG                         = "wwf";
    public static final String    LIFECYCLE_LOG_TAG               = "wwf_lifecycle";
    public static final String    WWF_PREFS_NAME                  = "hwf_prefs";
    public static final String    LAST_NEWS_ID                    = "last_news_id";
    public static final String    LAST_EULA_ID                    = "last_eula_id";
    public static final String    ENABLE_SOUNDS                   = "enable_sounds";
    public static final String    ENABLE_VIBRATION                = "enable_vibration";
    public static final String    LAST_REDOWNLOAD_FROM_FB_TIME    = "last_download_from_fb_time";

    /**
     * Keys for extras: the opponent, which option was picked, typed input, and a JSON payload.
     */
    public static final String    OPPONENT_NAME                   = "OpponentName";
    public static final String    WHICH                           = "Which";
    public static final String    INPUT                           = "Input";
    public static final String    JSON                            = "JSON";

    /**
     * 40000 = 40 × ONE_SECOND, so one banner refresh every 40 seconds.
     */
    public static final int       BANNER_AD_REFRESH_RATE          = 40000;

    /**
     * Feature names, all lowercase words joined by hyphens. They are matched as exact strings, so
     * a change in spelling or case stops the match.
     */
    public static final String    FEATURE_FB_REFRESH_FRIENDS_ON_LOAD = "fb-refresh-friends-on-load";
    public static final String    FEATURE_RETRIEVE_OOS_GAMES      = "retrieve-oos-games";
    public static final String    FEATURE_UNROLL_OOS_MOVES        = "unroll-oos-moves";
    public static final String    FEATURE_SIDEBOARD_LOGGING       = "sideboard-logging";
    public static final String    FEATURE_ALLOW_REQUEST_STOMPING  = "allow-request-stomping";
    public static final String    FEATURE_CLEAR_ACTIVE_REQUESTS   = "clear-active-requests";
    public static final String    FEATURE_YOUR_TURN_OLDEST_FIRST  = "your-turn-oldest-first";
    public static final String    FEATURE_STOP_RETRIEVE_TIMER     = "stop-retrieve-timer";
    public static final String    FEATURE_VERIFY_USER_CONNECTION_IN_BROWSER = "verify-user-connection-in-browser";
    public static final String    FEATURE_GREYSTRIPE_PRECACHING   = "greystripe-precaching";
    public static final String    FEATURE_CLIENT_FEATURE_ROLLOUT  = "client-feature-rollout";
    public static final String    FEATURE_OBSERVER                = "observer";

    /**
     * Preference keys. TUTORIAL_KEY_DISPLAYED must keep its text exactly as written,
     * "tutorl_displayed", or flags saved earlier will not be found.
     */
    public static final String    PREF_KEY_HELP_TUTORIAL           = "help_tutorial";
    public static final String    PREF_KEY_BACKGROUND_NOTIFICATION = "background_notification";
    public static final String    PREF_KEY_SHAKE_TO_SHUFFLE        = "shake_to_shuffle";
    public static final String    PREF_KEY_SOUND_EFFECT_VOLUME     = "sound_effect_volume";
    public static final String    PREF_KEY_MUSIC_VOLUME            = "music_volume";
    public static final String    TASK_KILL_CHECK                  = "task_kill_check";
    public static final String    TUTORIAL_KEY_DISPLAYED           = "tutorl_displayed";

    public static final String    FB_APP_ID                        = "YOUR_FACEBOOK_APP_ID";
    public static final String    FLURRY_APP_ID                    = "YOUR_FLURRY_APP_ID";
    public static final String    TAPJOY_APP_ID                    = "YOUR_TAPJOY_APP_ID";

   /**
    * Members of the nested interface are implicitly public static final as well. They are read as
    * Constants.Rentavik.PUBLISHER_ID and so on.
    */
   interface Rentavik{
        public static final String PUBLISHER_ID            = "YOUR_RENTAVIK_PUBLISHER_ID";
        public static final String INTERSTITIAL_ZONE_ID    = "YOUR_RENTAVIK_INTERSTITIAL_ZONE_ID";
        public static final String BANNER_ZONE_ID          = "YOUR_RENTAVIK_BANNER_ZONE_ID";
    }

}
