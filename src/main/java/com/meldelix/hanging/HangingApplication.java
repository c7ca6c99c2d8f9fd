/*
 * Application class that fills in the base game application's hooks for this game. It registers
 * screens and services, preloads sounds, supplies fixed keys, service-URL paths and ad slot
 * configs, and reads feature flags from HangingAppConfig. At startup, onCreate reports a crash
 * left in preferences and installs a CrashRecordingHandler that wraps the previous default
 * handler. Watch-to-earn outcomes arrive through onCreditAwarded, onCreditResult and onAdsError,
 * which notify the user, log to analytics and call the callback stored by setW2eCallback.
 * Experiment assignments are posted to EventBus by onAssignments, and onEOSResponse retries the
 * AppNexus setup that onCreate first tries.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldelix.hanging.ui.game.HangingGameActivity;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.hanging.ui.launch.HangingMainActivity;
import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;
import com.meldelix.sdk.mobileads.AdTargetingValue;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.mopubintegration.AppNexusManager;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HangingApplication extends GameApplication implements AssignmentListener {
    /**
     * Created in onCreate and returned by getAppComponent; it is null until onCreate has run.
     */
    private static RewardedAdHelper appComponent;
    private static final String TAG = HangingApplication.class.getSimpleName();
    /**
     * getPlugins returns this array itself, so a caller that writes into it changes what every
     * later caller sees.
     */
    private static final PromoGame[] SUPPORTED_GAME_TYPES = {PromoGame.WORDS, PromoGame.WORDSTREAK, PromoGame.CHESS, PromoGame.MATCHING};
    /**
     * Single slot set by setW2eCallback. onCreditResult calls it on success and onAdsError on
     * error, and both skip it when it is null.
     */
    private ResultCallback4<Void> completionCallback;
    /**
     * Cache for getGameTitle. It stays null or empty until a non-empty BUILD_NUMBER is read or the
     * lookup throws.
     */
    private String buildNumber;

    @Override
    protected void onAppLaunched() {
        // The game entry and game screens both map to HangingGameActivity, and the customize and
        // store screens both map to HangingCustomizeActivity. showW2eNotification later reads the
        // game list class set here.
        ActivityRegistry.getInstance().setMainActivity(HangingMainActivity.class);
        ActivityRegistry.getInstance().setGameListActivity(HangingGameListActivity.class);
        ActivityRegistry.getInstance().setCustomizeActivity(HangingCustomizeActivity.class);
        ActivityRegistry.getInstance().setGameEntryActivity(HangingGameActivity.class);
        ActivityRegistry.getInstance().setGameActivity(HangingGameActivity.class);
        ActivityRegistry.getInstance().setStoreActivity(HangingCustomizeActivity.class);
    }

    @Override
    protected void onGameReady() {
        // Builds a new instance for each of the eight ServiceLocator2 setters every time this hook
        // runs.
        ServiceLocator2.setGameManager(new HangingGameManager());
        ServiceLocator2.setHangingAppConfig(new HangingAppConfig());
        ServiceLocator2.setDataStore(new PersistentScreen());
        ServiceLocator2.setUserSessionManager(new UserSessionManager(true, true));
        ServiceLocator2.setHangmanApi(new PurchaseRequests());
        ServiceLocator2.setApiResponseParser(new HangingUserData());
        ServiceLocator2.setPromoManager(new PromoGameTypeProvider());
        ServiceLocator2.setMissionProvider(new MissionCompleteToast());
    }

    @Override
    protected Callback3 getMediaManager() {
        return new ResourceRegistrar();
    }

    @Override
    protected FragmentFactory2 getGameConfig() {
        return new FragmentFactory();
    }

    @Override
    protected void onAppReady() {
        // initialize runs before the loads. Each of the 44 loadSound calls then pairs a key with a
        // raw sound: the first uses the literal 900 and the rest use AnalyticsEvent constants.
        SoundPlayer.getInstance3().initialize(this);
        SoundPlayer.getInstance3().loadSound(this, 900, R.raw.click);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.MENU_OPEN, R.raw.sfx_menuopen3);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.MENU_CLOSE, R.raw.sfx_menuclose3);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.HISTORY_CORRECT, R.raw.sfx_historycorrect1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.HISTORY_INCORRECT, R.raw.sfx_historyincorrect1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.BLOOP_SHUFFLE, R.raw.sfx_bloopshuffle5);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.DROP_BLOOP, R.raw.sfx_dropbloop);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.PICKUP_BLOOP, R.raw.sfx_pickupbloop1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.ROULETTE, R.raw.sfx_roulette4);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.ROULETTE_PING, R.raw.sfx_roulette4_ping);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CLICK, R.raw.sfx_click2);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.BUY_POINTS, R.raw.sfx_buypoints1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.USE_LIFELINE, R.raw.sfx_uselifeline1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.LIFELINE_SLIDE, R.raw.sfx_lifeline_slide);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.LIFELINE_BOUNCE, R.raw.sfx_lifeline_bounce);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.GAME_WON, R.raw.sfx_gamewon1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.GAME_LOST, R.raw.sfx_gamelost1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.BALLOON_FLY_OFF, R.raw.sfx_balloonflyoff3_250ms);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.SUBMIT_WORD_VALID, R.raw.sfx_submitwordvalid4_3);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.SUBMIT_WORD_INVALID, R.raw.sfx_submitwordinvalid6);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.AVATAR_PICKER, R.raw.sfx_avatarpicker3);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.LEVEL_UP, R.raw.sfx_levelup1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.BG_LAVA, R.raw.bg_lava5);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.SCORE_FLY_UP, R.raw.sfx_scoreflyup5_pointscharge);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.MULTIPLY_BADGE, R.raw.sfx_multiplybadge4_1s);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_1, R.raw.sfx_correctsequence1_1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_2, R.raw.sfx_correctsequence1_2);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_3, R.raw.sfx_correctsequence1_3);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_4, R.raw.sfx_correctsequence1_4);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_5, R.raw.sfx_correctsequence1_5);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_6, R.raw.sfx_correctsequence1_6);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_7, R.raw.sfx_correctsequence1_7);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.CORRECT_SEQUENCE_8, R.raw.sfx_correctsequence1_8);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_1, R.raw.sfx_incorrectsequence1_1);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_2, R.raw.sfx_incorrectsequence1_2);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_3, R.raw.sfx_incorrectsequence1_3);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_4, R.raw.sfx_incorrectsequence1_4);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_5, R.raw.sfx_incorrectsequence1_5);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_6, R.raw.sfx_incorrectsequence1_6);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_7, R.raw.sfx_incorrectsequence1_7);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.INCORRECT_SEQUENCE_8_NO_BALLOON, R.raw.sfx_incorrectsequence1_8noballoon);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.ENTER_MISSIONS, R.raw.sfx_entermissions);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.LEVEL_UP_MISSIONS, R.raw.sfx_levelupmissions);
        SoundPlayer.getInstance3().loadSound(this, AnalyticsEvent.MISSION_COMPLETE_POPUP, R.raw.sfx_missioncompletepopup);
    }

    @Override
    protected String getSdkKeyName() {
        return null;
    }

    @Override
    protected String getPlatformKey() {
        return "HangingFramework";
    }

    @Override
    public String getAppLabel() {
        return "17377";
    }

    @Override
    public String getPushToken() {
        return "490";
    }

    @Override
    public String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public String getServiceKey() {
        return "YOUR_SERVICE_KEY";
    }

    @Override
    public String getUserId2() {
        // getUserId2 and getSocialToken build the same support path on the base service URL;
        // getPlayerName appends the terms-of-service path instead.
        return this.getServiceUrl() + "/jumps/support";
    }

    @Override
    public String getPlayerName() {
        return this.getServiceUrl() + "/jumps/terms_of_service";
    }

    @Override
    protected String getGameTitle() {
        // While buildNumber is null or empty, each call reads BUILD_NUMBER from the manifest
        // meta-data. A missing key leaves it unset, so the next call looks again. Any exception,
        // including containsKey on a null metaData bundle, sets LOCAL_BUILD, which then sticks
        // because it is not empty.
        if(TextUtils.isEmpty(buildNumber)) {
            try {
                Bundle metaData = this.getPackageManager().getApplicationInfo(this.getPackageName(), 128).metaData;
                if(metaData.containsKey("BUILD_NUMBER")) {
                    // get returns an Object, so toString turns a numeric meta-data value such as
                    // 42 into "42".
                    buildNumber = metaData.get("BUILD_NUMBER").toString();
                }
            } catch (Exception e) {
                buildNumber = "LOCAL_BUILD";
            }
        }

        return buildNumber;
    }

    @Override
    public String getFacebookId2() {
        // Only the login info path and the two upgrade paths go through buildUrlWithParams. The
        // support, terms and config paths are the bare service URL plus a path.
        return this.buildUrlWithParams(this.getServiceUrl() + "/jumps/login_more_info");
    }

    @Override
    protected String getSocialToken() {
        return this.getServiceUrl() + "/jumps/support";
    }

    @Override
    public String getUserEmail() {
        return "http://publisher.example/";
    }

    @Override
    protected String getLocale() {
        return "http://www.game.example";
    }

    @Override
    protected String getAppStoreUrl(boolean isMarketUpgrade) {
        // true gives the market_upgrade path and false gives the force_upgrade path; both pass
        // through buildUrlWithParams.
        return isMarketUpgrade?this.buildUrlWithParams(this.getServiceUrl() + "/jumps/market_upgrade"):this.buildUrlWithParams(this.getServiceUrl() + "/jumps/force_upgrade");
    }

    @Override
    protected String getOptionalName() {
        return this.getServiceUrl() + "/jumps/config";
    }

    @Override
    protected String getMeldelixId() {
        // getMeldelixId resolves the app_name string and getLanguage resolves the app_full_name
        // string from resources on each call.
        return this.getString(R.string.app_name);
    }

    @Override
    public AdConfig getBannerConfig() {
        // Each ad getter builds a new MeldelixAdConfig on every call, keyed by a fixed slot name.
        // The interstitial and lifeline configs take their names from AdSlotName instead of
        // literals.
        return new MeldelixAdConfig("MOB_HWF_BAN");
    }

    @Override
    public AdConfig getFullscreenConfig() {
        return new MeldelixAdConfig("MOB_HWF_BAN_GAMESLIST_INLINE_XPROMO");
    }

    @Override
    public AdConfig getRewardConfig() {
        return new MeldelixAdConfig("MOB_HWF_PRE");
    }

    @Override
    public AdConfig getVideoConfig() {
        return new MeldelixAdConfig("MOB_HWF_I12");
    }

    @Override
    public AdConfig getNativeConfig() {
        return new MeldelixAdConfig("MOB_HWF_I12_HUD");
    }

    @Override
    public AdConfig getInterstitialConfig() {
        return new MeldelixAdConfig(AdSlotName.STORE_SLOT_NAME.getSlotName());
    }

    public AdConfig getLifelineAdConfig() {
        return new MeldelixAdConfig(AdSlotName.LIFELINE_SLOT_NAME.getSlotName());
    }

    @Override
    public boolean isAdsSuppressed() {
        // Returns whatever HangingAppConfig.isBadgingEnabled reports at call time; nothing is
        // cached.
        return HangingAppConfig.isBadgingEnabled();
    }

    @Override
    public String getFacebookAppId() {
        return "YOUR_FACEBOOK_APP_ID";
    }

    @Override
    protected String getLanguage() {
        return this.getString(R.string.app_full_name);
    }

    @Override
    protected String getOptionalToken() {
        return "HWF_FEATURE_AD_REMOVAL";
    }

    @Override
    public String getXPromoBannerBaseUrl() {
        return "http://game.publisher.example/images/icons/";
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return LegacyDatabaseUpgrader.isLegacyUserAvailable(this);
    }

    @Override
    protected void registerGameListener() {
        // super runs first, so the base listeners are in place before the game manager gets this application.
        super.registerGameListener();
        GameApp.getInstance().init(this);
    }

    @Override
    protected void loadConfig() {
        // The base loading runs to completion before the fourteen tutorial fetches in
        // registerTutorialDialogs.
        super.loadConfig();
        this.registerTutorialDialogs();
    }

    /**
     * Does nothing, so the flag is dropped and no sound state changes here.
     */
    @Override
    public void setSoundEnabled(boolean enable) {
    }

    @Override
    protected int getPropertiesResId() {
        // The primary properties resource is raw app; getSecondaryPropertiesResId gives raw
        // server.
        return R.raw.app;
    }

    @Override
    protected int getSecondaryPropertiesResId() {
        return R.raw.server;
    }

    @Override
    protected String getSupportEmail() {
        return "hanging-game-active-game-count";
    }

    @Override
    protected String getSupportSubject() {
        return "hanging-game-last-active-at";
    }

    private void registerTutorialDialogs() {
        // The fourteen fetch calls cover indices 0 through 13 exactly once, though not in numeric
        // order. Each pairs an index with a key string and a dialog layout.
        ServiceLocator2.getExperimentController().fetch(this, 3, "time_to_play", R.layout.tutorial_dialog_time_to_play);
        ServiceLocator2.getExperimentController().fetch(this, 4, "build_word", R.layout.tutorial_dialog_build_word);
        ServiceLocator2.getExperimentController().fetch(this, 5, "get_bonus", R.layout.tutorial_dialog_the_bonus_meter);
        ServiceLocator2.getExperimentController().fetch(this, 6, "score", R.layout.tutorial_dialog_points);
        ServiceLocator2.getExperimentController().fetch(this, 7, "waiting_solve", R.layout.tutorial_dialog_why_am_i_waiting);
        ServiceLocator2.getExperimentController().fetch(this, 13, "keep_hanging", R.layout.tutorial_dialog_keep_hanging_on);
        ServiceLocator2.getExperimentController().fetch(this, 9, "watch_replay", R.layout.tutorial_dialog_replay_time);
        ServiceLocator2.getExperimentController().fetch(this, 10, "solve_word", R.layout.tutorial_dialog_word_solving);
        ServiceLocator2.getExperimentController().fetch(this, 11, "life_lines", R.layout.tutorial_dialog_you_have_lifelines);
        ServiceLocator2.getExperimentController().fetch(this, 12, "post_solve_warning", R.layout.tutorial_dialog_watch_your_balloons);
        ServiceLocator2.getExperimentController().fetch(this, 2, "create_game", R.layout.tutorial_dialog_ways_to_play);
        ServiceLocator2.getExperimentController().fetch(this, 0, "intro", R.layout.tutorial_dialog_patched);
        ServiceLocator2.getExperimentController().fetch(this, 1, "start_game", R.layout.tutorial_dialog_start_game);
        ServiceLocator2.getExperimentController().fetch(this, 8, "your_turn", R.layout.tutorial_dialog_its_your_turn);
    }

    @Override
    public StoreVariant getStoreVariant() {
        return AnalyticsEvent.DEFAULT_STORE_VARIANT;
    }

    @Override
    public String getHelpUrl() {
        // Returns the package-name string rather than a path on the service URL.
        return "com.meldelix.hanging";
    }

    @Override
    public String getOptionalKey() {
        return null;
    }

    @Override
    public boolean isLapsedUserEnabled() {
        return HangingAppConfig.isStarterPackEnabled();
    }

    @Override
    protected int getZTrackClientId() {
        // Picks 13 when the isTablet boolean resource is true and 3 otherwise; onProfileUpdated
        // passes this value to the experiment manager.
        return this.getResources().getBoolean(R.bool.isTablet)?13:3;
    }

    @Override
    protected int getZTrackGameId() {
        return 93;
    }

    @Override
    public boolean isDebugMode() {
        return HangingAppConfig.isAlwaysOnFeature();
    }

    @Override
    public PromoGame[] getPlugins() {
        return SUPPORTED_GAME_TYPES;
    }

    @Override
    public String getAnalyticsId() {
        return "YOUR_ANALYTICS_ID";
    }

    @Override
    public String getAnalyticsKey() {
        return "YOUR_ANALYTICS_KEY";
    }

    public void setW2eCallback(ResultCallback4<Void> callback) {
        // Replaces any earlier callback. Passing null stops onCreditResult and onAdsError from
        // calling back.
        this.completionCallback = callback;
    }

    private void showW2eNotification(String message) {
        // Targets the game list activity registered in onAppLaunched and marks the intent with the
        // FromNotif extra set to true.
        Intent notifIntent = new Intent(this, ActivityRegistry.getInstance().getGameListActivity());
        notifIntent.putExtra(GameLaunchSource.FromNotif.name(), true);
        notifIntent.addFlags(67108864);
        // Every watch-to-earn notification uses id 7 and the notification icon, with the title
        // from GameApplication.getSoftwareNameFor and the given message as text.
        ServiceLocator.getNotificationService().showNotification(this, 7, R.drawable.ic_stat_notify_icon, GameApplication.getSoftwareNameFor(this), message, notifIntent);
    }

    @Override
    public void onCreditAwarded(IncentivizedCredit incentivizedCredit) {
        // Shows the delivered message and logs a w2eCredit event with the impression id, account
        // id and slot name. It leaves completionCallback untouched; only onCreditResult calls
        // onComplete.
        this.showW2eNotification(this.getString(R.string.txt_w2e_coins_delivered));
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eCredit", "zade", incentivizedCredit.getImpressionId(), AuthManager.getInstance().getAccountId(), incentivizedCredit.getAdSlotName(), null, "5.0.0", true);
    }

    @Override
    public void onCreditResult(Boolean isSuccess, IncentivizedCredit incentivizedCredit) {
        // Only a successful result shows the delivered message and runs the completion call.
        if(!Boolean.TRUE.equals(isSuccess)) {
            // Reached for false and also for a null isSuccess, since Boolean.TRUE.equals(null) is
            // false.
            this.showW2eNotification(this.getString(R.string.txt_w2e_coins_failed));
        } else {
            this.showW2eNotification(this.getString(R.string.txt_w2e_coins_delivered));
            if(this.completionCallback != null) {
                this.completionCallback.onComplete(null);
            }
        }

        // Both outcomes log w2eCompleted. incentivizedCredit is read here on either path, so it
        // must not be null.
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eCompleted", "zade", incentivizedCredit.getImpressionId(), AuthManager.getInstance().getAccountId(), incentivizedCredit.getAdSlotName(), null, "5.0.0", true);
    }

    @Override
    public void onAdsError(ErrorCode errorCode, String errorMessage) {
        // Unlike onCreditResult, an error always shows the failed message and forwards the code
        // and message to onError rather than onComplete.
        this.showW2eNotification(this.getString(R.string.txt_w2e_coins_failed));
        if(this.completionCallback != null) {
            this.completionCallback.onError(errorCode, errorMessage);
        }

    }

    @Override
    protected void refreshAds() {
        // Nothing is sent unless MeldelixAdsManager has started and a current user exists;
        // otherwise the call returns without touching ad state.
        if(MeldelixAdsManager.wasStarted()) {
            WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
            if(user != null) {
                // The numeric user id is sent as a decimal string, so 12345L becomes "12345". That
                // string serves as both the Gwf id and the app network user id.
                String userIdAsString = Long.toString(user.getUserId());
                MeldelixAdsManager.setGwfId(userIdAsString);
                MeldelixAdsManager.setGwfToken(user.getEncodedAuthentication());
                MeldelixAdsManager.setAppNetworkUserId(userIdAsString);
                // With a valid Facebook id, both the id and the current access token are passed
                // on. Otherwise only the id is set to null, and any token set earlier is not reset
                // here.
                if(FacebookUser.isValidId(user.getFacebookId())) {
                    MeldelixAdsManager.setFacebookId(user.getFacebookId());
                    MeldelixAdsManager.setFacebookToken(ServiceLocator.getFacebookFacade().getAccessToken2());
                } else {
                    MeldelixAdsManager.setFacebookId(null);
                }
                
                // The key is "experiment." plus the configured field name, so a field name of
                // variant gives experiment.variant, paired with the configured value.
                final String s = "experiment." + HangingAppConfig.getZade202ParsingFieldName();
                MeldelixAdsManager.addGlobalTargetingParameter(s, new AdTargetingValue(HangingAppConfig.getZade202Value()));

                // Requests a token only after the ad manager has been updated, passing this
                // application to AuthTokenCallback.
                AuthManager.getInstance().requestToken(new AuthTokenCallback(this));
            }
        }
    }

    @Override
    public void onProfileUpdated() {
        // Re-initializes the experiment manager, passing this application, which implements
        // AssignmentListener, together with the tablet-dependent client id.
        ExperimentManager.getInstance().initialize(this.getApplicationContext(), this.getGameId(), this.getZTrackClientId(), false, ExperimentDefaults.newAttributes(), this, ExperimentDefaults.getDefaultExperimentNames());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is attached when
        // ContextInstaller.install receives this application.
        ContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash state is kept in the didCrash preferences under the keys crashed, variant and
        // timestamp.
        SharedPreferences prefs = this.getSharedPreferences("didCrash", 0);
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is handed to CrashRecordingHandler, which becomes the
        // default for threads without their own handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRecordingHandler(this, prefs, currentHandler));
        boolean didCrash = prefs.getBoolean("crashed", false);
        String variant = prefs.getString("variant", "");
        String timestamp = prefs.getString("timestamp", "");
        SharedPreferences.Editor editor = prefs.edit();
        // The three keys are removed and committed synchronously before logging, so a stored crash
        // is reported at most once. Missing keys read as false and as empty strings.
        editor.remove("crashed");
        editor.remove("variant");
        editor.remove("timestamp");
        editor.commit();
        if(didCrash) {
            // A stored crash produces two events: applicationCrashed with the stored variant and
            // timestamp, and a performance error tagged crash.
            ServiceLocator.getAnalytics().logSessionEvent("ad_tracking", "applicationCrashed", variant, timestamp, null, null, null);
            ServiceLocator.getAnalytics().logSessionEvent("performance", "error", "crash", null, null, null, null);
        }

        appComponent = new RewardedAdHelper();
        WordDictionary.getInstance().init(this);
        // At this point experiments may not be assigned yet; the enabled variable then falls back
        // to false, and onEOSResponse tries again later.
        this.setupAppNexus();
    }

    private void setupAppNexus() {
        // Both conditions must hold: placement id 0 and a null ad unit id. If the manager already
        // has either, the experiment check and setup are skipped.
        if(AppNexusManager.getPlacementId() == 0 && AppNexusManager.getAdUnitId() == null) {
            ExperimentManager expMgr = ExperimentManager.getInstance();
            Experiment appNexusExperiment = expMgr.getExperiment("hwf_appnexus");
            // Only when the hwf_appnexus experiment's enabled variable is true are the placement
            // id and ad unit id read from resources. A missing variable counts as false.
            if(ExperimentManager.getBooleanVariable(appNexusExperiment, "enabled", false)) {
                int placementId = this.getResources().getInteger(R.integer.appnexus_placement_id);
                String adUnitId = this.getResources().getString(R.string.appnexus_ad_unit_id);
                AppNexusManager.setupAppNexus(this.getApplicationContext(), placementId, adUnitId);
            }

        }
    }

    /**
     * Assignment failures are ignored; no retry or logging happens here.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public boolean isOfflineAllowed() {
        return HangingAppConfig.isDisabledFeature();
    }

    @Override
    public void onAssignments(List<Experiment> experiments) {
        // Posts the assignment list to the default EventBus rather than acting on it directly. In
        // this class, onEOSResponse is the subscriber for that list type.
        EventBus.getDefault().post(experiments);
    }

    @Override
    public boolean isPushEnabled() {
        return true;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEOSResponse(List<Experiment> experiments) {
        // Retries the AppNexus setup when assignments arrive. The guard in setupAppNexus skips it
        // if the manager already has a placement id or ad unit id.
        this.setupAppNexus();
    }

    @Override
    public int getTargetVersion() {
        // Integer.MAX_VALUE, the largest int value.
        return 2147483647;
    }

    public static RewardedAdHelper getAppComponent() {
        return appComponent;
    }

    public void showActivityAds(Activity activity) {
        // Forwards to the base class startAds with the given activity.
        startAds(activity);
    }

    @Override
    public boolean isDataSyncEnabled() {
        // Data sync, the optional secret and the optional host all come from HangingAppConfig at
        // call time, not from fields in this class.
        return HangingAppConfig.isW2eShelfEnabled();
    }

    @Override
    public String getOptionalSecret() {
        return HangingAppConfig.getZadeName();
    }

    @Override
    public String getOptionalHost() {
        return HangingAppConfig.getVersionName();
    }

    /**
     * This game has no W3i app id.
     */
    @Override
    public String getPrivacyUrl() {
        return null;
    }
}
