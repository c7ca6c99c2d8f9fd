/*
 * Base Application that concrete games complete through abstract hooks. onCreate starts crash
 * reporting and analytics, then reads the property resources into fields. It then initialises
 * config, features, sound, promo, asset patching and activity registration in a fixed order,
 * calling onGameReady, onAppLaunched and onAppReady along the way. The object stores itself in a
 * static instance, which getInstance returns. It also listens on the EventBus and receives
 * analytics lifecycle callbacks. Ads start lazily in startAds, and AdsDelegateImpl and
 * CreditResultCallback report back through the credit and error hooks.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatActivity;
import com.meldelix.wfframework.ui.common.GenericWebViewActivity;
import com.meldelix.wfframework.ui.common.HelpActivity;
import com.meldelix.wfframework.ui.common.NPSWebViewActivity;
import com.meldelix.wfframework.ui.common.TermsOfServiceActivity;
import com.meldelix.wfframework.ui.common.TwitterActivity;
import com.meldelix.wfframework.ui.common.UserAccountSupportActivity;
import com.meldelix.wfframework.ui.common.WebsiteActivity;
import com.meldelix.wfframework.ui.facebook.FacebookContactsActivity;
import com.meldelix.wfframework.ui.game.WFGameActivity;
import com.meldelix.wfframework.ui.gameslist.ContactListActivity;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;
import com.meldelix.wfframework.ui.gameslist.GameListActivity;
import com.meldelix.wfframework.ui.gameslist.LapsedUserActivity;
import com.meldelix.wfframework.ui.gameslist.SearchUserActivity;
import com.meldelix.wfframework.ui.launch.MainActivity;
import com.meldelix.wfframework.ui.login.GWFSyncActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;
import com.meldelix.wfframework.ui.settings.CoinStoreActivity;
import com.meldelix.wfframework.ui.settings.OptionsMenuActivity;
import com.meldelix.wfframework.ui.settings.OptionsMenuActivityCompat;
import com.meldelix.wfframework.ui.settings.SettingsActivity;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An individual game application needs to implement the required
 * methods and override the optional methods located in this class.
 */
