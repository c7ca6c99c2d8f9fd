/*
 * Runs the game list screen. It feeds three game lists and the suggested friends into GameListView
 * as that view's data source, and it turns the view's taps into calls on the GameListListener.
 * Start-up runs in a fixed order. onCreate reads the launch arguments and any deep link,
 * onCreateView binds the view and decides uiReady, and onColdStart/loadGames take one start-up
 * branch (database reset, client upgrade, EULA, direct game launch or normal load). Dialogs are
 * tagged with TextKey ordinals and their buttons come back through onDialogPositive,
 * onDialogNegative and onDialogDismissed. Prompts that arrive before uiReady are held in pending
 * flags and shown by onSplashFinished. onResume and onPause pair up the move listener, the
 * prestitial ad and the polling timer, and reloads run on a background thread guarded by
 * loadingGames.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.meldelix.sdk.mobileads.PrestitialAd;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;
import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.datamodel.WFXPromoGameType;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class GameListFragment extends FriendsPermissionFragment
        implements MoveListener, ServerDialogButtonListener, GameListDataSource, GameListActions, RematchView {

    private static final String TAG = GameListFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it. While it is true, onResume suppresses the prestitial
     * ad. onResume clears it again only on the branch where the game card view is not selected.
     */
    public static boolean sSkipRefresh = false;

    /**
     * Counts the suggested friends loaded by onGameSetChanged; it is 0 before the list is first
     * filled.
     */
    @Override
    public int getHiddenCount() { return (suggestedFriends == null ? 0 : suggestedFriends.size()); }

    @Override
    public int getOffset() {
        return friendsCount;
    }

    @Override
    public int getSelectedIndex() {
        return waitingCount;
    }


    @Override
    public BaseDelegate getDelegate() {
        return getGameListListener();
    }

    @Override
    public CreateGamesDataListener getPresenter(){
        return getGameListListener();
    }

    /**
     * Locale.US keeps month names and the AM/PM marker in English whatever the device locale;
     * getGameSubtitle is its only user here.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd, yyyy hh:mm aa", Locale.US);

    /**
     * Written by loadFriendCounts and read through getOffset and getSelectedIndex.
     */
    protected int friendsCount;
    protected int waitingCount;

    public GameListView gamesListView;

    PrestitialAd prestitialAd;
    RematchController gameListPresenter;
    /**
     * The value -1 means there is no game to open. onCreate fills it from the arguments or a deep
     * link, then puts it back to -1 unless the launch came from the widget. loadGames opens the
     * game directly when the value is anything else.
     */
    protected long gameIdFromArgs = -1L;
    private boolean fromChatNotif = false;
    private boolean fromMoveNotif = false;

    private boolean fromNotif = false;
    private boolean fromNudge = false;
    private boolean fromWidget = false;
    private boolean fromLocalNotif = false;
    private String localNotifCategory = null;
    private boolean lapsedUserDetected = false;
    List<WFSuggestedFriend> suggestedFriends;

    /**
     * Set when the player taps list actions, and also by loadGames when a create-game prompt is
     * due. onStop can reset it to false.
     */
    boolean userInteracted = false;

    /**
     * Set by createGameById when it starts a creation of the ServerType kind.
     */
    boolean creatingServerGame = false;
    private long resumeTime;
    protected String adTrackingSource;

    List<WFGame> myTurnGames;
    List<WFGame> waitingGames;
    List<WFGame> finishedGames;
    /**
     * Holds the polling timer from PollScheduler. schedulePolling creates one only while this
     * field is null. onPause cancels and clears it, so each later refreshIfStale can schedule a
     * fresh timer.
     */
    private Timer adTimer;
    /**
     * Time of the last onGameSetChanged; refreshIfStale measures staleness from it.
     */
    private Date lastLoadTime = null;
    /**
     * When true, createNextGame ends a batch without dismissing the creating-game dialog.
     * onGamesSelected sets it back to false for each new batch.
     */
    boolean lapsedCreateAborted;
    AdConfig adConfig;
    boolean isNewlyCreated;
    /**
     * Read and written under this fragment's monitor in reloadGames and onCreate, so two callers
     * cannot both start a reload.
     */
    boolean loadingGames = false;
    boolean refreshPending = false;
    private boolean forceRefreshOnLoad = false;
    /**
     * Both flags are set while uiReady is false and consumed by onSplashFinished.
     */
    private boolean pendingLapsedPrompt = false;
    private boolean pendingCreateGamePrompt = false;
    /**
     * Once true, isAdReady returns false, so the prestitial ad is neither precached nor shown.
     */
    private boolean adSuppressed;
    boolean pendingResumeRefresh = false;
    /**
     * Filled by setActivityResult and replayed to the Facebook facade by consumeActivityResult
     * during onResume.
     */
    private boolean hasPendingActivityResult = false;
    private String senderName;
    private String senderId;
    private WFSuggestedFriend suggestedFriend;
    private String createGameType;
    private String createGameZTrackKey;
    /**
     * Batch from onGamesSelected. createNextGame creates the id at createGameIndex and clears both
     * fields once the index falls outside the array.
     */
    int createGameIndex;
    private long [] createGameIds;
    /**
     * mergeMessage is the body of the merge confirm dialog. requestMerge stores the two ids before
     * it resets the session.
     */
    String mergeMessage;
    String mergeRequestId = null;
    String mergeTargetId = null;
    boolean launchedFromUri = false;
    /**
     * Becomes true once the splash finishes or is skipped. Prompts that arrive earlier wait in the
     * pending flags.
     */
    protected boolean uiReady = false;
    protected long lastFriendsTimestamp = 0L;
    protected long lastCountTimestamp = 0L;
    long lastRefreshTime;
    private int activityRequestCode = -1;
    private int activityResultCode = -1;
    private Intent activityResultData = null;

    /**
     * Each callback is built once with this fragment. Results for game creation, merges, game
     * loads, the database reset and lapsed creation all return to this instance.
     */
    private final ResultCallback4<WFGame> createGameCallback = new SuggestedFriendGameCallback(this);
    private final ResultCallback4<Void> mergeCallback = new MergeResetCallback(this);
    protected final ResultCallback4<GameSummary> gameLoadCallback = new GameLoadCallback(this);
    private final ResultCallback4<Void> dbResetCallback = new DbResetCallback(this);
    private final ResultCallback4<WFGame> lapsedCreateCallback = new LapsedGameCreateCallback(this);
    private final ResultCallback4<WFGame> createGameCallbackServer = new ServerGameCreateCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a MeldelixAdConfig supplies a slot name. The ad is built only when the ads manager
        // has started and the inventory is not ad free. Otherwise prestitialAd stays null and
        // isAdReady is false for the fragment's whole life.
        adConfig = GameApplication.getPrestitialAdConfig(getActivity());
        if (adConfig != null && adConfig instanceof MeldelixAdConfig) {
            String slotName = ((MeldelixAdConfig) adConfig).getAdSlotName();
            if (MeldelixAdsManager.wasStarted() && !ServiceLocator2.getInventoryProvider().isAdFree()) {
                prestitialAd = MeldelixAdsManager.createPrestitialAd(getActivity(), slotName);
                adTrackingSource = null;
                prestitialAd.setDelegate(new PrestitialAdListener(this));
            }
        }
        // The controller receives this fragment as its RematchView; subclasses can supply another
        // one by overriding createRematchController.
        gameListPresenter = createRematchController();
        if (getArguments() != null) {
            // The game id defaults to -1 and every launch flag to false when the argument is
            // absent.
            gameIdFromArgs = getArguments().getLong(GameLaunchSource.GameId.name(), -1L);
            fromNotif = getArguments().getBoolean(GameLaunchSource.FromNotif.name(), false);
            fromChatNotif = getArguments().getBoolean(GameLaunchSource.FromChatNotif.name(), false);
            fromMoveNotif = getArguments().getBoolean(GameLaunchSource.FromMoveNotif.name(), false);
            fromWidget = getArguments().getBoolean(GameLaunchSource.FromWidget.name(), false);
            fromNudge = getArguments().getBoolean(GameLaunchSource.FromNudge.name(), false);
            fromLocalNotif = getArguments().getBoolean(GameLaunchSource.FromLocalNotif.name(), false);
            localNotifCategory = getArguments().getString(GameLaunchSource.FromLocalNotifCategory.name());
        }
        if (gameIdFromArgs != -1L) {
            // Cancels the notification whose id is the game id narrowed to int.
            ServiceLocator.getNotificationService().cancelNotification(getContext(), (int) gameIdFromArgs);
            String notifType;
            // Chat is checked before move and nudge, so a launch carrying several flags is logged
            // only under the first. With none of them set, no event is logged.
            if (fromChatNotif) {
                notifType = "chat";
            } else if (fromMoveNotif) {
                notifType = "game";
            } else if (fromNudge) {
                notifType = "nudge";
            } else {
                notifType = null;
            }
            if (notifType != null) {
                ServiceLocator.getAnalytics().logSessionEvent("notification_android", notifType, "followed_through", null, null, null, null);
            }
        } else if (fromLocalNotif) {
            ServiceLocator.getAnalytics().logSessionEvent("notification_android", localNotifCategory, "followed_through", null, null, null, null);
        }
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // handleDeepLink can overwrite fromWidget and gameIdFromArgs from the URI. It runs
            // before the widget check below, so that check sees any values taken from the link.
            // launchedFromUri becomes true only if the link started another activity.
            launchedFromUri = handleDeepLink(intent.getData());
        }
        // the game id is only kept when launched from the widget
        if (!fromWidget) {
            gameIdFromArgs = -1L;
        }
        isNewlyCreated = true;
        // Uses the same monitor as reloadGames, so the reset is seen by that method's check.
        synchronized (this) {
            loadingGames = false;
        }
    }

    protected RematchController createRematchController() {
        return new RematchController(this, true);
    }

    /**
     * Creates only the game at createGameIndex; this method does not advance the index itself.
     * Example: with three ids and an index of 3 the bounds check fails and the batch ends. The
     * dialog is dismissed unless the batch was aborted, then the index returns to 0 and the ids to
     * null.
     */
    final void createNextGame() {
        if (createGameIds != null && createGameIndex >= 0 && createGameIndex < createGameIds.length) {
            ServiceLocator2.getGameManager().createGame(createGameIds[createGameIndex], lapsedCreateCallback, WFGame.WFGameCreationType.LapsedUser);
        } else {
            if (!lapsedCreateAborted) {
                dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
            }
            createGameIndex = 0;
            createGameIds = null;
        }
    }

    @Override
    public void onPlayerSelected(GameListView view) {
        // Does nothing when no listener is attached.
        if (getGameListListener() != null) {
            ServiceLocator.getSoundPlayer().playEffect(920);
            userInteracted = true;
            getGameListListener().onNewGameRequested(this);
        }
    }

    @Override
    public void onRedownloadGame(GameListView view, long opponentId) {
        // The decline goes through the game manager, and a GameActionCallback bound to this
        // fragment receives the outcome.
        ServiceLocator2.getGameManager().declineGame(opponentId, new GameActionCallback(this));
    }

    @Override
    public void onInviteSent(GameListView view, long opponentId) {
        // Sends the invite, then asks for a reload with the counts forced. The reload is dropped
        // if one is already running.
        ServiceLocator2.getGameManager().sendInvite(opponentId);
        reloadGames(true);
    }

    @Override
    public boolean isYourTurn(WFGame game) {
        // A null game gives false; otherwise the answer is the game manager's canRematch for that
        // game.
        return (game == null) ? false : ServiceLocator2.getGameManager().canRematch(game);
    }

    @Override
    public void onOpenGame(GameListView view, long opponentId) {
        if (getGameListListener() != null) {
            ServiceLocator.getStateStore().put("onSelectGameClick", "Selected Game");
            // Setting adSuppressed makes isAdReady false from here on. The summary load then
            // reports through gameLoadCallback.
            adSuppressed = true;
            ServiceLocator.getSoundPlayer().playEffect(919);
            ServiceLocator.getTrackerListener().onEvent(getContext(), GameTypes.GAME_OPENED);
            ServiceLocator2.getGameManager().loadSummary(opponentId, gameLoadCallback);
        }
    }

    @Override
    public void onIndexedActionClicked(GameListView view, int responseCode) {

    }


    @Override
    public void onGameListEvent(PromoGame promoGame) {
        try {
            // A non-null launch intent opens the promoted game directly. A null one sends the
            // player to the store URL and, if no activity can handle that, to the web store URL.
            // Any other exception, including one from the fallback, is logged to Crashlytics and
            // swallowed.
            Intent intent = CrossPromoUtils.getLaunchIntent(promoGame);
            if (intent != null) {
                ServiceLocator.getAnalytics().logSessionEvent("flows", "native_xpromo", "gameslist", String.valueOf(promoGame.getGameId()), "open", null, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            } else {
                ServiceLocator.getAnalytics().logSessionEvent("flows", "native_xpromo", "gameslist", String.valueOf(promoGame.getGameId()), "store", null, null);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(promoGame.getStoreUrl())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(promoGame.getWebStoreUrl())));
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDismiss(GameListView view) {
        if (getGameListListener() != null) {
            getGameListListener().onListDismissed(this);
        }
    }

    @Override
    public void onSelected(GameListView view) {
        if (getGameListListener() != null) {
            getGameListListener().onListItemSelected(this);
        }
    }

    @Override
    public void onReport(GameListView view) {
        // The build details message is filled in this order: version code, version name, build
        // time, and the host part of the service URL.
        showDialog(WFNewAlertDialogFragment.newInstance(
                getContext(),
                TextKey.GameListFragment_BuildDetails.ordinal(),
                getString(StringResourceIds.txt_build_details_title),
                String.format(getString(StringResourceIds.txt_build_details_message),
                        Integer.toString(AppInfoUtils.getVersionCode(getContext())),
                        AppInfoUtils.getVersionName(getContext()),
                        AppInfoUtils.getBuildTime(getContext()),
                        CryptoUtils.extractHost(GameApplication.getInstance().getServiceUrl()))));
    }

    @Override
    public void onShowSettings(GameListView view) {
        openAccountSettings();
        userInteracted = true;
        ServiceLocator.getSoundPlayer().playEffect(917);
    }

    @Override
    public void onSkip(GameListView view) {
        userInteracted = true;
        openSettingsIfOnline();
    }

    @Override
    public boolean onGameLongClicked(GameListView view, long opponentId, boolean favorite) {
        return false;
    }

    @Override
    public void onMute(GameListView view) {
        if (getGameListListener() != null) {
            getGameListListener().onMuteRequested(this);
        }
    }

    @Override
    public String getSupportText() {
        return getString(StringResourceIds.txt_your_move);
    }

    @Override
    public String getTitleText() {
        return getString(StringResourceIds.txt_their_move);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }


    @Override
    public String getFooterText() {
        return getString(StringResourceIds.list_section_more_free_games);
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public boolean protectsUnviewedGames() { return false; }

    @Override
    public boolean hasPendingMoves() {
        // Reports whether the leaderboard provider has the leaderboard enabled.
        return ServiceLocator2.getLeaderboardProvider().isLeaderboardEnabled();
    }

    @Override
    public void onRemove(GameListView view) {
        checkFriends(true);
        ServiceLocator.getSoundPlayer().playEffect(913);
        ServiceLocator2.getGameCardView().setTitle("fb_incent_gameslist");
    }

    @Override
    public void onTwitterClicked(GameListView view) {
        requestBlockIfOnline();
        ServiceLocator.getSoundPlayer().playEffect(914);
    }

    public void onFriendsPickerResult(GameListView view, int responseCode) {
    }

    @Override
    public void onCustomDialogHeaderClicked() {
        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        // Shows the panel only when the user has a server dialog. The content comes from
        // getCustomDialog, which is null once the panel should no longer show.
        if (user != null && user.getCustomServerDialog() != null) {
            showDialog(ViewStyles.createServerDialog(TextKey.GameListFragment_CustomServerDialog.ordinal(),
                    getCustomDialog()));
        }
    }

    @Override
    public WFCustomServerDialog getCustomDialog() {
        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        // Null when no user is signed in or when the user's panel is hidden; onButtonClicked hides
        // it for buttons marked for removal.
        return (user != null && user.shouldShowCurrentCustomServerDialogPanel())
                ? user.getCustomServerDialog()
                : null;
    }

    @Override
    public void onInviteClicked() {
        if (getGameListListener() != null) {
            getGameListListener().onRefreshRequested(this, false);
        }
    }

    final void showRefreshDialog() {
        // On the first sync a blocking progress dialog is shown; later syncs use the list's inline
        // indicator. hideRefreshDialog makes the same choice, so both calls must see the same
        // isFirstSync value.
        if (isFirstSync()) {
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_Refreshing.ordinal(),
                    getString(StringResourceIds.txt_refreshing_games)));
        } else {
            gamesListView.showRefreshIndicator();
        }
    }

    final void hideRefreshDialog() {
        if (isFirstSync()) {
            dismissDialog(TextKey.GameListFragment_Refreshing.ordinal());
        } else {
            gamesListView.hideRefreshIndicator();
        }
        // Sound is switched back on after every refresh, just as refreshIfStale does on its
        // fresh-data path.
        GameApplication.getInstance().setSoundEnabled(true);
    }

    @Override
    public void showGameStarted() {
        // Posted to the list view's queue, so it runs on the UI thread after the current work.
        gamesListView.post(new GameStartedRunnable(this));
    }

    @Override
    public void prepareRematch() {
        // Uses the CreatingGame tag, which hideProgress, showError and createNextGame dismiss.
        showDialog(WFNewAlertDialogFragment.newProgressDialog(
                getContext(),
                TextKey.GameListFragment_CreatingGame.ordinal(),
                getString(StringResourceIds.txt_creating_game)));
    }

    @Override
    public void hideProgress() {
        dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
    }

    @Override
    public TurnHighlightMode getHighlightMode() {
        return TurnHighlightMode.None;
    }

    @Override
    public void showError(String error) {
        dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        // The creating dialog is dismissed first, and the error dialog is posted so it appears
        // after that dismissal.
        gamesListView.post(new ErrorDialogRunnable(this, error));
    }

    @Override
    public void onActionClicked() {
        // Only a subclass that implements SettingsProvider supplies a settings dialog; in the base
        // class the click does nothing.
        if (asLeaderboardHost() != null) {
            showDialog(asLeaderboardHost().getSettingsDialog());
        }
    }

    final boolean isAdReady() {
        // prestitialAd is null when onCreate built none. adSuppressed is set by opening a game,
        // pausing, a first sync or sSkipRefresh. The last check is left to the view.
        return (prestitialAd != null && !adSuppressed && gamesListView.shouldShowAds());
    }

    final void refreshGames() {
        if (isAdReady()) {
            // When the ad is not ready nothing happens. Otherwise a non-cancelable loading dialog
            // with the Progress tag appears, which onPause dismisses, and the ad runnable runs
            // 2000 ms later.
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_Progress.ordinal(),
                    getString(StringResourceIds.txt_loading));
            dialog.setCancelable(false);
            showDialog(dialog);
            gamesListView.postDelayed(new ShowPrestitialAdRunnable(this), 2000);
        }
    }

    protected void showErrorDialog(String title, String errorMessage) {
        showDialog(WFNewAlertDialogFragment.newInstance(
                getContext(),
                TextKey.GameListFragment_Error.ordinal(),
                title, errorMessage));
    }

    @Override
    public void onMoveSent(ErrorCode errorCode, String errorMessage) {
        // Reloads at once, then refreshes the game timestamps 500 ms later.
        reloadGames(true);
        gamesListView.postDelayed(new GameTimestampsRunnable(this), 500);
    }

    @Override
    public void onSyncStarted() {
        // Records when this sync began, then posts the refresh task to the UI queue.
        lastRefreshTime = System.currentTimeMillis();
        gamesListView.post(new DelayedRefreshTask(this));
    }

    @Override
    public void onMoveReceived(WFMove move) {
        reloadGames(true);
    }

    @Override
    public void onMoveSubmitted(WFMove move, ErrorCode errorCode, String errorMessage) {
    }

    @Override
    public void onMoveSending(WFMove move) {
    }

    @Override
    public void onOpponentsChanged(Map<Long, Long> timestamps) {
        // The timestamps are refreshed on the UI thread by the posted runnable, not inside this
        // callback.
        gamesListView.post(new GameTimestampsRunnable(this));
    }

    @Override
    public void onDialogPositive(int tag, String value) {
        // Every dialog here is built with a TextKey ordinal as its tag, and button results return
        // with that tag. Tags not matched below fall through to the superclass.
        if (tag == TextKey.GameListFragment_CreateGameNotifPrompt.ordinal()) {
            // The tracking key comes from the create-game link and may be absent, in which case
            // nothing is logged.
            if (createGameZTrackKey != null) {
                ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", createGameZTrackKey, "yes", null, "1", null);
            }
            // createGameFromSender returns false for a missing or non-numeric sender id. The
            // sender data is cleared either way, so the same prompt does not come back.
            createGameFromSender(senderId);
            clearCreateGameData();
        } else if (tag == TextKey.GameListFragment_MergeFailure.ordinal()) {
            // OK on the merge failure dialog calls requestMerge(null, null), which clears the
            // stored merge ids and resets the session.
            requestMerge(null, null);
        } else if (tag == TextKey.GameListFragment_MergeConfirm.ordinal()) {

            // show loading screen
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_Progress.ordinal(),
                    getString(StringResourceIds.txt_loading)));

            // kickoff the merge processing with the server
            ServiceLocator2.getSessionManager().mergeAccounts(null, null, ServiceLocator.getFacebookFacade().getAccessToken2(), new MergeConfirmHandler(this));
        } else if (tag == TextKey.GameListFragment_MergeRequest.ordinal()) {
            // show loading screen
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_Progress.ordinal(),
                    getString(StringResourceIds.txt_loading)));

            // Shows the same loading dialog as the confirm branch; the server's answer goes to
            // MergeVerificationHandler.
            ServiceLocator2.getSessionManager().requestMergeConfirm(null, null, ServiceLocator.getFacebookFacade().getAccessToken2(), new MergeVerificationHandler(this));
        } else if (tag == TextKey.GameListFragment_NoNetworkPrompt.ordinal()) {
            // The positive button of the no-network prompt is labelled close in
            // showNoNetworkPrompt, so it closes the list.
            requestClose();
        } else if (tag == TextKey.GameListFragment_DbReset.ordinal()) {
            ServiceLocator.getAnalytics().logEvent("forced_db_reset");
            // Logs the forced reset and wipes the database; completion arrives at dbResetCallback.
            ServiceLocator2.getPromoManager().resetDatabase(dbResetCallback);
        } else if (tag == TextKey.GameListFragment_ClientUpgrade.ordinal()) {
            ServiceLocator.getAnalytics().logEvent("forced_upgrade: click");
            if (getGameListListener() != null) {
                getGameListListener().onUpgradeRequested(this);
            }
        } else if (tag == TextKey.GameListFragment_TosPrompt.ordinal()) {
            // Accepting the EULA starts a sync.
            startSync();
        } else if (tag == TextKey.GameListFragment_SuggestedFriend.ordinal()) {
            // The friend used below is the one stored by onSuggestedFriendClicked. The result of
            // the fetch reaches createGameCallback.
            ServiceLocator2.getFriendSuggester().refreshSuggestions();
            ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", "suggested", "yes", null, "1", null);
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_CreatingGame.ordinal(),
                    getString(StringResourceIds.txt_creating_game)));
            // This uses the friend stored by onSuggestedFriendClicked when the dialog was opened.
            ServiceLocator2.getGameManager().fetchGamesForUser(suggestedFriend.getUser().getFacebookId(), createGameCallback, true);
        } else if (tag == TextKey.GameListFragment_CreateGamePrompt.ordinal()) {
            // Rematch answers go straight to the controller.
            gameListPresenter.onRematchYes();
        } else {
            super.onDialogPositive(tag, value);
        }
    }

    public void onInviteResult(int result) {
    }

    public void onGamesSelected(int which, long [] gamedIds) {
        // Only an OK result with at least one id starts a batch; a cancelled or empty selection is
        // ignored.
        if (which == Activity.RESULT_OK
                    && gamedIds != null
                    && gamedIds.length > 0) {

            createGameIndex = 0;
            createGameIds = gamedIds;
            lapsedCreateAborted = false;
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_CreatingGame.ordinal(),
                    getString(StringResourceIds.txt_creating_game)));

            // The dialog is shown before the first creation so that createNextGame can dismiss it
            // when the batch ends.
            createNextGame();
        }
    }

    @Override
    public void onDialogNegative(int tag, String value) {
        // Declining still logs under the link's tracking key, then drops the sender data.
        if (tag == TextKey.GameListFragment_CreateGameNotifPrompt.ordinal()) {
            if (createGameZTrackKey != null) {
                ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", createGameZTrackKey, "no_thanks", null, "1", null);
            }
            clearCreateGameData();
        } else if (tag == TextKey.GameListFragment_MergeConfirm.ordinal()) {
            // show loading screen
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_Progress.ordinal(),
                    getString(StringResourceIds.txt_loading)));

            // Declining resets the session through mergeCallback without merging. Unlike
            // requestMerge, this leaves the stored merge ids as they were.
            ServiceLocator2.getSessionManager().reset(mergeCallback);
        } else if (tag == TextKey.GameListFragment_MergeRequest.ordinal()) {
            // Declining the merge request takes the same path as a merge failure: requestMerge
            // with null ids.
            requestMerge(null, null);
        } else if (tag == TextKey.GameListFragment_NoNetworkPrompt.ordinal()) {
            // The negative button of this prompt is labelled retry; the retry runnable runs 100 ms
            // later.
            gamesListView.postDelayed(new NoNetworkRetryRunnable(this), 100);
        } else if (tag == TextKey.GameListFragment_TosPrompt.ordinal()) {
            if (getGameListListener() != null) {
                getGameListListener().onEulaRequested(this);
            }
        } else if (tag == TextKey.GameListFragment_SuggestedFriend.ordinal()) {
            ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", "suggested", "no_thanks", null, "1", null);
        } else if (tag == TextKey.GameListFragment_CreateGamePrompt.ordinal()) {
            gameListPresenter.onRematchNo();
        } else {
            super.onDialogNegative(tag, value);
        }
    }

    @Override
    public void onDialogDismissed(int tag) {
        if (tag == TextKey.GameListFragment_NoNetworkPrompt.ordinal()) {
            // Dismissing the prompt without pressing a button runs the cancel runnable 100 ms
            // later.
            gamesListView.postDelayed(new NoNetworkCancelRunnable(this), 100);
        } else {
            super.onDialogDismissed(tag);
        }
    }

    @Override
    public void onButtonClicked(CustomServerDialogFragment panel, WFCustomServerDialog.WFCustomServerDialogButton button) {
        // A null panel, a null button or no current user makes the click a no-op.
        if (panel != null && button != null) {
            WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
            if (user != null) {
                // A button marked for removal hides the panel for this user and refreshes the list
                // so the header goes away.
                if (button.shouldRemoveFromBar()) {
                    user.stopShowingCurrentCustomServerDialogPanel();
                    gamesListView.refreshList(true);
                }
                WFCustomServerDialog dialog = panel.getServerDialog();
                if (dialog != null && dialog.getType() != null) {
                    // The click is counted through the event builder's setters, with the dialog
                    // type's identifier and the button text as its values.
                    EventBuilder event = new EventBuilder(EventType.Count);
                    event.setSessionId("flows").setUserId("gamelist_custom_dialog");
                    event.setAppId(dialog.getType().getIdentifier()).setDeviceId(button.getText());
                    event.setPlatform("button_clicked").setVersion("1").send();
                    WFCustomServerDialog.WFCustomServerDialogButton.ButtonType type = button.getType();
                    // The switch sits inside the type check, so buttons of a dialog with no type
                    // are neither logged nor acted on.
                    switch (type) {
                        case BROWSER_VIEW:
                        case OPEN_URL:
                            getGameListListener().onOpenUrl(this, button.getURL());
                            break;
                        case OPEN_FB_FRIENDS:
                            checkFriends(true);
                            break;
                        case SILENT_URL:
                            // Silent URLs are requested with no callback for the result.
                            runWithCallback(button.getURL(), null);
                            break;
                        case PLAY_OR_INSTALL_URL: {
                            WFCustomServerDialog promoDialog = panel.getServerDialog();
                            // Play-or-install acts only on cross-promo offers; for any other
                            // message type the button does nothing.
                            if (promoDialog.getType() == WFCustomServerDialog.MessageType.XPROMO_OFFER) {
                                try {
                                    // launch the promoted app when it is installed
                                    Intent launchIntent = getContext().getPackageManager()
                                            .getLaunchIntentForPackage(promoDialog.getMetaData().getAppURL());
                                    // getLaunchIntentForPackage returns null when no launchable
                                    // app has that package name. addFlags then throws, and the
                                    // catch below opens the install URL instead.
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(launchIntent);
                                    // The result is appended as a query. For example, a button URL
                                    // u becomes u?result=play, which is requested silently.
                                    runWithCallback(String.format("%s?result=play", button.getURL()), null);
                                } catch (Exception e) {
                                    // otherwise open its install page
                                    try {
                                        // Opening the install page reports result=install the same
                                        // way as the play case above.
                                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        installIntent.setData(Uri.parse(promoDialog.getMetaData().getInstallURL()));
                                        startActivity(installIntent);
                                        runWithCallback(String.format("%s?result=install", button.getURL()), null);
                                    } catch (Exception e1) {
                                        // If even the install page cannot be opened, the error is
                                        // only logged.
                                        Logger.error(TAG, "XPromo handle play or install -- Error trying to open URL: "
                                                + promoDialog.getMetaData().getInstallURL(), e1);
                                    }
                                }
                            }
                            break;
                        }
                        case COLLECT_REWARD:
                            // Rewards are collected only for dialogs of reward type, and
                            // CollectRewardCallback handles the response.
                            if (panel.getServerDialog().getType() == WFCustomServerDialog.MessageType.XPROMO_REWARD) {
                                runWithCallback(button.getURL(), new CollectRewardCallback(this));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Stores both ids, where null clears an earlier value, shows the loading dialog, and resets
     * the session with mergeCallback.
     */
    final void requestMerge(String mergeTargetId, String mergeRequestId) {
        // keep reference to potential merge source user
        this.mergeTargetId = mergeTargetId;
        this.mergeRequestId = mergeRequestId;

        // show loading screen
        showDialog(WFNewAlertDialogFragment.newProgressDialog(
                getContext(),
                TextKey.GameListFragment_Progress.ordinal(),
                getString(StringResourceIds.txt_loading)));

        ServiceLocator2.getSessionManager().reset(mergeCallback);
    }

    /**
     * Has a single OK button, whose positive click calls requestMerge(null, null).
     */
    final void showMergeFailure()  {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_MergeFailure.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_merge_timed_out));
        builder.setMessage(getString(StringResourceIds.txt_merge_error_contact_cs));
        builder.setPositiveText(getString(StringResourceIds.btn_ok));
        showDialog(builder.build());
    }

    final void showMergeConfirm() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_MergeConfirm.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_confirm_merge));
        // The body is mergeMessage, which must be set before this method runs.
        builder.setMessage(mergeMessage);
        builder.setNegativeText(getString(StringResourceIds.txt_no));
        builder.setPositiveText(getString(StringResourceIds.txt_yes));
        showDialog(builder.build());
    }

    final void showMergeRequest() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_MergeRequest.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_multiple_accounts_detected));
        builder.setMessage(getString(StringResourceIds.txt_would_you_like_to_merge_your_accounts));
        builder.setNegativeText(getString(StringResourceIds.txt_no));
        builder.setPositiveText(getString(StringResourceIds.txt_yes));
        showDialog(builder.build());
    }

    /**
     * Retry is the negative button and close the positive one, and onDialogPositive and
     * onDialogNegative act on them that way.
     */
    final void showNoNetworkPrompt() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_NoNetworkPrompt.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_network_required_title));
        builder.setMessage(getString(StringResourceIds.txt_network_required_message, new Object[]{GameApplication.getSoftwareNameFor(getContext())}));
        builder.setNegativeText(getString(StringResourceIds.btn_retry));
        builder.setPositiveText(getString(StringResourceIds.btn_close));
        showDialog(builder.build());
    }

    /**
     * OK on this dialog triggers the database reset in onDialogPositive.
     */
    final void showDbResetPrompt() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_DbReset.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_db_reset_title));
        builder.setMessage(getString(StringResourceIds.txt_db_reset_message));
        builder.setPositiveText(getString(StringResourceIds.btn_ok));
        showDialog(builder.build());
    }

    /**
     * OK on this dialog asks the listener to start the upgrade.
     */
    final void showClientUpgradePrompt() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_ClientUpgrade.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_app_upgrade_title));
        builder.setMessage(getString(StringResourceIds.txt_app_upgrade_message));
        builder.setPositiveText(getString(StringResourceIds.btn_ok));
        showDialog(builder.build());
    }

    /**
     * Stores the result instead of handling it now. The next onResume replays it only when the
     * game card view is not selected.
     */
    public void setActivityResult(int resultCode ,int requestCode, Intent data) {
        hasPendingActivityResult = true;
        activityRequestCode = requestCode;
        activityResultCode = resultCode;
        activityResultData = data;
    }

    public void consumeActivityResult() {
        // The flag is cleared before the facade call, so a later onResume does not replay the same
        // result.
        hasPendingActivityResult = false;
        ServiceLocator.getFacebookFacade().onActivityResult(activityResultCode, activityRequestCode, activityResultData);
    }

    public void onRequestResult(int result) {
        // Any result other than RESULT_OK leaves sync alone.
        if (result == Activity.RESULT_OK) {
            startSync();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Lapse detection starts over on every stop, so isNotLapsed is true until checkLapsedUser
        // flags the user again.
        lapsedUserDetected = false;

        // When StatsTracker counts no running activities and the config enables lapse detection
        // after the home key, userInteracted goes back to false.
        if (StatsTracker.getInstance().getActivityCount() == 0 && WFAppConfig.getLapsedUserAfterHomeKey()) {
            userInteracted = false;
        }
    }

    @Override
    public void onDestroy() {
        // The subclass cleanup hook runs before the adapter and images are released and before the
        // ad is destroyed.
        onCleanup();

        gamesListView.releaseAdapter();
        gamesListView.releaseImages();

        if (prestitialAd != null) {
            prestitialAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onGameSetChanged(Set<Long> userSet, Set<Long> tempUserSet, Set<Long> completedSet, Set<Long> deletedSet, Map<Long, GameOutcome> offlineSet, Set<Long> changedGames, boolean allChanged) {
        // needRefresh is true when any of the four sets is non-empty or allChanged is set.
        // offlineSet and changedGames alone do not reload but still reach the posted runnable.
        boolean needRefresh;
        if (userSet.size() > 0 || tempUserSet.size() > 0 || completedSet.size() > 0 || deletedSet.size() > 0 || allChanged) {
            // Passes false, so the counts are not forced.
            reloadGames(false);
            needRefresh = true;
        } else {
            needRefresh = false;
        }

        List<WFXPromoGameType> promoGameTypes = ServiceLocator2.getPromoManager().getXPromoGameTypes();

        // start a background download of each cross promo game
        if (allChanged && promoGameTypes != null) {
            for (WFXPromoGameType xpromo : promoGameTypes) {
                String name = xpromo.getName();
                if (name != null) {

                    // The default banner URL is the base URL, the type name and the extension
                    // joined: base B, name N and extension E give BNE. A server-supplied asset URL
                    // replaces it.
                    String bannerfilename = GameApplication.getInstance().getXPromoBannerBaseUrl() + name + GameApplication.getInstance().getXPromoBannerExtension();
                    // if we have a banner use this, else let's go back to the default for each xpromo
                    String bannerUrl = (xpromo.getAssetUrl() != null) ? xpromo.getAssetUrl() : bannerfilename;

                    // The banner is cached at the cache directory, a separator, and then N
                    // followed by E, so each named type maps to one file path.
                    String filename = GameApplication.getInstance().getXPromoCacheDir() + File.separator + name + GameApplication.getInstance().getXPromoBannerExtension();
                    // Each banner downloads as its own task, and its result reaches
                    // XPromoDownloadListener.
                    new TaskExecutor(getContext(), new AssetDownloadRequest(getContext(), name, bannerUrl, filename, new XPromoDownloadListener(this))).start();
                }
            }
        }

        if (GameApplication.getInstance().isSuggestedFriendsEnabled()) {
            // When suggested friends are enabled they are fetched again on every change, and that
            // alone forces the list refresh.
            suggestedFriends = getSuggestedFriends();
            needRefresh = true;
        }

        // The game-set runnable runs 500 ms later, while the scroll refresh is posted without
        // delay and so runs first.
        gamesListView.postDelayed(new GameSetChangedRunnable(this, userSet, needRefresh, offlineSet, changedGames), 500);

        gamesListView.post(new ScrollRefreshRunnable(this));
        // This is the time refreshIfStale's one-minute check measures from.
        lastLoadTime = new Date();
    }

    final void clearCreateGameData() {
        // Only the sender id and name are cleared; the game type and tracking key remain until a
        // later link replaces them.
        senderId = null;
        senderName = null;
    }

    private boolean createGameFromSender(String senderId) {
        if (senderId != null) {
            try {
                // A non-numeric sender id is ignored and reported as false.
                return createGameById(Long.parseLong(senderId));
            } catch (NumberFormatException ignore) {

            }
        }

        return false;
    }

    private boolean createGameById(long id) {
        boolean created = true;

        // A negative id creates nothing and returns false without showing a dialog.
        if (id >= 0) {
            ServiceLocator.getStateStore().add("create_game");
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_CreatingGame.ordinal(),
                    getString(StringResourceIds.txt_creating_game)));

            creatingServerGame = true;

            // The tracking string is set on the shared ServerType constant before every creation,
            // with "Server" as the fallback, so an earlier link's type does not carry over.
            if (createGameType != null) {
                WFGame.WFGameCreationType.ServerType.setZTrackString(createGameType);
            } else {
                WFGame.WFGameCreationType.ServerType.setZTrackString("Server");
            }
            // The created game is reported to createGameCallbackServer.
            ServiceLocator2.getGameManager().createGame(id, createGameCallbackServer, WFGame.WFGameCreationType.ServerType);
        } else {
            created = false;
        }
        return created;
    }

    @Override
    public void refreshGameView() {
        if (getGameListListener() != null) {
            getGameListListener().onGameViewRefreshRequested(this);
        }
    }

    final void loadLeaderboard() {
        // The time window is 14400 seconds times 1000, or 14,400,000 ms, measured from
        // LastLeaderboardLoadTime. That value defaults to 0, so the first load always passes.
        FacebookUser fbuser = ServiceLocator.getFacebookFacade().getUser();
        // don't load leaderboard more often than 4 hours
        if (fbuser != null
                && fbuser.isConnected()
                && System.currentTimeMillis() - ServiceLocator.getConfigStore().getLong("LastLeaderboardLoadTime", 0L) > 14400 * 1000) {

            // A null page list counts as empty, and the filter then holds only the user's own id.
            List fbFriends = fbuser.getPages();
            if (fbFriends == null) {
                fbFriends = new ArrayList<>();
            }
            // Capacity is the page count plus one, for the user's id at index 0 followed by every
            // page in order.
            List filterGroup = new ArrayList<>(fbFriends.size() + 1);
            filterGroup.add(fbuser.getUserId());
            for (int loop = 0; loop < fbFriends.size(); loop++) {
                filterGroup.add(fbFriends.get(loop));
            }

            // The result is handled by LeaderboardLoadCallback.
            ServiceLocator2.getLeaderboardProvider().fetchLeaderboard(getContext(), filterGroup, new LeaderboardLoadCallback(this));
        }
    }

    /**
     * Static: reads the current session's preferences and stays true until setFirstSyncDone runs.
     */
    static boolean isFirstSync() {
        return !ServiceLocator2.getSessionManager().getPreferences().isFirstTimeSyncCompleted();
    }

    /**
     * Always marks the first sync done. The tutorial flag is only set here, never cleared.
     */
    static void setFirstSyncDone(boolean tutorialCompleted) {
        WFUserPreferences mPrefs = ServiceLocator2.getSessionManager().getPreferences();
        mPrefs.setFirstTimeSyncCompleted(true);
        if (tutorialCompleted) {
            mPrefs.setFirstTimeUserExperienceCompleted(true);
        }
    }

    protected void onColdStart() {
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            // no point in trying to setup game list here, if there's no network connectivity
            ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "game_load", "cold_start", "failed",
                    AppInfoUtils.getVersionName(getContext()), null, null);
            showNoNetworkPrompt();
        } else {
            // With a network present, loadGames runs the start-up checks.
            loadGames();
        }
    }

    private void loadGames() {

        // Takes exactly one branch, checked in this order: database reset, client upgrade, EULA,
        // direct game launch, forced refresh, normal load.
        gamesListView.resetList();

        if (ServiceLocator2.getGameManager().isReady()) {
            // Polling stops here. refreshIfStale schedules it again through schedulePolling on the
            // refresh branches.
            ServiceLocator2.getGameManager().stopPolling();
        }

        ServiceLocator2.getDataStore().getUserPreferences().setLapserBadgingEnable(false);
        if (ServiceLocator2.getPromoManager().needsReset()) {
            showDbResetPrompt();
        } else if (ServiceLocator2.getPromoManager().requiresUpdate()) {
            showClientUpgradePrompt();
        } else if (!hasAcceptedEula()) {
            // if user hasn't seen the eula, present
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_TosPrompt.ordinal());
            builder.setTitle(getString(StringResourceIds.txt_eula_is_new_title));
            builder.setMessage(String.format(getString(StringResourceIds.txt_eula_is_new_description), GameApplication.getSoftwareNameFor(getContext()), GameApplication.getSoftwareNameFor(getContext())));
            builder.setNegativeText(getString(StringResourceIds.btn_view_eula));
            builder.setPositiveText(getString(StringResourceIds.btn_accept_eula));
            showDialog(builder.build());
            // The games still reload behind the EULA dialog. Accepting starts a sync; declining
            // opens the EULA.
            reloadGames(true);
        } else if (gameIdFromArgs != -1) {
            // show spinner before proceeding since we'll be going right into the game
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(),
                    TextKey.GameListFragment_LaunchingGame.ordinal(),
                    getString(StringResourceIds.txt_launching_game)));
            // The LaunchingGame spinner covers the wait until gameLoadCallback receives the
            // summary.
            ServiceLocator2.getGameManager().loadSummary(gameIdFromArgs, gameLoadCallback);
        } else if (forceRefreshOnLoad) {
            // The flag is one-shot: it is cleared before the forced refresh it triggers.
            forceRefreshOnLoad = false;
            reloadGames(true);
            refreshIfStale(true);
        } else {
            reloadGames(true);
            // The normal path refreshes only when the last load is more than a minute old.
            refreshIfStale(false);
            // A sender id from a create-game link prompts the player now if the UI is ready, or
            // once onSplashFinished fires.
            if (senderId != null) {
                userInteracted = true;
                if (uiReady) {
                    showCreateGameDialog();
                } else {
                    pendingCreateGamePrompt = true;
                }
            } else {
                // Without a create-game prompt, a subclass may offer its start-up dialog.
                shouldShowStartupDialog();
            }
        }
        // The leaderboard is loaded 1000 ms later, but only after the first sync, with Facebook
        // logged in and a network present.
        if (!isFirstSync() && ServiceLocator.getFacebookFacade().isLoggedIn() && DeviceInfo.isNetworkAvailable(getContext())) {
            gamesListView.postDelayed(new LeaderboardLoadRunnable(this), 1000);
        }
    }

    protected void onCleanup() {

    }

    protected boolean hasAcceptedEula() {
        // Returns false when no user is signed in.
        return (ServiceLocator2.getSessionManager().getCurrentUser() != null && ServiceLocator2.getSessionManager().getCurrentUser().hasAcceptedCurrentEula());
    }

    protected void startSync() {
        // The dialog or indicator shown here is hidden again by hideRefreshDialog.
        showRefreshDialog();
        ServiceLocator2.getSessionManager().refresh();

        // The sync result goes to an EventSyncHandler bound to this fragment.
        ServiceLocator2.getHangmanApi().sync(getContext(), new EventSyncHandler(this, null, null), ThreadMode2.BackgroundThreadCallbackToUI);
    }

    private void runWithCallback(String url, ResultCallback4<Void> callback) {
        // Wraps the optional callback in a UrlRequestCallback; null is allowed, as the silent URLs
        // use. The URL is then requested with ThreadMode2.CurrentThread.
        UrlRequestCallback cb = new UrlRequestCallback(this, getContext(), callback);
        ServiceLocator2.getHangmanApi().requestUrl(getContext(), url, cb, ThreadMode2.CurrentThread);
    }

    protected void requestClose() {
        if (getGameListListener() != null) {
            getGameListListener().onCloseRequested(this);
        }
    }

    public void logout(boolean isForced) {
        // A forced logout shows no dialog, and logoutInternal dismisses one only when the logout
        // was not forced, so the pair stays matched.
        if (!isForced) {
            showDialog(WFNewAlertDialogFragment.newProgressDialog(
                    getContext(),
                    TextKey.GameListFragment_LoggingOut.ordinal(),
                    getString(StringResourceIds.txt_logging_out)));
        }
        ServiceLocator2.getSessionManager().logout(new GameListLogoutCallback(this, isForced));
    }

    final void logoutInternal(boolean isForced) {
        if (!isForced) {
            dismissDialog(TextKey.GameListFragment_LoggingOut.ordinal());
        }
        if (getGameListListener() != null) {
            getGameListListener().onLoggedOut(this, isForced);
        }
    }

    @Override
    public void onSplashFinished() {
        // uiReady is set first so that prompts arriving later are shown at once rather than
        // deferred.
        uiReady = true;
        // if we were waiting to show a create game dialog, let's show it
        if (pendingCreateGamePrompt) {
            // A pending create-game prompt takes precedence. The lapsed prompt runs on the UI
            // thread and only while attached to an activity. Both flags are cleared afterwards, so
            // at most one deferred prompt appears.
            showCreateGameDialog();
        } else if (pendingLapsedPrompt && getActivity() != null) {
            getActivity().runOnUiThread(new LapsedUserRunnable(this));
        }
        pendingCreateGamePrompt = false;
        pendingLapsedPrompt = false;
    }

    private void showCreateGameDialog() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(),
                TextKey.GameListFragment_CreateGameNotifPrompt.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_start_game));
        // Without a sender name the generic start-game text is used.
        if (senderName != null) {
            builder.setMessage(getString(StringResourceIds.txt_would_you_like_to_start_a_game_with_1, new Object[]{senderName}));
        } else {
            builder.setMessage(getString(StringResourceIds.txt_start_new_game));
        }
        builder.setPositiveText(getString(StringResourceIds.btn_start));
        builder.setNegativeText(getString(StringResourceIds.btn_no_thanks));
        showDialog(builder.build());
    }

    final boolean isNotLapsed() {
        return !lapsedUserDetected;
    }

    @Override
    public void loadFriends() {
        // The login start is logged only when the game card view is not selected.
        if (!ServiceLocator2.getGameCardView().isSelected()) {
            ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "fb_connect", "fb_cell", "login_started", null, "2", null, true);
        }
        if (getGameListListener() != null) {
            // The login result goes to FacebookLoginListener2, built with this fragment and false.
            getGameListListener().onFacebookLoginRequested(this, new FacebookLoginListener2(this, false));
        }
    }

    private void requestBlockIfOnline() {
        if (DeviceInfo.isNetworkAvailable(getContext())) {
            if (getGameListListener() != null) {
                getGameListListener().onBlockRequested(this);
            }
        } else {
            // When offline, a NoNetwork dialog naming the app is shown instead of calling the
            // listener.
            showDialog(WFNewAlertDialogFragment.newInstance(
                    getContext(),
                    TextKey.GameListFragment_NoNetwork.ordinal(),
                    getString(StringResourceIds.txt_network_required_title),
                    String.format(
                            getString(StringResourceIds.txt_network_required_message),
                            GameApplication.getSoftwareNameFor(getContext()))));
        }
    }

    protected GameListListener getGameListListener() {
        // Casts the superclass presenter; a presenter of any other type would throw
        // ClassCastException here.
        return (GameListListener) super.getPresenter();
    }

    private SettingsProvider asLeaderboardHost() {
        // Returns null unless a subclass implements SettingsProvider.
        return ((this instanceof SettingsProvider) ? (SettingsProvider) this : null);
    }

    private void openSettingsIfOnline() {
        if (DeviceInfo.isNetworkAvailable(getContext())) {
            if (getGameListListener() != null) {
                getGameListListener().onSettingsRequested(this);
            }
        } else {
            showDialog(WFNewAlertDialogFragment.newInstance(
                    getContext(),
                    TextKey.GameListFragment_NoNetwork.ordinal(),
                    getString(StringResourceIds.txt_network_required_title),
                    String.format(
                            getString(StringResourceIds.txt_network_required_message),
                            GameApplication.getSoftwareNameFor(getContext()))));
        }
    }

    private void openAccountSettings() {
        ServiceLocator.getAnalytics().logEvent("game_action: account_Settings: button_pressed");
        ServiceLocator.getAnalytics().logSessionEvent("flows", "account_settings", "open", null, null, "1", null);
        if (getGameListListener() != null) {
            getGameListListener().onAccountSettingsRequested(this);
        }
    }

    public void onResumeRefresh() {
        // Runs only when a refresh is pending and the UI is ready. The flag is cleared even when
        // offline, so that refresh is dropped rather than kept.
        if (pendingResumeRefresh && uiReady) {
            pendingResumeRefresh = false; // reset now that refresh is being performed
            if (DeviceInfo.isNetworkAvailable(getContext()) && getGameListListener() != null) {
                getGameListListener().onRefreshRequested(this, true);
            }
        }
    }

    private static boolean isGameCompleted(long gameId) {
        return ServiceLocator2.getGameManager().isGameFinished(gameId);
    }

    private boolean handleDeepLink(Uri data) {
        // Returns true only when it started another activity. onCreate stores the result in
        // launchedFromUri, which stops onResume from starting ads.
        boolean launchingViewFragment = false;

        if (data != null) {
            // A link without the launch action parameter is ignored entirely.
            String action = data.getQueryParameter(LaunchAction.getLaunchExtraKey());
            if (action != null) {
                String data_fromWidget = data.getQueryParameter(GameLaunchSource.FromWidget.name());
                if (data_fromWidget != null) {
                    // Boolean.valueOf gives true only for "true", in any case; any other text sets
                    // fromWidget to false.
                    fromWidget = Boolean.valueOf(data_fromWidget);
                }
                String data_gameId = data.getQueryParameter(GameLaunchSource.GameId.name());
                if (data_gameId != null) {
                    try {
                        // An unparseable id is skipped, and the earlier value stays.
                        gameIdFromArgs = Long.valueOf(data_gameId);
                    } catch (NumberFormatException ignore) {

                    }
                }

                Class<?> loadClass = null;
                if (LaunchAction.Store.matchesAction(action)) {
                    loadClass = ActivityRegistry.getInstance().getStoreActivity();
                } else if (LaunchAction.Settings.matchesAction(action)) {
                    loadClass = ActivityRegistry.getInstance().getSettingsActivity();
                } else if (LaunchAction.UserAccountSettings.matchesAction(action)) {
                    loadClass = ActivityRegistry.getInstance().getUserAccountSettingsActivity();
                } else if (LaunchAction.FacebookContacts.matchesAction(action)) {
                    // The contacts screen opens only when a Facebook user exists; otherwise
                    // nothing launches and false is returned.
                    if (ServiceLocator.getFacebookFacade().getUser() != null) {
                        loadClass = ActivityRegistry.getInstance().getFacebookContactsActivity();
                    }
                } else if (LaunchAction.ShowCreateGame.matchesAction(action)) {
                    // ShowCreateGame opens the create-games screen and also keeps the sender data.
                    // CreateGame only keeps the data, so loadGames later prompts the player
                    // instead.
                    loadClass = ActivityRegistry.getInstance().getCreateGamesActivity();
                    senderId = data.getQueryParameter("sender_id");
                    senderName = data.getQueryParameter("sender_name");
                    createGameType = data.getQueryParameter("create_game_type");
                    createGameZTrackKey = data.getQueryParameter("create_game_ztrack_key");
                } else if (LaunchAction.CreateGame.matchesAction(action)) {
                    senderId = data.getQueryParameter("sender_id");
                    senderName = data.getQueryParameter("sender_name");
                    createGameType = data.getQueryParameter("create_game_type");
                    createGameZTrackKey = data.getQueryParameter("create_game_ztrack_key");
                }

                if (loadClass != null) {
                    Intent startIntent = new Intent(getActivity(), loadClass);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // pass on everything after the first query parameter
                    int launchOffset = data.getQuery().indexOf("&") + 1;
                    if (launchOffset > 0) {
                        startIntent.putExtra("LAUNCH_PARAMS", data.getQuery().substring(launchOffset));
                    }
                    // The new activity gets NEW_TASK and CLEAR_TOP, so it starts over any existing
                    // copy of that screen.
                    startActivity(startIntent);
                    launchingViewFragment = true;
                }
            }
        }

        return launchingViewFragment;
    }

    @Override
    public boolean isGameOver(WFGame game) {
        return ServiceLocator2.getGameManager().isGameOver(game);
    }

    @Override
    public void onResume() {
        super.onResume();

        gamesListView.resume();

        // A first sync or sSkipRefresh suppresses the ad before the readiness check below.
        if (sSkipRefresh || isFirstSync()) {
            adSuppressed = true;
        }

        if (isAdReady()) {
            // Resume and precache are forwarded only when the ad could actually be shown.
            prestitialAd.onResumeActivity();
            prestitialAd.precache();
        }

        gamesListView.refreshVisibleCells();
        // Visible cells refresh now, and the resume update runs 250 ms later.
        gamesListView.postDelayed(new ResumeUpdateRunnable(this), 250);

        // onPause subtracts this value to log time_in_games_list.
        resumeTime = System.currentTimeMillis();

        // Registered here and removed in onPause, so move callbacks arrive only while the fragment
        // is resumed.
        ServiceLocator2.getGameManager().addMoveListener(this);
        ServiceLocator2.getGameManager().onAppResumed();
        ServiceLocator2.getGameManager().save();
        // Uses gameIdFromArgs narrowed to int, which is -1 when no game id was kept.
        ServiceLocator.getNotificationService().cancelNotification(getContext(), (int)gameIdFromArgs);

        if (GameApplication.getGameTitleFor(getContext()) != null && WFAppConfig.shouldFetchConfig()) {
            ServiceLocator2.getPromoManager().refresh();
        }

        // With the game card view selected only friends are checked. The pending activity result,
        // the resume refresh, friend counts, ads and watch-to-earn logging all wait for a resume
        // where it is not selected.
        if(ServiceLocator2.getGameCardView().isSelected()){
            checkFriends(true);
        } else {

            if (hasPendingActivityResult) {
                consumeActivityResult();
            }

            // The resume refresh runs 100 ms later, after the activity result above has been
            // replayed.
            gamesListView.postDelayed(new ResumeRefreshRunnable(this), 100);

            loadFriendCounts();

            sSkipRefresh = false;
            // Ads start only when no deep link opened another screen and data sync is enabled;
            // onAdsStarted then lets a subclass react.
            if (!launchedFromUri && GameApplication.getInstance().isDataSyncEnabled()) {
                GameApplication.getInstance().startAds(getActivity());
                onAdsStarted();
            }

            // show/hide the watch to earn shelf based on the ad state
            gamesListView.setIsWatchToEarnShelfVisible(isWatchToEarnAvailable());
            // The shelf state and both logged types follow isWatchToEarnAvailable, which returns
            // false in this class.
            String type = isWatchToEarnAvailable() ? "available" : "unavailable";
            ServiceLocator.getAnalytics().logSessionEventWithTag("w2e", type, "w2e_shelf", null, null, null, null, null, false);
            type = isWatchToEarnAvailable() ? "w2eAvailable" : "w2eUnavailable";
            AdConfig gameConfig = GameApplication.getInstance().getInterstitialConfig();
            // The slot name comes from the interstitial config and is null when there is none.
            String optId = gameConfig != null ? ((MeldelixAdConfig) gameConfig).getAdSlotName() : null;
            ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", type, GameApplication.getInstance().getOptionalSecret(), adTrackingSource, AuthManager.getInstance().getAccountId(), optId, null, GameApplication.getInstance().getOptionalHost(), true);
        }
    }

    protected boolean isWatchToEarnAvailable() {
        return false;
    }

    @Override
    public boolean hasFreeGames() {
        return false;
    }

    protected void reloadGames(boolean forceRefreshCounts) {
        // only one reload runs at a time
        synchronized (this) {
            // A call made during a running reload is dropped, not queued, so its
            // forceRefreshCounts value is lost.
            if (loadingGames) {
                return;
            }
            loadingGames = true;
        }
        // The reload runs on a new plain thread, off the UI thread.
        new Thread(new ReloadGamesRunnable(this, forceRefreshCounts)).start();
    }

    protected void refreshIfStale(boolean force) {
        // Example: loaded 30 s ago with force false gives 30000 ≤ 60000, so only sound is
        // re-enabled. Loaded 90 s ago, or force true, posts StaleRefreshRunnable after 100 ms.
        if (lastLoadTime != null && System.currentTimeMillis() - lastLoadTime.getTime() <= 60000 && !force) {
            GameApplication.getInstance().setSoundEnabled(true);
        } else {
            gamesListView.postDelayed(new StaleRefreshRunnable(this), 100);
        }
        // Polling is scheduled on both paths.
        schedulePolling();
    }

    private void schedulePolling() {
        Context ctx = GameApplication.getInstance().getApplicationContext();
        // poll for moves when neither push nor ADM is available
        if (!PushAvailability.isPushAvailable(ctx) && !ADMAvailability.isADMSupported(ctx) && adTimer == null) {
            // Active polling is chosen when the game manager has active games, and idle polling
            // otherwise. Either timer is kept in adTimer.
            if (ServiceLocator2.getGameManager().hasActiveGames()) {
                adTimer = PollScheduler.getInstance().startActivePolling(getContext());
            }  else {
                adTimer = PollScheduler.getInstance().startIdlePolling(getContext());
            }
        }
    }

    protected void checkLapsedUser() {
        // Only players with at most the configured number of my-turn games are checked.
        if (ServiceLocator2.getGameDao().getMyTurnGames().size() <= WFAppConfig.getLapsedUserMaxMyTurnGamesTrigger()) {
            WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
            if (user != null) {
                WFMove move = ServiceLocator2.getMoveTable().getLastMoveByUser(user.getUserId());
                if (move != null) {
                    Date createdAt = move.getCreatedAt();
                    // The age is converted to seconds before comparing. For example, a last move
                    // 172,800,000 ms ago gives 172800 s.
                    if ((System.currentTimeMillis() - createdAt.getTime()) / 1000L
                            >= WFAppConfig.getLapsedUserThresholdSeconds()) {
                        // Marks the user lapsed, so isNotLapsed returns false until the next
                        // onStop.
                        lapsedUserDetected = true;
                        // Before the UI is ready, the prompt is deferred and shown from
                        // onSplashFinished.
                        if (uiReady) {
                            getGameListListener().onLapsedUser(this);
                        } else {
                            pendingLapsedPrompt = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes onResume: pauses the view and removes the move listener.
        gamesListView.pause();
        ServiceLocator2.getGameManager().removeMoveListener(this);

        if (adTimer != null) {
            // Cancelling and clearing the timer lets the next refreshIfStale schedule a new one.
            adTimer.cancel();
            adTimer = null;
        }

        if (prestitialAd != null) {
            // Dismisses the Progress dialog shown by refreshGames and suppresses the ad, which
            // makes isAdReady false.
            dismissDialog(TextKey.GameListFragment_Progress.ordinal());
            adSuppressed = true;
            prestitialAd.onPauseActivity();
        }

        ServiceLocator.getFacebookFacade().setAutoLogin(getContext(), false);
        // Logs the milliseconds since the last onResume.
        ServiceLocator.getAnalytics().logEventWithValue("time_in_games_list", Long.valueOf(System.currentTimeMillis() - resumeTime));
    }


    final void loadFriendCounts() {
        // Without a Facebook user both counts are zero.
        if (ServiceLocator.getFacebookFacade().getUser() == null) {
            friendsCount = 0;
            waitingCount = 0;
        } else {
            friendsCount = ServiceLocator2.getSessionManager().getFriendCount();
            waitingCount = ServiceLocator2.getSessionManager().getUserCount();
        }
    }

    protected List<WFSuggestedFriend> getSuggestedFriends() {
        // Called from onGameSetChanged when suggested friends are enabled; subclasses can override
        // where the list comes from.
        return ServiceLocator2.getFriendSuggester().getSuggestedFriends(2, true);
    }

    @Override
    public WFSuggestedFriend getFriendAt(int index) {
        // An index past the end gives null.
        return (suggestedFriends != null && index < suggestedFriends.size())
                ? suggestedFriends.get(index)
                : null;
    }

    @Override
    public void onSuggestedFriendClicked(GameListView view, WFSuggestedFriend friend) {
        // Stored so that onDialogPositive can create the game with this friend when the dialog is
        // accepted.
        this.suggestedFriend = friend;

        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.GameListFragment_SuggestedFriend.ordinal());
        builder.setTitle(getString(StringResourceIds.txt_suggested_friend_title));
        builder.setMessage(CrossPromoUtils.getSuggestedFriendMessage(getContext(), this.suggestedFriend));
        builder.setPositiveText(getString(StringResourceIds.txt_suggested_friend_yes));
        builder.setNegativeText(getString(StringResourceIds.txt_suggested_friend_no));
        showDialog(builder.build());
    }

    @Override
    public void sendInvite(GameListView view, long gameId, ResultCallback4<Void> callback) {
    }

    /**
     * List Data Source Interface
     */
    @Override
    public String getGameStatus(final WFGame game) {
        // A game with an update time shows how long ago its last move was; one without shows the
        // no-moves text.
        return game.getUpdatedAt() != null
                ? String.format(getString(StringResourceIds.txt_game_status_move_ago), game.lastMoveToString(this.getContext()))
                : getString(StringResourceIds.txt_game_status_no_moves_yet);
    }

    @Override
    public String getGameSubtitle(final WFGame game) {
        // A missing creation time, or one at or before the epoch, gives no subtitle.
        return (game.getCreatedAt() != null && game.getCreatedAt().getTime() > 0)
                ? DATE_FORMAT.format(game.getCreatedAt())
                : null;
    }

    @Override
    public int getGameListBackgroundColor() {
        return android.R.color.black;
    }

    @Override
    public int getCellResId(final int playerRank) {
        return 0;
    }

    @Override
    public String getEmptyText() {
        return GameApplication.getAppIdentifier(getContext());
    }

    @Override
    public String getCellTag(final int cellIndex) {
        return "";
    }

    @Override
    public int getGameCount() {
        // Returns 0 before the first load.
        return (myTurnGames == null)
                ? 0
                : myTurnGames.size();
    }



    @Override
    public WFGame getGameAt(final int index) {
        // Pairs used by the view: getGameCount/getGameAt read myTurnGames,
        // getCellCount/getListGameAt read waitingGames, and getSectionCount/getWaitingGameAt read
        // finishedGames. Each returns null past the end.
        return (myTurnGames != null && index < myTurnGames.size())
                ? myTurnGames.get(index)
                : null;
    }

    @Override
    public int getCellCount() {
        return (waitingGames == null)
                ? 0
                : waitingGames.size();
    }

    @Override
    public WFGame getListGameAt(final int index) {
        return (waitingGames != null && index < waitingGames.size())
                ? waitingGames.get(index)
                : null;
    }


    @Override
    public int getSectionCount() {
        return (finishedGames == null)
                ? 0
                : finishedGames.size();
    }

    @Override
    public WFGame getWaitingGameAt(final int index) {
        return (finishedGames != null && index < finishedGames.size())
                ? finishedGames.get(index)
                : null;
    }


    @Override
    public List<WFGame> getGames() {
        // A null list gives a new empty list. Otherwise the field itself is returned, so callers
        // hold the same list object.
        return (finishedGames == null)
                ? new ArrayList<WFGame>()
                : finishedGames;
    }

    @Override
    public List<WFGame> getActiveGames() {
        return (waitingGames == null)
                ? new ArrayList<WFGame>()
                : waitingGames;
    }


    @Override
    public List<WFGame> getFinishedGames() {
        // Returns myTurnGames, or a new empty list before the first load.
        return (myTurnGames == null)
                ? new ArrayList<WFGame>()
                : myTurnGames;
    }

    @Override
    public boolean isRefreshing() {
        return true;
    }

    public int getLayoutResId() {
        return R.layout.game_list_fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates without attaching to the container; subclasses can swap the layout through
        // getLayoutResId.
        View view = inflater.inflate(getLayoutResId(), container, false);

        gamesListView = (GameListView) view.findViewById(R.id.games_list_view);
        // This fragment serves as both the list's data source and its delegate.
        gamesListView.setDataSource(this);
        gamesListView.setDelegate(this);

        // Without a splash the UI is ready at once; with one, updateSplashState decides.
        if (shouldShowSplash()) {
            updateSplashState();
        } else {
            uiReady = true;
        }

        Activity activity = getActivity();

        if (activity != null) {
            ((GameApplication) activity.getApplication()).setAdsEnabled(true);
        }
        ServiceLocator.getTrackerListener().onEvent(getContext(), GameTypes.GAME_LIST);

        return view;
    }

    private boolean shouldShowSplash() {
        // Debug mode never shows the splash.
        if (ServiceLocator2.getDebugMode()) {
            return false;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return false;
        }

        // The splash is skipped when the analytics flag is off and ads are already enabled.
        if (!FeatureFlags.analyticsEnabled && ((GameApplication) activity.getApplication()).isAdsEnabled()) {
            return false;
        }

        ComponentName caller = activity.getCallingActivity();

        // we know the caller, if the caller's package is the same as ours, we don't want to re-show the splash
        if (caller != null && caller.getPackageName() != null && caller.getPackageName().equals(activity.getPackageName())) {
            return false;
        }

        // we were deep linked, go ahead and go to that (without showing splash)
        if (isDeepLinkIntent(activity.getIntent())) {
            return false;
        }

        return true;
    }

    private static boolean isDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        Uri data = intent.getData();

        if (data == null) {
            return false;
        }

        String action = data.getQueryParameter(LaunchAction.getLaunchExtraKey());

        // Only these four actions count. CreateGame and ShowCreateGame links still show the
        // splash.
        return LaunchAction.Store.matchesAction(action) ||
                LaunchAction.Settings.matchesAction(action) ||
                LaunchAction.UserAccountSettings.matchesAction(action) ||
                LaunchAction.FacebookContacts.matchesAction(action);
    }

    private void updateSplashState() {
        // With an override logo, uiReady stays false until onSplashFinished sets it.
        if (ImageOverrides.getInstance().hasOverride(CommonImages.AppSplashScreenLogo)) {
            gamesListView.postCellUpdate();
        } else {
            uiReady = true;
        }
    }

    /**
     * Hook called from onResume right after the application starts ads.
     */
    protected void onAdsStarted() {
    }

    /**
     * The application's ads follow this switch; subclasses add their own ad handling.
     */
    protected void onAdsEnabledChanged(boolean enabled) {
        // Without an attached activity the switch is ignored.
        Activity activity = getActivity();
        if (activity != null) {
            ((GameApplication) activity.getApplication()).setAdsEnabled(enabled);
        }
    }

    /**
     * Asked by a cold start's normal load. Returns true when a subclass showed a dialog of its own
     * at startup. The base list has none.
     */
    protected boolean shouldShowStartupDialog() {
        return false;
    }
}
