package com.meldelix.gwf;

/**
 * XML element names. UserXmlParser turns hyphens in element names into underscores, so these keys
 * match its Bundles only in underscore form.
 */
public interface XmlConstants
{
    /**
     * Same value as UserXmlParser.USER, which marks where each parsed user record begins.
     */
    String USER = "user";
    String NAME = "name";
    String ID = "id";
    String BOARD_CHECKSUM = "board_checksum";
    String GAME = "game";
    
    // the games client version
    String CLIENT_VERSION = "client_version";
    
    // time when client games were last reset
    String CLIENT_RESET_AT = "client_reset_at";
    
    String ACTIVATED_AT = "activated_at";
    String CREATED_AT = "created_at";
    String UPDATED_AT = "updated_at";
    
    String MESSAGE = "message";
    String TEXT = "text";
    String CODE = "code";
    String ERROR = "error";
    
    // Banner Url
    String BANNER_URL = "banner_url";
    
    // Period of time between banner refreshes
    String BANNER_REFRESH_TIMER = "banner_refresh_timer";
    
    // Forces the next banner refresh
    String FORCE_BANNER_REFRESH = "force_banner_refresh";
    
    // Long poll interval
    String LONG_POLL_TIMER = "long_poll_timer";
    
    // Background poll interval
    String BACKGROUND_POLL_TIMER = "background_poll_timer";
    
    // Poll retry interval on error
    String RETRY_TIMER = "retry_timer";
    
    String WORD_GAME = "word_game";

    // Display the grey stripe?
    String DISPLAY_GREY_STRIPE = "display_grey_stripe";
    
    // Custom dialog json object that can be displayed to user
    String CUSTOM_DIALOG_JSON = "custom_dialog_json";
    
    // Facebook API key
    String FACEBOOK_API_KEY = "facebook_api_key";
    
    // Facebook profile feed id
    String FACEBOOK_FEED_ID = "facebook_feed_id";
    
    // Facebook invite feed id
    String FACEBOOK_INVITE_FEED_ID = "facebook_invite_feed_id";
    
    // User's notification e-mail
    String NOTIFICATION_EMAIL = "notification_email";
    
    // User's Facebook UID
    String FB_UID = "fb_uid";
    
    // User's Facebook Name
    String FACEBOOK_NAME = "facebook_name";
    
    // User's phone number
    String PHONE = "phone_number";
    
    // Fullscreen ad url
    String FULLSCREEN_AD = "fullscreen_ad";
    
    // Promoted ad url
    String PROMOTED = "promoted";
    
    // Ticker URL
    String TICKER_URL = "ticker_url";
    
    // Facebook app secret
    String FACEBOOK_APP_SECRET = "facebook_app_secret";
    
    String RANDOM_SEED = "random_seed";
    String TRACK_INSTALLED_APP_URLS = "track_installed_app_urls";
    String NEWS_URL = "news_url";
    
    String CREATED_BY_USER_ID = "created_by_user_id";
    String MOVE_COUNT = "move_count";
    String GAME_ID = "game_id";
    String USER_ID = "user_id";
    String EMAIL = "email";
    String INVITEE_NAME = "invitee_name";
    String INVITATION = "invitation";
    String HANGING_GAME_LAST_ACTIVE_AT = "hanging_game_last_active_at";
    String MOVE_INDEX = "move_index";
    String BANNER_CONFIG = "banner_config";
    String MOVE = "move";
    String FROM_X = "from_x";
    String FROM_Y = "from_y";
    String TO_X = "to_x";
    String TO_Y = "to_y";
    String EULA_ID = "eula_id";
    String SERVER_GAME_IDS = "server_game_ids";
    String CLIENT_GAME_RESET_AT = "client_game_reset_at";
    String FEATURES = "features";
    String SERVER_CONFIG_BITFIELD = "server_config_bitfield";
    String OBSERVER_POLL_TIMER = "observer_poll_timer";
    String SHORT_POLL_TIMER = "short_poll_timer";
    String GREY_STRIPE_BUTTON_DELAY = "grey_stripe_button_delay";
}