public abstract class GameApplication extends BaseApplication implements
        LifecycleListener {

    private static final String logTag = GameApplication.class.getSimpleName();

    /**
     * Assigned in onCreate after super.onCreate returns, so it is null before that point.
     */
    private static GameApplication instance;

    /**
     * These fields are filled by applyProperties from the property resources. Each stays null, or
     * 0 for the ints, when no file defines its key.
     */
    private String serviceUrl;
    /** The asset patch server of the property files (PATCH_SERVER); null keeps WFAppConfig's PatchServer. */
    private String patchServer;
    private String facebookAppId;
    private String gameType;
    private String softwareName;

    private int zTrackGameId;
    private int zTrackClientId;
    private int npsSurveyId;

    protected String getSoftwareName() {
        return softwareName;
    }


    protected String getGameType() {
        return gameType;
    }


    public String getServiceUrl() {
        return serviceUrl;
    }
    protected int getZTrackClientId() { return zTrackClientId; }
    protected int getZTrackGameId() { return zTrackGameId; }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public int getNpsSurveyId() { return npsSurveyId; }

    /**
     * These default to null; subclasses override them to supply the values returned by
     * getGameTitleFor, getOptionalKeyFor and getOptionalTokenFor.
     */
    protected String getOptionalName() {
        return null;
    }

    protected String getOptionalKey() {
        return null;
    }

    protected String getOptionalToken() {
        return null;
    }

    /**
     * These tracking ids, read from the property files, are the game and client ids passed to the
     * ads SDK in startAds.
     */
    public int getGameId() {
        return getZTrackGameId();
    }

    public int getClientId() {
        return getZTrackClientId();
    }


    /**
     * The static helpers below resolve the Application through requireApplication and forward to
     * the single instance method called in their body. The result is whatever that method returns.
     */
    public static boolean isSessionTrackingEnabled(final Context context) {
        return requireApplication(context).isAnalyticsEnabled();
    }

    public static String getAppIdentifier(final Context context) {
        return requireApplication(context).getMeldelixId();
    }

    public static String getSoftwareNameFor(final Context context) {
        return requireApplication(context).getLanguage();
    }

    public static String getGameTypeFor(final Context context) {
        return requireApplication(context).getGameTitle();
    }

    public static String getSessionKeyFor(final Context context) {
        return requireApplication(context).getUserId2();
    }

    public static String getUserTokenFor(final Context context) {
        return requireApplication(context).getPlayerName();
    }

    public static String getUserIdFor(final Context context) {
        return requireApplication(context).getFacebookId2();
    }

    public static String getFacebookIdFor(final Context context) {
        return requireApplication(context).getSocialToken();
    }

    public static String getLocaleFor(final Context context) {
        return requireApplication(context).getUserEmail();
    }

    public static String getInviteDetailFor(final Context context) {
        return requireApplication(context).getLocale();
    }

    public static String getAdsProviderFor(final Context context, boolean isOnAds) {
        return requireApplication(context).getAppStoreUrl(isOnAds);
    }

    public static String getGameTitleFor(Context context) {
        return requireApplication(context).getOptionalName();
    }

    public static AdConfig getBannerConfigFor(Context context) {
        return requireApplication(context).getBannerConfig();
    }

    public static AdConfig getFullscreenConfigFor(Context context) {
        return requireApplication(context).getFullscreenConfig();
    }

    public static AdConfig getPrestitialAdConfig(Context context) {
        return requireApplication(context).getRewardConfig();
    }

    public static AdConfig getVideoConfigFor(Context context) {
        return requireApplication(context).getVideoConfig();
    }

    public static AdConfig getNativeConfigFor(Context context) {
        return requireApplication(context).getNativeConfig();
    }

    public static StoreVariant getStoreVariantFor(Context context) {
        return requireApplication(context).getStoreVariant();
    }

    public static String buildUrlFor(Context context, String url) {
        return requireApplication(context).buildUrlWithParams(url);
    }

    public static String getOptionalKeyFor(Context context) {
        return requireApplication(context).getOptionalKey();
    }

    public static String getOptionalTokenFor(Context context) {
        return requireApplication(context).getOptionalToken();
    }

    public static boolean isAdsEnabledFor(final Context context) {
        return requireApplication(context).isCrossPromoEnabled();
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static GameApplication getInstance(){
        return instance;
    }


    @Deprecated
    public static boolean isLegacyEnabledFor(final Context context) {
        return requireApplication(context).isLegacyEnabled();
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    public static String getSupportQueryFor(Context context) {
        return requireApplication(context).buildSupportQueryString();
    }

    /**
     * Helper method to perform cast.
     */
    private static GameApplication requireApplication(Context context) {
        // Checks the application context rather than the context passed in, so any Activity or
        // Service context works. If the manifest's application class is not a GameApplication,
        // this throws IllegalStateException.
        if (!(context.getApplicationContext() instanceof GameApplication)) {
            throw new IllegalStateException(
                    String.format("The Application '%s' isn't a WFApplication; verify that the manifest is correct",
                            context.getApplicationContext()));
        }

        return (GameApplication) context.getApplicationContext();
    }

    protected abstract String getSdkKeyName();

    /**
     * List of features enabled by default.
     */
    protected List<String> getDefaultFeatures() {
        // Returns a new mutable list on each call. onCreate passes it to the feature store
        // together with getFeatureOverrides, which is null by default.
        return new ArrayList<String>();
    }

    protected List<String> getFeatureOverrides() {
        return null;
    }

    /**
     * onCreate installs its result as FragmentFactory2's instance, after activity registration.
     */
    protected abstract FragmentFactory2 getGameConfig();

    protected abstract String getPlatformKey();

    /**
     * In onCreate, onGameReady runs before the promo manager and asset store are initialised.
     * onAppLaunched runs after activities and FragmentFactory2 are set, and onAppReady follows it.
     */
    protected abstract void onAppLaunched();
    protected abstract void onGameReady();

    public abstract StoreVariant getStoreVariant();

    /**
     * onCreate calls execute() on the result right after onAppReady, so this must not return null.
     */
    protected abstract  Callback3 getMediaManager();

    public abstract void setSoundEnabled(boolean enabled);

    protected void onAppReady(){
    }

    /**
     * Defaults to false; isSessionTrackingEnabled returns this value.
     */
    protected boolean isAnalyticsEnabled() {
        return false;
    }

    /**
     * Registers the framework screens in ActivityRegistry. WFGameActivity serves as both the game
     * entry and the game activity.
     */
    private static void registerActivities() {
        ActivityRegistry.getInstance().setMainActivity(MainActivity.class);
        ActivityRegistry.getInstance().setGameEntryActivity(WFGameActivity.class);
        ActivityRegistry.getInstance().setCoinStoreActivity(CoinStoreActivity.class);

        // Below Honeycomb the compat options menu is registered instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityRegistry.getInstance().setOptionsActivity(OptionsMenuActivity.class);
        } else {
            ActivityRegistry.getInstance().setOptionsActivity(OptionsMenuActivityCompat.class);
        }

        ActivityRegistry.getInstance().setSettingsActivity(SettingsActivity.class);
        ActivityRegistry.getInstance().setUserAccountSettingsActivity(UserAccountSettingsActivity.class);
        ActivityRegistry.getInstance().setTwitterActivity(TwitterActivity.class);
        ActivityRegistry.getInstance().setGameActivity(WFGameActivity.class);
        ActivityRegistry.getInstance().setChatActivity(ChatActivity.class);
        ActivityRegistry.getInstance().setGameListActivity(GameListActivity.class);
        ActivityRegistry.getInstance().setCreateGamesActivity(CreateGamesActivity.class);
        ActivityRegistry.getInstance().setHelpActivity(HelpActivity.class);
        ActivityRegistry.getInstance().setTermsOfServiceActivity(TermsOfServiceActivity.class);
        ActivityRegistry.getInstance().setUserAccountSupportActivity(UserAccountSupportActivity.class);
        ActivityRegistry.getInstance().setWebsiteActivity(WebsiteActivity.class);
        ActivityRegistry.getInstance().setLoginActivity(UserLoginActivity.class);
        ActivityRegistry.getInstance().setSearchUserActivity(SearchUserActivity.class);
        ActivityRegistry.getInstance().setContactListActivity(ContactListActivity.class);
        ActivityRegistry.getInstance().setFacebookContactsActivity(FacebookContactsActivity.class);
        ActivityRegistry.getInstance().setGwfSyncActivity(GWFSyncActivity.class);
        ActivityRegistry.getInstance().setGenericWebActivity(GenericWebViewActivity.class);
        ActivityRegistry.getInstance().setLapsedUserActivity(LapsedUserActivity.class);
        ActivityRegistry.getInstance().setNPSSurveyActivity(NPSWebViewActivity.class);
    }

    @Override
    public void onCreate() {

        // Crash reporting starts before every other step, ahead of even super.onCreate.
        CrashReporting.start(this, new Crashlytics());

        // initAnalytics depends only on getAnalyticsId, so it can run before loadConfig. The state
        // store then records application_loaded.
        initAnalytics();
        ServiceLocator.getStateStore().add("application_loaded");

        super.onCreate();

        // Because this is set only after super.onCreate returns, code run from
        // BaseApplication.onCreate sees a null getInstance. The EventBus registration that follows
        // needs the @Subscribe onEvent method at the end of this class.
        instance = this;

        //set up event bus for global messaging
        EventBus.getDefault().register(this);

        // loadConfig must run before the steps below, because the config store, Setting, Facebook
        // credentials and promo manager all read fields that applyProperties fills.
        loadConfig();

        ServiceLocator.getConfigStore().init(this, this.getSdkKeyName(), getSoftwareName());

        ServiceLocator.getFeatureStore().init(this, this.getDefaultFeatures(), getFeatureOverrides());

        // Setting carries the client id as priority, the game id as type and the service URL as
        // label into analytics start2.
        Setting setting = new Setting();
        setting.priority = getZTrackClientId();
        setting.type = getZTrackGameId();
        setting.label = getServiceUrl();


        //Initialize Analytics
        ServiceLocator.getAnalytics().start2(this, ServiceLocator2.getAuthHeaderInterceptor(), setting);

        // Registers this class's LifecycleListener callbacks (onCreate2, onPause, onDestroy) with
        // analytics. onTerminate removes them again.
        ServiceLocator.getAnalytics().addListener((LifecycleListener) this);

        ServiceLocator.getAnalytics().setSessionTimeout(WFAppConfig.getSessionTimeout());

        //Initialize In-App Purchase Service
        ServiceLocator.getSoundPlayer().initialize(this);

        //Initialize Location Service
        ServiceLocator.getVibrationHandler().initialize(this);

        // Uses the FACEBOOK_APP_ID property and WFAppConfig's permission string.
        ServiceLocator.getFacebookFacade().storeCredentials(this, getFacebookAppId(), getFacebookPermissions());

        onGameReady();

        //Initialize StoreManager
        ServiceLocator2.getPromoManager().init(this, getPlatformKey(), getGameType(), getServiceUrl());

        //Initialize AdService
        ServiceLocator.getAssetStore().init(this);

        //Register event tracker.
        ServiceLocator.getAssetStore().addObserver(new EventTracker());

        // Downloaded art overrides the bundled assets: patch them from the patch server.
        if (WFAppConfig.isPatcherEnabled()) {
            // A PATCH_SERVER value from the property files takes precedence; without one,
            // WFAppConfig's patch server is used. Nothing is patched while the patcher is
            // disabled.
            ServiceLocator.getAssetStore().initialize(patchServer != null ? patchServer : WFAppConfig.getPatchServer(), null);
        }

        registerActivities();

        FragmentFactory2.setInstance(getGameConfig());

        onAppLaunched();

        onAppReady();
        // The media manager runs after all the subclass hooks. The effect volume is then restored
        // from the session preferences.
        getMediaManager().execute();
        ServiceLocator.getSoundPlayer().setEffectVolume(
                ServiceLocator2.getSessionManager().getPreferences().getSoundEffectsVolume());

        // Registered last, so game-set changes trigger refreshAds only after the rest of setup has
        // run.
        registerGameListener();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ServiceLocator.getAnalytics().removeListener(this);
    }

    /**
     * A field initializer runs when the object is constructed, so the adapter already exists when
     * onCreate calls registerGameListener.
     */
    private final MoveListener gameListener = new GameListenerAdapter(this);

    protected void registerGameListener(){
        ServiceLocator2.getGameManager().addMoveListener(gameListener);
    }


    /**
     * Override point. An override that does not call super leaves every property-backed field
     * unset.
     */
    protected void loadConfig() {
        loadPropertyFiles();
    }

    /**
     * Files are applied in the order main, secondary, then the optional extra file, and each
     * overrides only the keys it defines. For example, SERVICE_URL set in the main file and absent
     * from the secondary keeps the main value; if the extra file also sets it, the extra value
     * wins.
     */
    private void loadPropertyFiles() {
        applyProperties(loadPropertyResource(getPropertiesResId()));
        applyProperties(loadPropertyResource(getSecondaryPropertiesResId()));
        // -1 is the default from getExtraPropertiesResId and means there is no extra file.
        if (getExtraPropertiesResId() != -1) {
            applyProperties(loadPropertyResource(getExtraPropertiesResId()));
        }
    }

    private void applyProperties(Properties prop) {
        // The current value is passed as the default, so a missing key leaves the earlier file's
        // value in place.
        serviceUrl = prop.getProperty("SERVICE_URL", serviceUrl);
        patchServer = prop.getProperty("PATCH_SERVER", patchServer);
        facebookAppId = prop.getProperty("FACEBOOK_APP_ID", facebookAppId);
        softwareName = prop.getProperty("SOFTWARE_NAME", softwareName);
        gameType = prop.getProperty("GAME_TYPE", gameType);
        // Integer keys are parsed only when present. A non-numeric value throws
        // NumberFormatException out of onCreate.
        if (prop.containsKey("NPS_SURVEY_ID")) {
            npsSurveyId = Integer.valueOf(prop.getProperty("NPS_SURVEY_ID"));
        }
        if (prop.containsKey("ZTRACK_GAMEID")) {
            zTrackGameId = Integer.parseInt(prop.getProperty("ZTRACK_GAMEID"));
        }
        if (prop.containsKey("ZTRACK_CLIENTID")) {
            zTrackClientId = Integer.parseInt(prop.getProperty("ZTRACK_CLIENTID"));
        }

    }

    /**
     * Opens the raw resource by id. An IOException while loading becomes IllegalStateException,
     * and the stream is still closed in finally, with close failures ignored.
     */
    private Properties loadPropertyResource(int resId) {
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            Properties prop = new Properties();
            prop.load(in);
            return prop;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    /* ignore */
                }
            }
        }
    }

    /**
     * @return Resource id of the main properties file.
     */
    protected abstract int getPropertiesResId();

    protected abstract int getSecondaryPropertiesResId();

    protected int getExtraPropertiesResId() {
        return -1;
    }

    @Override
    public void onCreate2(Context context) {
        /**
         * No-op.
         */
    }

    /**
     * Each call starts a new OnceASessionThread. It then resumes WebView timers, which act on all
     * WebViews in the process, so a throwaway WebView is enough; onDestroy pauses them again
     * through PauseTimersTask.
     */
    @Override
    public void onPause(Context context) {
        OnceASessionThread onceASession = new OnceASessionThread(this);
        onceASession.start();

        WebView wv = new WebView(getApplicationContext());
        wv.resumeTimers();
    }

    /**
     * Runs on OnceASessionThread, off the caller's thread: game stats first, then startup data.
     */
    protected void runOnceASessionTasks() {
        reportGameStats();
        reportStartupData();
    }

    @Override
    public void onDestroy(Context context) {
        // Posted to the main thread because PauseTimersTask constructs a WebView.
        ThreadHelper.postToMainThread(new PauseTimersTask(this));
    }

    /**
     * For each non-null game in YourMove or TheirMove state, takes the last move in the move
     * table's list and logs the whole minutes since it was created. For example, a last move made
     * 150,000 ms ago gives 150 s, which integer division turns into 2 minutes. Games without moves
     * are skipped, and so is a negative result from a move time in the future.
     */
    public void reportGameStats() {
        List<WFGame> games = ServiceLocator2.getGameManager().getGamesByStatus(0);
        for (WFGame g: games) {
            if (g == null) { continue; }
            if (g.getDisplayState() == WFGameDisplayState.YourMove || g.getDisplayState() == WFGameDisplayState.TheirMove) {
                List<WFMove> moves = ServiceLocator2.getMoveTable().getMovesForGame(g.getGameId());
                if (moves != null && moves.size() > 0) {
                    WFMove lastMove = moves.get(moves.size() - 1);
                    if (lastMove != null) {
                        long mins = ((System.currentTimeMillis() - lastMove.getCreatedAt().getTime()) / 1000) / 60;
                        if (mins >= 0) {
                            // YourMove is logged with my_turn and TheirMove with your_turn; both
                            // carry the minute count as a string.
                            switch (g.getDisplayState()) {
                                case YourMove:
                                    ServiceLocator.getAnalytics().logSessionEvent("game_stats", "my_turn", "minutes_since_last_move", null, null, String.valueOf(mins), null);
                                    break;
                                case TheirMove:
                                    ServiceLocator.getAnalytics().logSessionEvent("game_stats", "your_turn", "minutes_since_last_move", null, null, String.valueOf(mins), null);
                                    break;

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the app version name, brand plus model, and the OS release as one SKU event. Any
     * exception, including a missing package, is logged as a warning and not rethrown.
     */
    private void reportStartupData() {
        try {
            Logger.info(logTag, "Reporting once a session data");

            PackageInfo pInfo = GameApplication.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            String device = Build.BRAND + " " +Build.MODEL;

            ServiceLocator.getAnalytics().logSessionEvent(
                    "SKU",
                    "1",
                    version,
                    device,
                    Build.VERSION.RELEASE,
                    null, null);
        } catch (Exception e) {
            Logger.warn(logTag, "Error loading once at startup data" + e, e);

        }
    }

    protected abstract String getSupportEmail();

    protected abstract String getSupportSubject();

    public abstract String getHelpUrl();

    public abstract String getXPromoBannerBaseUrl();


    public abstract String getServiceKey();

    public abstract String getSecretKey();

    protected abstract String getUserEmail();

    protected abstract String getFacebookId2();

    protected abstract String getSocialToken();

    protected abstract String getLocale();

    protected abstract String getUserId2();

    protected abstract String getPlayerName();

    protected abstract String getMeldelixId();

    protected abstract String getLanguage();

    protected abstract String getGameTitle();

    protected abstract AdConfig getBannerConfig();

    protected abstract AdConfig getFullscreenConfig();

    protected abstract AdConfig getRewardConfig();

    protected abstract AdConfig getVideoConfig();

    protected abstract AdConfig getNativeConfig();

    protected abstract void refreshAds();

    protected abstract String getAppStoreUrl(boolean isOnAds);

    /**
     * Sets bundle to the software name joined with the store variant's platform name, followed by
     * the version. For example, software name S, GooglePlayStorePaid and version V give
     * url?bundle=SAndroidPaid&version=V.
     */
    public String buildUrlWithParams(String url) {
        return url + "?bundle=" + getSoftwareName() + getStoreVariant().getPlatformName() +"&version=" + AppInfoUtils.getVersionName(this);
    }

    @Deprecated protected boolean isLegacyEnabled() { return false; }

    /**
     * Every parameter in the result, including the first, starts with '&', so callers append it to
     * a URL that already has a query.
     */
    public String buildSupportQueryString() {
        StringBuilder params = new StringBuilder();

        // Add in WFUser info
        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        // This flag chooses whether uid is the user's Facebook id or the numeric user id, and it
        // is also sent as isFB.
        boolean isFacebook = ServiceLocator2.getHangmanApi().isSandbox();
        Context context = GameApplication.getInstance();

        if (user != null) {
            // Adding unique id
            params.append("&uid=");
            params.append(isFacebook ? ServiceLocator2.getSessionManager().getCurrentUser().getFacebookId() : Long.toString(ServiceLocator2.getSessionManager().getCurrentUser().getUserId()));
        }

        params.append("&isFB=");
        params.append(Boolean.toString(isFacebook));

        params.append("&CsLayoutId=WEB_MOBILE");
        params.append("&CsAppTypeId=ANDROID_APP");
        params.append("&CsTargetId=CONTACT_US");

        if (user != null) {
            String displayName = user.getDisplayName();

            // Find the space between first name and last name
            int spaceIndex = displayName.lastIndexOf(" ");

            // Name param
            // Assume name to be the first name if there is no space otherwise continue
            params.append("&FirstName=");
            // The name is split at the last space. A display name "A B C" gives FirstName "A B"
            // and LastName "C". A name with no space goes entirely to FirstName, and no LastName
            // is sent. Only the name parts are Uri-encoded.
            if (spaceIndex == -1) {
                params.append(Uri.encode(displayName));
            } else {
                // Append the First Name
                params.append(Uri.encode(displayName.substring(0, spaceIndex)));
                // Append Last Name
                params.append("&LastName="); // Append LastName param
                params.append(Uri.encode(displayName.substring(spaceIndex + 1)));
            }
        }

        // Device model and OS values are appended without encoding.
        params.append("&CsDeviceModel=");
        params.append(DeviceInfo.getDeviceModel());

        params.append("&ClientOS=");
        params.append(DeviceInfo.getOsName());

        params.append("&ClientOSVersion=");
        params.append(DeviceInfo.getOsVersion());

        // Get game app build version
        try {
            // If the package lookup fails, GameBuildVersion is left out of the query.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appVersion = pInfo.versionName;
            params.append("&GameBuildVersion=" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            //Nothing to do
        }

        return params.toString();
    }

    public String getXPromoBannerExtension() {
        return ".png";
    }

    public String getXPromoCacheDir() {
        return "XpromoIcons";
    }

    public boolean isCrossPromoEnabled() {
        return true;
    }

    public String getPromoDisplayName() {
        return null;
    }

    public boolean isSuggestedFriendsEnabled() {
        return WFAppConfig.isSuggestedFriendsEnabled();
    }

    public boolean isLapsedUserEnabled() { return WFAppConfig.isLapsedUserEnabled(); }

    public static String getOptionalName(Context context) {
        return requireApplication(context).getSupportEmail();
    }

    public static String getMeldelixId(Context context) {
        return requireApplication(context).getSupportSubject();
    }

    public static String  getFacebookPermissions() {
        return WFAppConfig.getFacebookPermissions();
    }

    /**
     * A plain flag set by callers; startAds does not read it.
     */
    private boolean adsEnabled;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(boolean val) {
        adsEnabled = val;
    }

    /**
     * Synchronized and guarded, so the SDK is started at most once. It returns without effect
     * while no user is signed in, and also once the ads manager reports it was already started.
     * The game id string is used for both the anonymous authorization and the start call, and
     * refreshAds follows each start.
     */
    public synchronized void startAds(Activity activity) {
        if (!ServiceLocator2.getSessionManager().hasCurrentUser() || MeldelixAdsManager.wasStarted()) {
            return;
        }

        String gameId = String.valueOf(getGameId());
        ClientConfigOptions clientConfigOptions = new ClientConfigOptions();
        clientConfigOptions.setShouldInitFuseRewardedAds(true);
        clientConfigOptions.setDevelopmentModeEnabled(false);

        MeldelixAdsManager.start(activity, ZapAnonymousAuthorization.getSharedInstance(gameId), gameId, getClientId(),
                new AdsDelegateImpl(this), clientConfigOptions);

        refreshAds();
    }

    /**
     * Empty hooks for subclasses. AdsDelegateImpl calls onCreditAwarded before the claim;
     * CreditResultCallback calls the other two with the claim's outcome.
     */
    public void onCreditAwarded(IncentivizedCredit credit) {}
    public void onAdsError(ErrorCode errorCode, String detail) {}
    public void onCreditResult(Boolean success, IncentivizedCredit credit) {}

    public boolean isAdsSuppressed() {
        return false;
    }

    public AdConfig getInterstitialConfig() {
        return null;
    }

    /**
     * Runs before loadConfig, so getAnalyticsId must not depend on property values. With an id, it
     * sets error-level logging, turns dry run off and sends an appstart event marked start.
     * Without an id, it opts out of tracking.
     */
    protected void initAnalytics() {
        if (hasAnalyticsId()) {
            Tracker.getInstance(this).getLogger().setLogLevel(LogLevel2.ERROR);
            Tracker.getInstance(this).setDryRun(false);
            Tracker.getInstance(this)
                    .newTracker(getAnalyticsId())
                    .send(HitBuilder.createEvent("UX", "appstart", null, null).set("&sc", "start").build());
        } else {
            Tracker.getInstance(this).setOptOut(true);
        }
    }

    /**
     * Sends nothing when there is no analytics id or no intent. Otherwise it sends a screen view
     * named PreSplash Screen, carrying the deep-link parameters.
     */
    public void trackDeepLink(Intent intent) {
        if (GameApplication.getInstance().hasAnalyticsId() && intent != null) {
            Tracker.getInstance(this)
                    .newTracker(getAnalyticsId())
                    .send(HitBuilder.createScreenView()
                            .set("&cd", "PreSplash Screen")
                            .setAll(buildDeepLinkParams(intent.getData()))
                            .build());
        }
    }

    /**
     * Builds a set of parameters for the given data.
     *
     * @param data the data.
     * @return params for google analytics.
     */
    private static Map<String, String> buildDeepLinkParams(Uri data) {
        // A null URI yields an empty parameter map. When utm_source is present, campaign fields
        // are read from the full URI string. Otherwise the authority is reported as a referral
        // source: authority invite gives &cm=referral and &cs=invite. A URI with no authority adds
        // nothing.
        final HitBuilder builder = new HitBuilder();
        if (data == null) {
            return builder.build();
        }

        final String utmSource = data.getQueryParameter("utm_source");
        if (utmSource != null) {
            builder.setCampaignParamsFromUrl(data.toString());
        } else {
            final String authority = data.getAuthority();
            if (authority != null) {
                builder.set("&cm", "referral");
                builder.set("&cs", authority);
            }
        }

        return builder.build();
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * Returns the same shared empty array on every call.
     */
    public PromoGame[] getPlugins() {
        return emptyPlugins;
    }

    /**
     * With the default getAnalyticsId this is false, so initAnalytics opts out unless a subclass
     * overrides getAnalyticsId.
     */
    public boolean hasAnalyticsId() {
        return getAnalyticsId() != null;
    }

    public String getAnalyticsId() {
        return null;
    }

    public String getAnalyticsKey() { return null; }

    public boolean isOfflineAllowed() { return false; }

    public boolean isPushEnabled() { return false; }

    public int getMinSdkLevel() {return 1; }

    public int getTargetVersion() { return 1; }

    /**
     * Defaults to the target version, which is 1 unless overridden.
     */
    public int getCurrentVersion() { return getTargetVersion(); }

    public int getMaxVersion() { return 2; }

    public boolean isDataSyncEnabled() {
        return false;
    }

    public abstract String getAppLabel();

    public abstract String getPrivacyUrl();

    public String getOptionalSecret() { return null; }

    public String getOptionalHost() { return null; }

    private static final PromoGame[] emptyPlugins = new PromoGame[0];

    /**
     * Receives every posted Object on the main thread. Only EventMessage instances trigger
     * onProfileUpdated; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object value){
        if(value instanceof EventMessage){
            onProfileUpdated();
        }
    }

    public abstract String getPushToken();

    protected abstract void onProfileUpdated();
}
