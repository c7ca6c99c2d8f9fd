/*
 * Runs the main game-list screen: onCreate wires views, preferences, the database and two server
 * connections, and startUpApp then either opens the login screen or loads the stored games. Games
 * read from the database go into the static mGameList, gameListChanged sorts them into your-move,
 * their-move and game-over lists, and buildListView turns those lists into Panel objects. Each
 * panel is held both in mGameListPanels and in the DisplayAdapter, and the two must stay in the
 * same order. Background syncs run in SyncService and report back through onReceiveResult, while
 * GameListHandler gets delayed messages that cancelMessages removes on pause. A news drop-down web
 * view and a news ticker are filled by worker threads that hand their results back on the UI
 * thread.
 */
package com.meldelix.hanging.menu;

import android.app.AlarmManager;
import com.meldelix.hanging.StatsTracker;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentavik.lib.ui.RentavikView;
import com.rentavik.lib.ui.IRentavikAdListener;
import com.meldelix.gwf.BitmapUtils;
import com.meldelix.gwf.ConsoleLog;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.FacebookFriend;
import com.meldelix.gwf.FacebookHelper;
import com.meldelix.gwf.FacebookUser;
import com.meldelix.gwf.Feature;
import com.meldelix.gwf.GameObserver;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.gwf.TutorialManager;
import com.meldelix.toybox.utils.DetachableResultReceiver;
import com.meldelix.hanging.OnAlarmReceiver;
import com.meldelix.hanging.R;
import com.meldelix.hanging.SyncService;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.GameOverActivity;
import com.meldelix.hanging.game.HangingActivity;
import com.meldelix.hanging.game.LoadedUsers;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordGameComparators;
import com.meldelix.hanging.game.WordUser;
import com.meldelix.hanging.game.handler.GameListHandler;
import com.meldelix.hanging.game.handler.HangingAvatarDataHandler;
import com.meldelix.hanging.game.handler.HangingUserDataHandler;
import com.meldelix.hanging.game.handler.ShowGameListener;
import com.meldelix.hanging.menu.panels.CopyrightPanel;
import com.meldelix.hanging.menu.panels.FacebookContactsPanel;
import com.meldelix.hanging.menu.panels.GamePanel;
import com.meldelix.hanging.menu.panels.Panel;
import com.meldelix.hanging.menu.panels.SupportPanel;
import com.meldelix.hanging.menu.panels.TwitterPanel;
import com.meldelix.hanging.menu.settings.AvatarActivity;
import com.meldelix.hanging.menu.settings.BaseActivity;
import com.meldelix.hanging.menu.settings.SettingsActivity;
import com.meldelix.hanging.menu.settings.WFFrameworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * The activity implements all of these listener interfaces itself, so one instance receives list
 * clicks and long clicks, touches, dialog keys, banner ad callbacks, animation ends, Facebook user
 * events, observer updates, sync results and game-launch callbacks.
 */
public class GameListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener,
		DetachableResultReceiver.Receiver, View.OnTouchListener, IRentavikAdListener, Animation.AnimationListener, DialogInterface.OnKeyListener,
		FacebookUser.FacebookUserListener, GameObserver.GameObserversListener, ShowGameListener {

	public static final int YOUR_MOVE_SECTION = 1;
	public static final int THEIR_MOVE_SECTION = 2;
	public static final int BANNER_SECTION = 0;
	public static final int GAME_OVER_SECTION = 3;
	public static final int CREATE_GAME_SECTION = 4;

	/**
	 * Values passed to displayCreateGameView; they only choose which analytics label is logged
	 * before the create-game screen opens.
	 */
	private static final int CREATE_GAME_BUTTON = 2;
	private static final int PLUS_ICON = 1;

	/**
	 * Popup ids kept in mPopupStatus by showCustomDialog and routed in onClick. They are separate
	 * from the ids given to showDialog/onCreateDialog, where 3 means the forced-reset progress
	 * dialog and not the upgrade prompt.
	 */
	private static final int DIALOG_MAX_GAMES = 1;
	private static final int DIALOG_NO_ACTIVE_NETWORK = 2;
	private static final int DIALOG_FORCE_UPGRADE = 3;
	private static final int DIALOG_TOS = 4;

	/**
	 * Index into mGameListPanels of the panel whose delete button is showing, set by
	 * onItemLongClick; -1 means none. It is only valid until buildListView rebuilds the panels.
	 */
	private static int iDeleteGamePosition = -1;
	private static Button mDeleteGameButton;

	/**
	 * trimGameList keeps at most this many finished, non-OOS games and hides the older ones.
	 */
	public static final int MAX_COMPLETED_GAMES = 10;

	/**
	 * Markers that checkForNewsUpdates looks for in the lines of the news page.
	 */
	static final String NEWSVIEW_NEWS_ID = "NewsView_NewsID";
	static final String NEWSVIEW_SHOULD_AUTO_SHOW = "NewsView_ShouldAutoShow";

	/**
	 * PS_GAMEOVER (0) makes showCustomDialog swap the button labels to Yes/No. It does not clash
	 * with the DIALOG_ ids, which run from 1 to 4.
	 */
	static final int PS_GAMEOVER = 0;
	static final int PS_TOOMANYGAMES = 4;

	private SharedPreferences mPrefs;
	private ServerConnection mConnection;
	/**
	 * A second connection, used only for the user-data request in attachToGameDelegateWithGame,
	 * while mConnection carries the avatar request.
	 */
	private ServerConnection mConnection2;
	private GameListHandler mGameListHandler;

	public WebView mNewsWebView = null;
	private NewsWebViewClient mNewsWebViewClient = null;

	private ConnectivityManager mConnectivityManager;
	private FacebookContactsPanel mFacebookContactsPanel;

	private NotificationManager mNotificationManager;
	private DetachableResultReceiver mReceiver;
	private Toast mToast;

	private Button mButtonNews;
	public Button mButtonNewsBadge;
	private Button mButtonTicker;
	private Button mButtonNewsDummy;
	private Button mButtonTickerDummy;

	private Button mButtonDismissWebView;

	Animation mAnimRollDown;
	Animation mAnimRollUp;

	private ArrayList<String> mNewsTickerURLs;
	private ArrayList<String> mNewsTickerURLsText;
	private ArrayList<Panel> mGameListPanels;
	private DisplayAdapter mDisplayAdapter;

	/**
	 * Index of the ticker entry on screen, into both ticker lists; -1 means none, and
	 * tickerButtonAction then does nothing.
	 */
	private int mCurrentNewsTickerIndex = -1;
	/**
	 * Volatile because the ticker thread writes it and cycleNewsTicker reads it on the UI thread.
	 * It starts true, so the ticker stays unchanged until the first download finishes.
	 */
	private volatile boolean mIsUpdatingNewsTicker = true;
	/**
	 * Time in milliseconds of the last ticker fetch; 0 means none has been made yet.
	 */
	private long mTickerUpdateDelay = 0L;

	private int mCurrentVersion;

	private ProgressBar mProgressBar;

	private AlertDialog mCustomDialog;
	private AlertDialog.Builder mBuilder;

	private EditText mEntry;
	private TextView mMessage;
	private TextView mTitle;
	private Button mCancel;
	private Button mOk;

	/**
	 * Set when SyncService reports result 1 and cleared by results 2 to 4. While it is true,
	 * backgroundSync starts no new sync.
	 */
	private boolean mSyncing;
	/**
	 * Copy of the "ForceDbReset" preference. While it is true, syncing, list reloads and
	 * pause-time saving are skipped.
	 */
	private boolean mForcedReset;

	/**
	 * Game whose user data and avatars are being fetched before its screen opens.
	 * executeFetchAvatars adds its opponent's id to the request.
	 */
	private WordGame mAsyncGameToLaunch;
	private WordGame mAttachingGame;

	private ListView mListView;

	View news = null;

	/**
	 * Load state of the news web view, set by NewsWebViewClient: 0 not loaded or failed, 1
	 * loading, 2 loaded.
	 */
	public int mNewsWebViewState = 0;
	/**
	 * mNewsId is the latest id parsed from the news page. mLastNewsId is the id the user last
	 * opened, stored as "last_news_id" and compared by showNews before clearing the badge.
	 */
	public int mNewsId = -1;
	public int mLastNewsId = -1;
	private boolean mCheckingNewsId = false;

	private boolean mShowNewsPressed = false;
	/**
	 * True when the your-move list holds a matchmaking game; it is passed to CreateGameActivity as
	 * "IsMatchMaking".
	 */
	private boolean mMatchMaking;
	private int mPopupStatus;

	private boolean mSessionGameDataUploaded;

	private Bitmap mDefaultFacebookImage;

	/**
	 * Last EULA id the user accepted, as stored in "last_eula_id". shouldShowTOS compares it with
	 * the current user's id.
	 */
	private long mLastEulaId = -1;
	private boolean mLoggingIntoFB = false;

	private boolean mShowGameOver = false;
	private boolean mHasClicked = false;

	/**
	 * Database version written into the current user's record by startUpApp when the saved version
	 * is lower.
	 */
	private int mCurrentDbVersion = 110;

	/**
	 * Request code of the last child activity that returned, or 15 after a pause. onResume skips
	 * its reload only when the value is 5, which is the login screen.
	 */
	private int mPreviousScreen = -1;

	/**
	 * True while a game screen is being opened. Clicks, touches, long clicks and a first back
	 * press are ignored, and onPause starts no sync.
	 */
	private boolean mLaunchingGame = false;
	/**
	 * True during the first sync after login. Loading then shows blocking dialog 1 instead of the
	 * small progress bar, and onPause starts no sync.
	 */
	private boolean mFirstTimeSync = false;

	private RentavikView mRentavikView;

	private boolean mFBLoginFromGameList = false;

	private ArrayList<WordGame> mYourMoveList;
	private ArrayList<WordGame> mTheirMoveList;
	private ArrayList<WordGame> mGameOverList;
	/**
	 * Static so that the static trimGameList can reach it. onCreate replaces it with a new list,
	 * so every instance shares the latest one.
	 */
	public static ArrayList<WordGame> mGameList;
	/**
	 * Static time of the last SyncService start, used by backgroundSync to space syncs. Resetting
	 * it to 0 after login lets the next sync start at once.
	 */
	private static long mLastSyncTime = 0L;
	public static final int MAX_NUMBER_OOS_REDOWNLOAD_TRIES = 2;

	/**
	 * Minimum gap in milliseconds between two real loads in loadGamesFromDatabase; calls made
	 * sooner are ignored.
	 */
	private static int LOADGAMES_DELAY = 2000;
	/**
	 * Maps the server id of each game seen in display state 8 to how many list rebuilds have seen
	 * it. gameListChanged re-requests a game only while its count is at most
	 * MAX_NUMBER_OOS_REDOWNLOAD_TRIES.
	 */
	public HashMap<Integer, Integer> mOOSGameList;

	public static boolean mFirstGetSkipDbSave = false;

	private static int iCurrentRematchOpponentID;
	private Button mGameOverButtonBarItem;
	private Button mCreateGameButtonBarItem;

	public boolean mLoadingFbAppFriends = false;
	private long lLastTimeLoadGames = 0;
	boolean showingNews = false;

	/**
	 * Next insert index for the three parallel popup lists filled by addGameOverPopup.
	 */
	private int iGameOverPopupCounter = 0;
	/**
	 * While true, checkGameOverGameId records game-over ids without queuing popups, so games
	 * already finished on the first load do not trigger notices.
	 */
	private boolean bFirstLoadGameOverServerIds = true;
	/**
	 * Server ids of finished games already seen; saved to preferences on pause and read back in
	 * buildGameOverList.
	 */
	private ArrayList<Integer> iGameOverServerIds;
	private ArrayList<String> sGameOverOpponentNames;
	private ArrayList<Integer> iGameOverTypes;
	private ArrayList<Integer> iGameOverOpponentIDs;

	/**
	 * Server ids sent back by the game screen (request 1). checkGameOverGameId queues no popup for
	 * these games.
	 */
	private static ArrayList<Integer> mReturningFromServerIds;

	static final int GAMEOVER_YOU_WON = 2;
	static final int GAMEOVER_THEY_WON = 3;
	static final int GAMEOVER_DRAW = 4;
	static final int PANEL_STATE_DEFAULT = 0;
	static final int PANEL_STATE_YOU_DECLINED = 1;
	static final int PANEL_STATE_DECLINED_YOU = 2;
	static final int PANEL_STATE_BEAT_YOU = 3;
	static final int PANEL_STATE_YOU_BEAT = 4;

	/**
	 * Objects used by later calls must exist before startUpApp runs at the end of this method.
	 * This includes the list fields, the panels, the adapter and mGameListHandler, because loading
	 * games rebuilds the list and may post server requests to that handler.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatsTracker.getInstance().logEvent("The application is being started");

		setContentView(R.layout.games_list);

		mConnection = new ServerConnection();
		mConnection2 = new ServerConnection();

		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		mPrefs = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
		mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);

		Feature.init(mPrefs);

		// Clears this flag at each start of the screen.
		mPrefs.edit().putBoolean("task_kill_check", false).commit();

		// Reads the saved game-over ids so that games already seen do not show popups again.
		buildGameOverList();
		mReceiver = new DetachableResultReceiver(new Handler());
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notifications that are showing once the game list is opened.
		mNotificationManager.cancelAll();
		mForcedReset = mPrefs.getBoolean("ForceDbReset", false);
		mLastNewsId = mPrefs.getInt("last_news_id", -1);

		mSessionGameDataUploaded = false;

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setVisibility(ProgressBar.GONE);

		mListView = (ListView) findViewById(R.id.listGames);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		mButtonNewsDummy = (Button) findViewById(R.id.buttonNewsDUMMY);

		mCreateGameButtonBarItem = (Button) findViewById(R.id.buttonHeaderCreateGame);
		mCreateGameButtonBarItem.setOnClickListener(this);

		mButtonTickerDummy = (Button) findViewById(R.id.buttonTickerDUMMY);
		mButtonDismissWebView = (Button) findViewById(R.id.dismissNewsWebView);
		mButtonDismissWebView.setOnClickListener(this);
		mButtonDismissWebView.setVisibility(View.GONE);
		mButtonDismissWebView.setBackgroundColor(0x88000000);

		mGameListPanels = new ArrayList<Panel>();

		// The layout ids passed here are never used for drawing, because DisplayAdapter.getView
		// returns each panel's own view.
		mDisplayAdapter = new DisplayAdapter(getApplicationContext(), R.layout.your_move_panel, R.id.textLogin);

		mGameList = new ArrayList<WordGame>();

		mGameOverList = new ArrayList<WordGame>();
		mYourMoveList = new ArrayList<WordGame>();
		mTheirMoveList = new ArrayList<WordGame>();

		if (mOOSGameList == null) {
			mOOSGameList = new HashMap<Integer, Integer>();
		}

		mNewsTickerURLs = new ArrayList<String>();
		mNewsTickerURLsText = new ArrayList<String>();

		CurrentUser.fbUser().setListener(this);

		SoundManager.init(getApplicationContext());
		TutorialManager.init(getApplicationContext());

		mFacebookContactsPanel = new FacebookContactsPanel(getApplicationContext(), 11);
		mFacebookContactsPanel.setNumFriendsPlaying(-1);

		determineVersion();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Initialises the database once, then acquires and at once releases it before any game or
		// user is read.
		DatabaseHelper.initializeDatabase(getApplicationContext());
		DatabaseHelper.acquire();
		DatabaseHelper.release();

		// Must be created before startUpApp, which can reach backgroundSync and gameListChanged,
		// and both post to this handler.
		mGameListHandler = new GameListHandler(this);

		// -1 means no particular game is opened after start-up.
		startUpApp(-1);

		mRentavikView = (RentavikView) findViewById(R.id.rentavik_banner_ad);
		mRentavikView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
		mRentavikView.setZoneId("YOUR_RENTAVIK_ZONE_ID");
		mRentavikView.setRentavikViewId("banner");
		mRentavikView.setPubTargetingParams("Millennial=1");
		mRentavikView.setRentavikAdListener(this);
		RentavikView.setLogLevel(7);

		// Placeholder picture that DisplayAdapter shows while a friend's real image is still
		// downloading.
		mDefaultFacebookImage = BitmapFactory.decodeResource(getResources(), R.drawable.facebook_blank);

		// Restores the account-update time that onPause saved under "last_update_gwf_account".
		FacebookHelper.setUpdateGWFAccountTime(mPrefs.getLong("last_update_gwf_account", 0));

		ConsoleLog.disableFilter("wwf_lifecycle");
		ConsoleLog.disableFilter("wwf");
		ConsoleLog.disableFilter("gwf_fb");
		ConsoleLog.disableFilter("jw");
		ConsoleLog.disableFilter("geoff");
		ConsoleLog.disableFilter("wwfSync");
		ConsoleLog.disableFilter("wwf_ad");
	}

	private void addWebView() {
		// Inflates the news stub only once. The non-null news field then acts as the flag that
		// showNews, hideNews, cycleNewsTicker, newsFinishedLoading and onTouch check before
		// touching these views.
		if (news == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.newsTabImage);
			stub.inflate();
			news = findViewById(R.id.newsTabImage);
			mNewsWebView = (WebView) findViewById(R.id.newsWebview);
			mNewsWebView.setBackgroundColor(0x00000000);
			mNewsWebViewClient = new NewsWebViewClient();
			mNewsWebView.setWebViewClient(mNewsWebViewClient);
			mNewsWebView.setVisibility(View.GONE);
			mNewsWebView.getSettings().setSupportZoom(false);

			mButtonNews = (Button) findViewById(R.id.buttonNews);
			mButtonNews.setOnClickListener(this);

			mButtonNewsBadge = (Button) findViewById(R.id.newsBadge);
			mButtonNewsBadge.setVisibility(View.GONE);

			mButtonTicker = (Button) findViewById(R.id.buttonTicker);
			mButtonTicker.setOnClickListener(this);

			// Roll-down moves the panel from 83% of its own height above its place down to its
			// place; roll-up does the reverse. Both take 500 ms and report to onAnimationEnd.
			mAnimRollDown = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, -0.83f, Animation.RELATIVE_TO_SELF, 0.00f);
			mAnimRollDown.setDuration(500);
			mAnimRollDown.setAnimationListener(this);
			mAnimRollUp = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 0.00f,
					Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, -0.83f);
			mAnimRollUp.setDuration(500);
			mAnimRollUp.setAnimationListener(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		StatsTracker.getInstance().logEvent("GamesListVC");
		StatsTracker.getInstance().logEvent("Application: Started");
		HashMap<String, String> params = new HashMap<String, String>();
		// hasFacebook is true when the Facebook user id is non-zero.
		params.put("hasFacebook", Boolean.toString(CurrentUser.fbUser().getId() != 0));
		params.put("GameType", WordGame.HANGING_GAME_STRING);
		StatsTracker.getInstance().logEventWithParams("Application: Confirmed session", params.toString());
		StatsTracker.getInstance().logSessionEventFlagged("session", "started", null, null, null, "1", null, false);
	}

	@Override
	public void onStop() {
		super.onStop();
		StatsTracker.getInstance().logSessionEventFlagged("session", "ended", null, null, null, "1", null, false);
		// With no signed-in user at stop, the session is logged as one where nobody was created or
		// logged in.
		if (CurrentUser.mCurrentUser == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("from_terminate", "YES");
			StatsTracker.getInstance().logEventWithParams("Application: The application was launched but no user was created or logged in.", params.toString());
			StatsTracker.getInstance().logEvent("Application: The application was launched but no user was created or logged in.");
		}
	}

	// Releases the banner view and the sound components
	protected void onDestroy() {
		mRentavikView.destroy();
		super.onDestroy();
		SoundManager.cleanUp();
	}

	// when the user hits back or switches to another activity we should cancel the toast
	public void onPause() {
		mRentavikView.onHideActivity();
		super.onPause();
		if (mToast != null) {
			mToast.cancel();
		}
		// Any value other than 5 lets the next onResume cancel the alarm and reload games.
		mPreviousScreen = 15;
		// Only with a signed-in user and no forced reset: saves the seen game-over ids and the
		// account time, stops the repeating alarm and pending handler messages, then starts a
		// type-3 sync. Type 3 only schedules the repeating alarm, so polling moves from the
		// handler to the alarm while the screen is away.
		if (CurrentUser.mCurrentUser != null && mForcedReset == false) {
			writeGameOverList();

			if (mPrefs != null) {
				mPrefs.edit().putLong("last_update_gwf_account", FacebookHelper.getUpdateGWFAccountTime()).commit();
			}

			cancelAlarm();
			cancelMessages();

			// Skipped while a game is launching or during the first sync, so no alarm is scheduled
			// then.
			if (mLaunchingGame == false) {
				if (hasActiveNetwork() && mFirstTimeSync == false) {
					backgroundSync(3);
				}
			}
		}
	}

	// When the user returns we should reset any pending UI elements
	public void onResume() {
		mRentavikView.onShowActivity();
		mHasClicked = false;
		super.onResume();

		CurrentUser.fbUser().setListener(this);

		// keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Returning from the login screen (5) keeps the alarm and messages, since the login flow
		// in onActivityResult starts its own sync.
		if (CurrentUser.mCurrentUser != null && mPreviousScreen != 5) {
			cancelAlarm();
			cancelMessages();
		}

		if (mPrefs != null) {
			// A forced reset set elsewhere is checked on every resume. The user is signed out of
			// Facebook, the database is wiped by SignOutTask, whose onPostExecute finishes this
			// activity, and progress dialog 3 is shown meanwhile.
			mForcedReset = mPrefs.getBoolean("ForceDbReset", false);
			if (mForcedReset == true) {
				StatsTracker.getInstance().logEvent("ForceDbReset");
				signOutFB();
				(new SignOutTask()).execute();
				// Forced reset progress dialog
				showDialog(3);
			} else {
				if (hasActiveNetwork()) {
					if (mFirstTimeSync == false) {
						// The banner is requested here only after the first sync; during the first
						// sync removeLoadingIcon requests it once loading ends.
						refreshBanner();
					}

					if (FacebookHelper.getInstance().isSessionValid()) {
						// When this feature is on, cached friend images are dropped on every
						// resume, and friend data is downloaded again when the last download is
						// more than a day (86,400,000 ms) old. mLoggingIntoFB makes
						// onDownloadInfoSuccess send the Facebook id to the server afterwards.
						mForceRedownloadFromFB = Feature.isActive("fb-refresh-friends-on-load");
						if (mForceRedownloadFromFB) {
							long now = System.currentTimeMillis();
							long then = mPrefs.getLong("last_download_from_fb_time", 0L);

							for (FacebookFriend f : CurrentUser.fbUser().mFacebookFriendList) {
								f.clearImage(false);
							}

							if (now - then > 1000 * 60 * 60 * 24) {
								// over 24 hours old, re-download from FB
								mPrefs.edit().putLong("last_download_from_fb_time", now).commit();
								mLoggingIntoFB = true;
								CurrentUser.fbUser().downloadInfo();
							}
							mForceRedownloadFromFB = false;
						} else if (CurrentUser.getFacebookWordsFriendCount() == 0) {
							loadFacebookUsers();
						}
					}

					if (mNotificationManager == null) {
						mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					}
					mNotificationManager.cancelAll();
					// The ticker fetch itself runs at most once an hour; see setNewsTickerFromURL.
					setNewsTickerFromURL("http://games.example/hangingwithfriends/hwf_news_ticker/tickerfreeandroid/news.jw");

					if (CurrentUser.mCurrentUser != null && mPreviousScreen != 5) {
						loadGamesFromDatabase();
						// A full sync (type 0, no wait) runs when the last one was more than
						// 10,000 ms ago. Otherwise type 2 waits for the long poll gap. For
						// example, resuming 4 s after the last update uses type 2, so with the
						// default 120 s gap nothing starts until 120 s after mLastSyncTime.
						long lastUpdateTime = mPrefs.getLong("last_update_time", 0L);
						long now = System.currentTimeMillis();
						if (now - lastUpdateTime > 10000) { // 10 seconds
							// Update the time on the pref file first in case this
							// crashes
							mPrefs.edit().putLong("last_update_time", now).commit();

							backgroundSync(0);
						} else {
							backgroundSync(2);
						}
					}
					shouldShowTOS();
				} else {
					// Without a network the dialog shows only OK, which finishes the activity in
					// onClick.
					showNoActiveNetworkDialog(false);
				}
			}
		}
	}

	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing, so the list stays
		// alive.
		moveTaskToBack(true);
	}

	/**
	 * Progress dialogs by id: 1 updating, 2 signing out, 3 forced reset, 4 creating a game, 5
	 * launching a game, 51 Facebook sign-in. None can be cancelled, and any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = null;
		switch (id) {
		case 1:
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.UpdatingFewMinutes));
			break;
		case 2:
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.signing_out));
			break;
		case 3:
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.FORCED_DB_RESET_MESSAGE));
			break;
		case 4:
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.CreatingGameStatus));
			break;
		case 5:
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.launching_game));
			break;
		case 51:
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.FacebookSignin));
			break;
		}
		return progressDialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void refreshBanner() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Provider", "Rentavik");
		StatsTracker.getInstance().logEventWithParams("BannerAds: requestAd - Unpausing", params.toString());
		StatsTracker.getInstance().logEventWithParams("BannerAds: refreshAd - Requesting Refresh", params.toString());

		// Sets the ad identifiers and listener again before each request, then posts message 600
		// for 40,000 ms later. cancelMessages removes that message on pause.
		mRentavikView.setPublisherId("YOUR_RENTAVIK_PUBLISHER_ID");
		mRentavikView.setZoneId("YOUR_RENTAVIK_ZONE_ID");
		mRentavikView.setRentavikViewId("banner");
		mRentavikView.setRentavikAdListener(this);
		mRentavikView.sendRequestForAd();
		mGameListHandler.sendEmptyMessageDelayed(600, 40000);
	}

	public void launchGame(WordGame aGame, boolean waitToStart) {
		// Matchmaking games are not opened; the launching flag is just cleared. Other games start
		// the user-data fetch, and the optional dialog 5 stays up until showGameScreen or
		// failToShowGameScreen dismisses it.
		if (!aGame.isMatchmaking()) {
			mAttachingGame = aGame;
			attachToGameDelegateWithGame(mAttachingGame);
			if (waitToStart) {
				showDialog(5);
			}
		} else {
			mLaunchingGame = false;
		}
	}

	private void determineVersion() {
		PackageInfo pi;
		try {
			// The version code is compared with the server's MinClientVersion in handleSyncResult;
			// 404 is used when the package cannot be looked up.
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			mCurrentVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			mCurrentVersion = 404;
		}
	}

	public void buildListView() {
		// Store previous selected position
		int savedPosition = mListView.getFirstVisiblePosition();
		View v = mListView.getChildAt(0);
		int savedListTop = (v == null) ? 0 : v.getTop();

		GamePanel game;
		clearListView();
		int matchMaking = 0;

		addYourMoveHeader();
		int tPlace;

		if (mYourMoveList.size() > 0) {
			for (int i = 0; i < mYourMoveList.size(); i++) {
				WordGame tGame = mYourMoveList.get(i);

				// tPlace marks a panel's place in its section: 1 first, 2 last, 0 middle, 3 only
				// one. Here the first test wins, so a single your-move game gets 1; for three
				// games the values are 1, 0, 2.
				if (i == 0) {
					tPlace = 1;
				} else {
					if (i == mYourMoveList.size() - 1) {
						tPlace = 2;
					} else {
						tPlace = 0;
					}
				}

				if (tGame.isMatchmaking()) {
					game = new GamePanel(getApplicationContext(), 24, tGame.mPrimaryKey, tPlace, tGame.mOpponentFbUid);
					game.setSearchingForOpponent();
					matchMaking++;
				} else {
					game = new GamePanel(getApplicationContext(), 20, tGame.mPrimaryKey, tPlace, tGame.mOpponentFbUid);
					setPanelName(game, tGame, PANEL_STATE_DEFAULT);
					game.setStartDate(tGame.mCreatedAt);
					if (tGame.mLastMoveDate == 0) {
						game.setLastMove(getString(R.string.NoMovesYet));
					} else {
						game.setLastMove(tGame.getMoveMessage(this));
					}
				}
				if (tGame.isOpponentWatching()) {
					game.showEyes();
				}
				game.setNumUnreadChats(tGame.mNumUnreadChats);
				mGameListPanels.add(game);
				mDisplayAdapter.add(game);

			}
		} else {
			// No your turn games

			if (mGameList.size() == 0) {
				game = new GamePanel(getApplicationContext(), 10, -1, 1, 0);
				mGameListPanels.add(game);
				mDisplayAdapter.add(game);
			} else {
				game = new GamePanel(getApplicationContext(), 8, -1, 1, 0);
				mGameListPanels.add(game);
				mDisplayAdapter.add(game);
			}
		}

		if (matchMaking > 0) {
			mMatchMaking = true;
		} else {
			mMatchMaking = false;
		}

		addFacebookPanel();
		if (WFFrameworkUtils.isTwitterSupported())
			addTwitterPanel();
		addAccountSettings();

		if (mTheirMoveList.size() > 0) {
			addTheirMoveHeader();
			for (int i = 0; i < mTheirMoveList.size(); i++) {
				WordGame tGame = mTheirMoveList.get(i);

				if (i == 0 && mTheirMoveList.size() == 1) {
					// single place
					tPlace = 3;
				} else {
					if (i == 0) {
						tPlace = 1;
					} else if (i == mTheirMoveList.size() - 1) {
						tPlace = 2;
					} else {
						tPlace = 0;
					}
				}
				game = new GamePanel(getApplicationContext(), 21, tGame.mPrimaryKey, tPlace, tGame.mOpponentFbUid);

				setPanelName(game, tGame, PANEL_STATE_DEFAULT);

				game.setStartDate(tGame.mCreatedAt);
				if (tGame.mLastMoveDate == 0) {
					game.setLastMove(getString(R.string.NoMovesYet));
				} else {
					game.setLastMove(tGame.getMoveMessage(this));
				}
				game.setNumUnreadChats(tGame.mNumUnreadChats);

				mGameListPanels.add(game);
				mDisplayAdapter.add(game);
				if (tGame.isOpponentWatching()) {
					game.showEyes();
				}
			}
		}

		if (mGameOverList.size() > 0) {
			boolean bOnlyOOS = true;
			// The game-over header is drawn only if at least one finished game is not an OOS game
			// in display state 8.
			for (int i = 0; i < mGameOverList.size(); i++) {
				WordGame tGame = mGameOverList.get(i);
				if (!(tGame.mIsOOS == true && tGame.mDisplayState == 8)) {
					bOnlyOOS = false;
					break;
				}
			}

			if (bOnlyOOS != true) {
				addGameOverHeader();
				for (int i = 0; i < mGameOverList.size(); i++) {
					WordGame tGame = mGameOverList.get(i);

					if (i == 0 && mGameOverList.size() == 1) {
						// single place
						tPlace = 3;
					} else if (i == 0) {
						tPlace = 1;
					} else if (i == mGameOverList.size() - 1) {
						tPlace = 2;
					} else {
						tPlace = 0;
					}

					// Branches are tried in this order: declined by you (23), declined you (22),
					// state 4 you beat (22), state 5 beat you (23), state 7 draw (23). A game that
					// fits none of them, such as one in state 8 that was not declined, gets no
					// panel.
					if (tGame.isDeclinedInviteFrom(CurrentUser.mCurrentUser)) {
						game = new GamePanel(getApplicationContext(), 23, tGame.mPrimaryKey, tPlace,
								tGame.mOpponentFbUid);

						setPanelName(game, tGame, PANEL_STATE_YOU_DECLINED);

						game.setStartDate(tGame.mCreatedAt);
						game.setGameOverString(GameListActivity.this, tGame, false);
						if (tGame.mIsOOS == true || tGame.mDisplayState == 8) {
							game.setOOS();
						}
						game.setNumUnreadChats(tGame.mNumUnreadChats);
						mGameListPanels.add(game);

						mDisplayAdapter.add(game);
					} else if (tGame.isDeclinedInviteFrom(null)) {
						game = new GamePanel(getApplicationContext(), 22, tGame.mPrimaryKey, tPlace,
								tGame.mOpponentFbUid);

						setPanelName(game, tGame, PANEL_STATE_DECLINED_YOU);

						game.setStartDate(tGame.mCreatedAt);
						game.setGameOverString(GameListActivity.this, tGame, true);
						if (tGame.mIsOOS == true || tGame.mDisplayState == 8) {
							game.setOOS();
						}
						game.setNumUnreadChats(tGame.mNumUnreadChats);
						mGameListPanels.add(game);

						mDisplayAdapter.add(game);
					} else if (tGame.mDisplayState == 4) {
						game = new GamePanel(getApplicationContext(), 22, tGame.mPrimaryKey, tPlace,
								tGame.mOpponentFbUid);

						setPanelName(game, tGame, PANEL_STATE_YOU_BEAT);

						game.setStartDate(tGame.mCreatedAt);
						game.setGameOverString(GameListActivity.this, tGame, true);
						if (tGame.mIsOOS == true || tGame.mDisplayState == 8) {
							game.setOOS();
						}
						game.setNumUnreadChats(tGame.mNumUnreadChats);
						mGameListPanels.add(game);

						mDisplayAdapter.add(game);
					} else if (tGame.mDisplayState == 5) {
						game = new GamePanel(getApplicationContext(), 23, tGame.mPrimaryKey, tPlace,
								tGame.mOpponentFbUid);

						setPanelName(game, tGame, PANEL_STATE_BEAT_YOU);

						game.setStartDate(tGame.mCreatedAt);
						game.setGameOverString(GameListActivity.this, tGame, false);
						if (tGame.mIsOOS == true || tGame.mDisplayState == 8) {
							game.setOOS();
						}
						game.setNumUnreadChats(tGame.mNumUnreadChats);
						mGameListPanels.add(game);

						mDisplayAdapter.add(game);

					} else if (tGame.mDisplayState == 7) {
						game = new GamePanel(getApplicationContext(), 23, tGame.mPrimaryKey, tPlace,
								tGame.mOpponentFbUid);
						game.setDrewWith(tGame.opponentName());
						game.setStartDate(tGame.mCreatedAt);
						if (tGame.mIsOOS == true || tGame.mDisplayState == 8) {
							game.setOOS();
						}
						game.setNumUnreadChats(tGame.mNumUnreadChats);
						mGameListPanels.add(game);

						mDisplayAdapter.add(game);
					}
				}
			}
		}

		addCreateGameButton();
		addCopyrightText();
		addSupportQuestionMark();

		// Display first tutorial page if we haven't seen it yet
		TutorialManager.displayTutorial(this, 1, new Runnable() {
			public void run() {
				startActivityForResult(new Intent(GameListActivity.this, AvatarActivity.class), 21);
			}
		});

		mListView.setAdapter(mDisplayAdapter);

		if (savedPosition >= 0)
			mListView.setSelectionFromTop(savedPosition, savedListTop);
	}

	public void setPanelName(GamePanel gp, WordGame aGame, int type) {
		// fbId stays 0 when the opponent is not among the loaded users, so the game's own opponent
		// name is used.
		long fbId = 0l;
		WordUser wu = LoadedUsers.findUserByServerId(aGame.mOpponentServerId);
		if (wu != null) {
			fbId = wu.mFbUid;
		}

		String opponentName;
		// A Facebook friend's name takes precedence over the name stored with the game when the
		// opponent is an app friend.
		if (CurrentUser.fbUser().isAppFriend(fbId)) {
			FacebookFriend friend = CurrentUser.fbUser().getFacebookFriendById(fbId);
			opponentName = friend.mName;
		} else {
			opponentName = aGame.opponentName();
		}

		switch (type) {
		case PANEL_STATE_YOU_DECLINED:
			gp.setYouDeclined(opponentName);
			break;
		case PANEL_STATE_DECLINED_YOU:
			gp.setDeclinedYou(opponentName);
			break;
		case PANEL_STATE_BEAT_YOU:
			gp.setBeatYou(opponentName);
			break;
		case PANEL_STATE_YOU_BEAT:
			gp.setYouBeat(opponentName);
			break;
		case PANEL_STATE_DEFAULT:
		default:
			gp.setOpponentName(opponentName);
			break;
		}
	}

	public void clearListView() {
		// Panels and adapter are cleared together because getView and the click handlers look up
		// mGameListPanels by adapter position.
		mGameListPanels.clear();
		mDisplayAdapter.clear();
		mDisplayAdapter.notifyDataSetChanged();
	}

	public void addYourMoveHeader() {
		GamePanel game = new GamePanel(getApplicationContext(), 1, -1, 3, 0);
		mGameListPanels.add(game);
		mDisplayAdapter.add(game);
	}

	public void addFacebookPanel() {
		// The one Facebook panel is reused on every rebuild; its state is refreshed before it is
		// added.
		updateFacebookPanel();
		mGameListPanels.add(mFacebookContactsPanel);
		mDisplayAdapter.add(mFacebookContactsPanel);
	}

	public void updateFacebookPanel() {
		// Shows a loading state while the app-friend list is being sent, the friend count with a
		// valid session, and -1 without one.
		if (mLoadingFbAppFriends) {
			mFacebookContactsPanel.setLoadingFriendsList();
		} else if (FacebookHelper.getInstance().isSessionValid()) {
			mFacebookContactsPanel.setNumFriendsPlaying(CurrentUser.getFacebookWordsFriendCount());
		} else {
			mFacebookContactsPanel.setNumFriendsPlaying(-1);
		}
	}

	public void addTwitterPanel() {
		TwitterPanel twitterPanel = new TwitterPanel(getApplicationContext(), 15);
		mGameListPanels.add(twitterPanel);
		mDisplayAdapter.add(twitterPanel);
	}

	public void addAccountSettings() {
		GamePanel game = new GamePanel(getApplicationContext(), 4, -1, 2, 0);
		mGameListPanels.add(game);
		mDisplayAdapter.add(game);
	}

	public void addTheirMoveHeader() {
		GamePanel game = new GamePanel(getApplicationContext(), 2, -1, 3, 0);
		mGameListPanels.add(game);
		mDisplayAdapter.add(game);
	}

	public void addGameOverHeader() {
		GamePanel game = new GamePanel(getApplicationContext(), 3, -1, 3, 0);
		mGameListPanels.add(game);
		mDisplayAdapter.add(game);
	}

	public void addCreateGameButton() {
		GamePanel game = new GamePanel(getApplicationContext(), 6, -1, 3, 0);
		mGameListPanels.add(game);
		mDisplayAdapter.add(game);
	}

	public void addCopyrightText() {
		CopyrightPanel copyrightPanel = new CopyrightPanel(getApplicationContext(), 7);
		mGameListPanels.add(copyrightPanel);
		mDisplayAdapter.add(copyrightPanel);
		if (CopyrightPanel.mLogo != null) {
			CopyrightPanel.mLogo.setOnClickListener(this);
		}
	}

	public void addSupportQuestionMark() {
		SupportPanel supportPanel = new SupportPanel(getApplicationContext(), 9);
		mGameListPanels.add(supportPanel);
		mDisplayAdapter.add(supportPanel);
		if (supportPanel.mSupport != null) {
			supportPanel.mSupport.setOnClickListener(this);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookHelper fbHelper = FacebookHelper.getInstance();
		// The Facebook helper sees every result first, so its own login results are handled
		// whatever the request code.
		fbHelper.onActivityResult(requestCode, resultCode, data);

		// Request codes started in this class: 1 game screen, 5 login, 6 create game, 10 account
		// settings, 14 terms, 17 Facebook contacts, 20 Twitter, 21 avatar.
		mPreviousScreen = requestCode;
		mLaunchingGame = false;

		// Try this here- no point in starting anything if we are going to kill it
		if (mPrefs != null) {
			mForcedReset = mPrefs.getBoolean("ForceDbReset", false);
		}
		// Request 21 is checked before the result code, so tutorial page 2 follows the avatar
		// screen even when it was cancelled.
		if (requestCode == 21) {
			TutorialManager.displayTutorial(this, 2);
		} else if (resultCode == RESULT_CANCELED) {
			// If we cancel on the very first one, kill ourselves
			if (requestCode == 5) {
				finish();
			}

		} else {
			// After a successful login, the EULA counts as accepted. mLastSyncTime is reset so the
			// sync starts at once, first-sync mode shows the blocking dialog, and avatars are
			// fetched and the news view is added.
			if (requestCode == 5) {
				acceptedTOS();
				mFirstTimeSync = true;
				mLastSyncTime = 0;
				mGameList.clear();
				updateFacebookInfo();
				startRetrieveWithInterval(2);
				executeFetchAvatars();
				addWebView();
			} else if (requestCode == 19) {
				// Nothing to reload for this request
			} else if (requestCode == 6) {
				if (mForcedReset == false) {
					// A positive "gameid" is the server id of the new game. The games are
					// reloaded, and the matching one is launched with dialog 5 while dialog 1 is
					// removed.
					int gameId = data.getIntExtra("gameid", -1);
					if (gameId > 0) {
						showDialog(1);

						loadGamesFromDatabase();
						for (WordGame tGame : mGameList) {
							if (tGame.mServerId == gameId) {
								addGame(tGame);
								launchGame(tGame, true);
							}
						}
						removeDialog(1);
					}
				}
			} else if (requestCode == 1) {
				if (mForcedReset == false) {
					if (data != null) {
						// Server ids of games played just now; checkGameOverGameId uses them to
						// skip game-over popups for these games.
						mReturningFromServerIds = data.getIntegerArrayListExtra("ServerId");
					}
					loadGamesFromDatabase();
				}
			} else if (requestCode == 14) {
				if (resultCode == RESULT_OK) {
					acceptedTOS();
				}
			} else if (requestCode == 17) {
				if (mForcedReset == false) {
					int gameId = data.getIntExtra("gameid", -1);
					if (gameId > 0) {
						showDialog(1);

						loadGamesFromDatabase();
						for (WordGame tGame : mGameList) {
							if (tGame.mServerId == gameId) {
								addGame(tGame);
								launchGame(tGame, true);
							}
						}
						removeDialog(1);
					}
				}
			} else if (requestCode == 10) {
				// The account settings screen asks for a rebuild with the custom result code 610.
				if (mForcedReset == false && resultCode == 610) {
					buildListView();
				}
			}
		}
	}

	// Where we receive background sync results
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Sync status codes: 1 started, 2 finished so games are reloaded, 3 finished with data
		// that may force an upgrade, 4 ended with only the spinner and flag cleared, 5 signs the
		// user out and wipes local data.
		switch (resultCode) {
		case 1:
			mSyncing = true;
			break;
		case 2:
			removeLoadingIcon();
			loadGamesFromDatabase();
			mSyncing = false;
			break;
		case 3:
			removeLoadingIcon();
			loadGamesFromDatabase();
			if (resultData != null) {
				handleSyncResult(resultData);
			}
			mSyncing = false;
			break;
		case 4:
			removeLoadingIcon();
			mSyncing = false;
			break;
		case 5:
			signOutFB();
			(new SignOutTask()).execute();
			break;
		}

	}

	public void signOutFB() {
		CurrentUser.fbUser().logout(this);
		FacebookHelper.clearSession(this);
	}

	public void handleSyncResult(Bundle data) {
		// A missing key reads as 0 and never triggers the upgrade prompt. Server 25 against
		// installed 24, for example, shows the forced-upgrade dialog.
		int minVersion = data.getInt("MinClientVersion");
		if (minVersion > mCurrentVersion) {
			showForceUpgradePrompt();
		}
	}

	public void loadGamesFromDatabase() {
		// Calls less than 2000 ms apart are ignored. Calls at 0 ms and 1500 ms run once; a call at
		// 2000 ms runs again.
		if (System.currentTimeMillis() - lLastTimeLoadGames >= LOADGAMES_DELAY) {
			lLastTimeLoadGames = System.currentTimeMillis();
			mGameList.clear();
			DatabaseHelper dbHelper = DatabaseHelper.acquire("GameListActivity - loadGamesFromDatabase");
			DatabaseHelper.openDatabase();
			Cursor row = DatabaseHelper.getGames();

			if (row != null) {
				while (row.moveToNext()) {
					WordGame game = new WordGame();
					game.loadFromDatabaseRow(row);
					// Duplicate rows are skipped through List.contains, which uses WordGame's
					// equals.
					if (!mGameList.contains(game)) {
						mGameList.add(game);
					}
				}
				row.close();
			}
			dbHelper.closeDatabase();

			DatabaseHelper.release("GameListActivity - loadGamesFromDatabase");
			// Extra finished games are trimmed before the split and rebuild in gameListChanged.
			trimGameList(false);
			gameListChanged();

			System.gc();
		}
	}

	public void startRetrieveWithInterval(int timerType) {
		// Without a network nothing is scheduled, not even the follow-up message 601.
		if (hasActiveNetwork()) {
			backgroundSync(timerType);
		}
	}

	public int gameListSort(WordGame g1, WordGame g2, Context context) {
		long lastMoveTime1 = g1.getLastMoveTime();
		long lastMoveTime2 = g2.getLastMoveTime();

		int result = 0;

		// matchmaking games always go first
		if (g1.isMatchmaking()) {
			result = -1;
		} else if (g2.isMatchmaking()) {
			result = 1;
		} else if (g1.isGameOver() && g2.isGameOver() == false) {
			// if g1 is over and g2 is not put at bottom
			result = 1;
		} else if (g1.isGameOver() == false && g2.isGameOver()) {
			// if g1 is not over and g2 is put on the top
			result = -1;
		}

		// if they are both over
		else if (g1.isGameOver() && g2.isGameOver()) {
			if (g1.mIsSuperOOS && g2.mIsSuperOOS == false) {
				result = 1;
			} else if (g1.mIsSuperOOS == false && g2.mIsSuperOOS) {
				result = -1;
			} else if (g1.mIsSuperOOS && g2.mIsSuperOOS) {
				result = 0;
			} else {
				// The arguments are reversed to get newest first: times 100 and 200 give
				// Long(200).compareTo(100) = 1, so g1 (100) sorts after g2.
				Long xlong = new Long(lastMoveTime2);
				result = xlong.compareTo(lastMoveTime1);
			}
		} else if (g1.isUsersTurnGL(CurrentUser.mCurrentUser) && g2.isUsersTurnGL(CurrentUser.mCurrentUser) == false) {
			// game one is users turn
			// bring to top of list
			result = -1;
		} else if (g1.isUsersTurnGL(CurrentUser.mCurrentUser) == false && g2.isUsersTurnGL(CurrentUser.mCurrentUser)) {
			// bring to bottom of list
			result = 1;
		} else {
			Long xlong = new Long(lastMoveTime2);
			result = xlong.compareTo(lastMoveTime1);
		}
		return result;
	}

	private void executeFetchAvatars() {
		ArrayList<Integer> userIds = new ArrayList<Integer>();
		// Needs a signed-in current user. The opponent of mAsyncGameToLaunch is added when a game
		// is pending, and the handler receives that game.
		userIds.add(CurrentUser.mCurrentUser.mServerId);
		if (mAsyncGameToLaunch != null) {
			userIds.add(mAsyncGameToLaunch.mOpponentServerId);
		}

		mConnection.getAvatars(WordGame.HANGING_GAME_STRING, userIds, new HangingAvatarDataHandler(mAsyncGameToLaunch, this));
	}

	public void attachToGameDelegateWithGame(WordGame a_game) {
		// Remembers the game so the avatar step and showGameScreen can use it after the user-data
		// reply arrives.
		mAsyncGameToLaunch = a_game;

		mConnection2.getHangingUserData(WordGame.HANGING_GAME_STRING, new HangingUserDataHandler(mAsyncGameToLaunch, this));

	}

	public void displayCreateGameView(int buttonId) {
		if (buttonId == PLUS_ICON) {
			StatsTracker.getInstance().logSessionEvent("flows", "game_creation", "plus_button", null, null, "1", null);
		} else {
			StatsTracker.getInstance().logSessionEvent("flows", "game_creation", "create_game_button", null, null, "1", null);
		}

		showCreateGameScreen();
	}

	// Model stuff
	public void addGame(WordGame aGame) {
		// A game whose server id is already listed returns here, with no re-sort and no sync.
		for (WordGame tGame : mGameList) {
			if (tGame.mServerId == aGame.mServerId) {
				return;
			}
		}
		Collections.sort(mGameList, WordGameComparators.DESCENDING_DATE_ORDER);
		// New matchmaking games poll with the short timer (type 1) and others with the long one
		// (type 2).
		if (aGame.isMatchmaking()) {
			startRetrieveWithInterval(1);
		} else {
			startRetrieveWithInterval(2);
		}
		gameListChanged();
	}

	public void gameStateChanged(WordGame aGame) {
		Collections.sort(mGameList, WordGameComparators.DESCENDING_DATE_ORDER);
		gameListChanged();
	}

	public static void trimGameList(boolean forceAll) {
		// Sorting newest first makes the count reach the oldest finished games last, so those are
		// the ones removed.
		Collections.sort(mGameList, WordGameComparators.DESCENDING_DATE_ORDER);

		ArrayList<WordGame> gamesToRemove = new ArrayList<WordGame>();
		int numGameOverGames = 0;
		for (WordGame game : mGameList) {
			// Parsed as (finished and not OOS) or forceAll. With 12 such games, the 11th and 12th
			// counted are removed; with forceAll every game is.
			if (game.isGameOver() && game.mIsOOS == false || forceAll) {
				numGameOverGames++;
				if (numGameOverGames > MAX_COMPLETED_GAMES || forceAll) {
					gamesToRemove.add(game);
				}
			}
		}

		// Removal runs in a second loop so mGameList is not changed while it is being iterated.
		for (WordGame game : gamesToRemove) {
			// State 9 keeps the game in the database but hides it, since gameListChanged skips
			// states 0 and 9.
			game.mDisplayState = 9;
			game.saveToDatabase();
			mGameList.remove(game);
		}
	}

	public void logoButtonAction() {
		StatsTracker.getInstance().logEvent("TappedLogo");
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/"));
		startActivity(i);
	}

	public void deleteGameAction() {
		// remove game.
		if (iDeleteGamePosition != -1 && mGameListPanels.get(iDeleteGamePosition).isAGamePanel()) {
			GamePanel gp = (GamePanel) mGameListPanels.get(iDeleteGamePosition);
			int pk = gp.getListId();
			if (pk > 0) {
				for (WordGame game : mGameList) {
					if (game.mPrimaryKey == pk) {
						// real game.
						game.mDisplayState = 9;
						game.saveToDatabase();
						mGameList.remove(game);
						gameListChanged();
						iDeleteGamePosition = -1;
						// Breaking right after the removal stops iteration of the list that was
						// just changed.
						break;
					}
				}
			}
		}
	}

	public void tickerButtonAction() {
		if (mCurrentNewsTickerIndex >= 0) {
			// get the url
			StatsTracker.getInstance().logSessionEventFlagged("in_game_comm_channels", "news", "ticker", "clicked", null, "1", null, false);
			StatsTracker.getInstance().logEvent("Ticker tapped");
			String url = mNewsTickerURLs.get(mCurrentNewsTickerIndex);

			// Only entries that contain an http, https or market scheme are opened; other ticker
			// lines do nothing when tapped.
			if (url.contains("http:") || url.contains("https:") || url.contains("market:")) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			}
		}
	}

	public void helpAction() {
		StatsTracker.getInstance().logEvent("TappedHelp");
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://games.example/hangingwithfriends/support/Hanging_With_Friends_Support.html"));
		startActivity(i);
	}

	private void addGameOverPopup(int iType, int iOpponentID, String sName) {
		// The three lists are created together and filled in step, so one index gives a popup's
		// type, opponent id and name.
		if (sGameOverOpponentNames == null) {
			sGameOverOpponentNames = new ArrayList<String>();
			iGameOverOpponentIDs = new ArrayList<Integer>();
			iGameOverTypes = new ArrayList<Integer>();
		}

		iGameOverTypes.add(iGameOverPopupCounter, iType);
		iGameOverOpponentIDs.add(iGameOverPopupCounter, iOpponentID);
		sGameOverOpponentNames.add(iGameOverPopupCounter, sName);
		iGameOverPopupCounter++;
	}

	private void checkGameOverGameId(WordGame game) {
		// Games in state 8 and games without an opponent are skipped. The id is recorded before
		// the suppression checks, so a suppressed game never gives a popup later.
		if (game.mDisplayState != 8) {
			if (game.mOpponent != null) {

				if (iGameOverServerIds == null) {
					iGameOverServerIds = new ArrayList<Integer>();
					bFirstLoadGameOverServerIds = true;
				}

				for (Integer existingId : iGameOverServerIds) {
					if (game.mServerId == existingId) {
						return;
					}
				}

				// game over game not seen, add to list of seen ids:
				iGameOverServerIds.add(game.mServerId);

				if (mReturningFromServerIds != null) {
					for (int i = 0; i < mReturningFromServerIds.size(); i++) {
						if (game.mServerId == mReturningFromServerIds.get(i)) {
							// We don't want all these popping up returning
							// from a game
							return;
						}
					}
				}

				// check if this is on first load of current server list- no
				// notification
				if (bFirstLoadGameOverServerIds == false) {
					// Popup notification
					if (game.mDisplayState == 4) {
						addGameOverPopup(2, game.mOpponent.mServerId, game.opponentName());
					} else if (game.mDisplayState == 5) {
						addGameOverPopup(3, game.mOpponent.mServerId, game.opponentName());
					} else if (game.mDisplayState == 7) {
						addGameOverPopup(4, game.mOpponent.mServerId, game.opponentName());
					}
				}
			}
		}
	}

	public void gameListChanged() {
		int count;
		// All three lists are rebuilt from mGameList on every call, so they never keep stale
		// entries.
		mGameOverList.clear();
		mYourMoveList.clear();
		mTheirMoveList.clear();

		for (WordGame tGame : mGameList) {
			tGame.getMovesForStatusMessage();

			// Games in state 0 or 9 go into no list and so get no panel.
			if (tGame.mDisplayState != 0 && tGame.mDisplayState != 9) {
				if (tGame.isGameOver() || tGame.mDisplayState == 8) {
					// Replay-pending games go to the your-move list, except for pass and play.
					if (tGame.isGameOver() && tGame.mDisplayState == 4 && tGame.isReplayPending(this)
							&& (tGame.isPassAndPlay() == false)) {
						// A won game awaiting a replay is shown as a your-move game, except in
						// pass-and-play.
						mYourMoveList.add(tGame);
					} else {
						mGameOverList.add(tGame);
						checkGameOverGameId(tGame);
						if (tGame.mDisplayState == 8) {
							// On the first sighting of an OOS game its local moves and chat rows
							// are deleted and its count set to 1; later rebuilds only increase the
							// count.
							if (mOOSGameList.containsKey(tGame.mServerId) == false) {
								// Delete all moves and chat messages:
								DatabaseHelper dbHelper = DatabaseHelper.acquire("SyncService - onHandleIntent");
								DatabaseHelper.openDatabase();
								DatabaseHelper.executeRawQuery("DELETE FROM Move WHERE gameID=" + tGame.mServerId);
								DatabaseHelper.executeRawQuery("DELETE FROM ChatMessage WHERE chatSessionId=" + tGame.mServerId);
								dbHelper.closeDatabase();
								DatabaseHelper.release();

								mOOSGameList.put(tGame.mServerId, 1);
							} else {
								Integer tCount = mOOSGameList.get(tGame.mServerId);
								tCount = tCount + 1;
								mOOSGameList.put(tGame.mServerId, tCount);
							}
						}
					}
				} else if (tGame.mDisplayState == 2 || tGame.mDisplayState == 3 || tGame.isMatchmaking()) {
					if (tGame.isMatchmaking()) {
						mYourMoveList.add(tGame);
					} else if (tGame.isUsersTurnGL(CurrentUser.mCurrentUser)) {
						mYourMoveList.add(tGame);
					} else {
						mTheirMoveList.add(tGame);
					}
				}
			}

		}

		// Cleared after the first full pass, so later passes may queue game-over popups.
		bFirstLoadGameOverServerIds = false;

		// Your-move games are shown oldest first, while trimGameList keeps mGameList newest first.
		Collections.sort(mYourMoveList, WordGameComparators.ASCENDING_DATE_ORDER);

		if (!mSessionGameDataUploaded) {
			count = mYourMoveList.size() + mTheirMoveList.size();
			mSessionGameDataUploaded = true;
		}

		buildListView();

		// A fresh copy of each OOS game is requested while its count is at most 2. A game on its
		// third rebuild has count 3 and is not requested again.
		if (mOOSGameList != null && !mOOSGameList.isEmpty()) {

			Set<Integer> keys = mOOSGameList.keySet();
			Integer[] idInt = new Integer[keys.size()];
			idInt = keys.toArray(idInt);

			ServerConnection serverConn = new ServerConnection();
			int tempGameID;
			for (int a = 0; a < idInt.length; a++) {
				tempGameID = idInt[a];
				if (mOOSGameList.get(tempGameID) <= MAX_NUMBER_OOS_REDOWNLOAD_TRIES) {
					serverConn.getSingleGame(tempGameID, mGameListHandler);
				}
			}
		}
	}

	public void showGameScreen(WordGame wordGame) {
		// Send updated stats:
		StatsTracker.getInstance().logSessionEventFlagged("session_stats", "games_opened", null, null, null, null, null, false);

		// Opens the game screen at once, without the user-data and avatar steps.
		mLaunchingGame = true;

		Intent i = new Intent(GameListActivity.this, HangingActivity.class);
		i.putExtra("PrimaryKey", wordGame.mPrimaryKey);
		i.putExtra("IsBeingObserved", wordGame.isOpponentWatching());
		startActivityForResult(i, 1);
	}
	
	public void showGameOverScreen(WordGame wordGame) {
		mLaunchingGame = false;
		// Makes the later showGameScreen(int, boolean) call open the game-over screen instead of
		// the game.
		mShowGameOver = true;
		mAsyncGameToLaunch = wordGame;
		executeFetchAvatars();
	}

	public void failToShowGameScreen() {
		try {
			// dismissDialog throws if dialog 5 was never shown, so the exception is ignored.
			dismissDialog(5);
		} catch (Exception e) {
			// We might have to dodge a bullet if this thing is already gone.
		}

		mLaunchingGame = false;
		mHasClicked = false;
	}

	public void showGameScreen(int gamePrimaryKey, boolean afterFetchAvatars) {
		// true only runs the avatar fetch; false dismisses the launch dialog and opens a screen.
		if (afterFetchAvatars) {
			executeFetchAvatars();
		} else {
			try {
				dismissDialog(5);
			} catch (Exception e) {
				// We might have to dodge a bullet if this thing is already "gone".
			}
			
			if(mShowGameOver == false){
				mLaunchingGame = true;
				Intent i = new Intent(GameListActivity.this, HangingActivity.class);
				i.putExtra("PrimaryKey", gamePrimaryKey);
				startActivityForResult(i, 1);
			} else {
				// The game-over screen is started without a result, so mLaunchingGame stays false
				// and the flag is reset for the next launch.
				Intent i = new Intent(GameListActivity.this, GameOverActivity.class);
				i.putExtra("PrimaryKey", gamePrimaryKey);
	
				startActivity(i);
				
				mShowGameOver = false;
			}
		}
	}

	public void showCreateGameScreen() {
		StatsTracker.getInstance().logSessionEventFlagged("flows", "game_creation", "create_game_button", null, null, "1", null, false);

		Intent i = new Intent(GameListActivity.this, CreateGameActivity.class);
		// The matchmaking flag lets the create screen know a search is already running.
		i.putExtra("IsMatchMaking", mMatchMaking);

		startActivityForResult(i, 6);
	}

	public void showFacebookContactsScreen() {
		if (FacebookHelper.getInstance().isSessionValid()) {
			Log.i("geoff", "showFacebookContactsScreen");
			Intent fbcontacts = new Intent(GameListActivity.this, FacebookContactsActivity.class);
			startActivityForResult(fbcontacts, 17);
		} else {
			// Without a valid session the Facebook login starts, and onLoginSuccess continues the
			// flow.
			StatsTracker.getInstance().logSessionEvent("flows", "fb_connect", "fb_cell", "login_started", null, "1", null);
			CurrentUser.fbUser().setListener(this);
			CurrentUser.fbUser().login(this);
		}
	}

	public void showTwitterScreen() {
		StatsTracker.getInstance().logEvent("Twitter button tapped");
		Intent twitterStuff = new Intent(GameListActivity.this, TwitterActivity.class);
		startActivityForResult(twitterStuff, 20);
	}

	public void showSettingsScreen() {
		Intent create = new Intent(GameListActivity.this, SettingsActivity.class);
		startActivity(create);
	}

	public void showAccountSettingsScreen() {
		StatsTracker.getInstance().logSessionEvent("flows", "account_settings", "open", null, null, "1", null);
		Intent create = new Intent(GameListActivity.this, AccountSettingsActivity.class);

		// Needs a signed-in user. The user's server id goes into the settings address and the
		// encoded auth token is passed along; the result comes back as request 10.
		String settingsUrl = "http://hanging.games.example/users/" + CurrentUser.mCurrentUser.mServerId + "/edit?game_type=WordGame";
		create.putExtra("SettingsUrl", settingsUrl);
		create.putExtra("AuthToken", CurrentUser.mCurrentUser.mEncodedAuthentication);
		startActivityForResult(create, 10);
	}

	public void showLoginScreen() {
		// Set before the login screen so that the sync started after login uses the blocking
		// dialog.
		mFirstTimeSync = true;
		Intent i = new Intent(GameListActivity.this, UserLoginActivity.class);
		startActivityForResult(i, 5);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		// Item 12 signs out with progress dialog 2. SignOutTask finishes the activity when it is
		// done.
		if (item.getItemId() == 12) {
			(new SignOutTask()).execute();
			showDialog(2);

			handled = true;
		}

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Signs out in the background by clearing loaded users, wiping the database, dropping the
	 * current user and resetting the sync and reset preferences; the UI thread then clears the
	 * cache and closes the screen.
	 */
	public class SignOutTask extends AsyncTask<Object, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Object... arg0) {
			LoadedUsers.clearLoadedUsers();
			DatabaseHelper dbHelper = DatabaseHelper.acquire("SignOutTask");
			dbHelper.wipeDatabase();
			DatabaseHelper.release("SignOutTask");

			CurrentUser.setCurrentUser(null);

			SharedPreferences prefs = GameListActivity.this.getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
			// Resetting "last_update_time" makes the next resume run a full sync, and clearing
			// "ForceDbReset" stops the reset from repeating.
			prefs.edit().putLong("last_update_time", 0).commit();
			prefs.edit().putBoolean("ForceDbReset", false).commit();

			cancelAlarm();
			cancelMessages();

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread after the wipe. Finishing here also ends the forced-reset path
			// started in onResume.
			deleteCache(getApplicationContext());
			finish();
		}
	}

	public static void deleteCache(Context context) {
		// Any error while clearing the cache is ignored.
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	public static boolean deleteDir(File dir) {
		// Deletes depth first and stops at the first child that cannot be deleted, returning
		// false. The result is otherwise that of deleting the directory itself, so a plain file is
		// simply deleted.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir != null ? dir.delete() : false;
	}

	public void flipNews() {
		// Toggles on showingNews, which is set only once a page has rolled down.
		if (showingNews == false) {
			StatsTracker.getInstance().logSessionEvent("in_game_comm_channels", "news", "dropdown", "viewed", "manual", "1", null);
			showNews();
		} else {
			hideNews();
		}
	}

	public void showNews() {
		if (news != null) {
			mButtonNews.setTextColor(0xffffffff);
			mButtonNewsDummy.setTextColor(0xffffffff);
			mShowNewsPressed = true;

			mButtonDismissWebView.setVisibility(View.VISIBLE);

			// Opening the news clears the badge and records the current id as seen when it is
			// newer than the stored one.
			if (mButtonNewsBadge.getVisibility() == View.VISIBLE) {
				mButtonNewsBadge.setVisibility(View.GONE);
				if (mPrefs != null && mNewsId > mLastNewsId) {
					mPrefs.edit().putInt("last_news_id", mNewsId).commit();
					mLastNewsId = mNewsId;
				}
			}

			// A loaded page (2) rolls down at once. An unloaded one (0) starts loading, and
			// onPageFinished rolls it down because mShowNewsPressed is set. While loading (1)
			// nothing more is done.
			if (mNewsWebViewState == 2) {
				StatsTracker.getInstance().logEvent("News shown");
				newsFinishedLoading(true);
			} else if (mNewsWebViewState == 0) {
				mNewsWebView.loadUrl("http://games.example/hangingwithfriends/hwf_news_dropdown/newsfreeandroid/");
			}
		}
	}

	public void hideNews() {
		if (news != null) {
			showingNews = false;
			mButtonDismissWebView.setVisibility(View.GONE);
			// The web view stays visible during the roll-up and is hidden in onAnimationEnd.
			news.startAnimation(mAnimRollUp);
			mButtonNews.setText(R.string.NEWS);
			mButtonNewsDummy.setText(R.string.NEWS);
		}
	}

	/**
	 * Tracks the news page's load state in mNewsWebViewState and finishes any pending open once
	 * the page has loaded.
	 */
	public class NewsWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (mShowNewsPressed == true) {
				newsFinishedLoading(true);
			}
			mProgressBar.setVisibility(ProgressBar.GONE);
			mNewsWebViewState = 2;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Going back to 0 makes the next showNews load the page again.
			mNewsWebViewState = 0;
			mProgressBar.setVisibility(ProgressBar.GONE);
			newsFinishedLoading(false);
			hideNews();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mNewsWebViewState = 1;
			mProgressBar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// While the news is shown, links open outside the app; before that the view loads them
			// itself.
			if (showingNews == true) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
				return true;
			} else {
				return false;
			}
		}
	}

	public void newsFinishedLoading(boolean success) {
		if (news != null) {
			// Only a successful load rolls the panel down. Text colours and the pressed flag are
			// reset either way.
			if (success == true) {
				showingNews = true;
				mNewsWebView.setVisibility(View.VISIBLE);
				news.startAnimation(mAnimRollDown);
				mButtonNews.setText(R.string.CLOSE);
				mButtonNewsDummy.setText(R.string.CLOSE);
			}
			mButtonNews.setTextColor(0xff000000);
			mButtonNewsDummy.setTextColor(0xff000000);
			mShowNewsPressed = false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is swallowed while a game launches, so the screen cannot be left
		// mid-launch.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mLaunchingGame) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {

		if (mLaunchingGame == false) {
			SoundManager.playSound(SoundManager.SoundId.sfx_click2);

			if (v.getId() == R.id.buttonNews) {
				StatsTracker.getInstance().logSessionEventFlagged("in_game_comm_channels", "news", "dropdown", "viewed", null, "1", null, false);
				flipNews();
			} else if (v.getId() == R.id.buttonTicker) {
				tickerButtonAction();
			} else if (v.getId() == R.id.dismissNewsWebView) {
				hideNews();
				if (mProgressBar.getVisibility() == ProgressBar.VISIBLE) {
					mProgressBar.setVisibility(ProgressBar.GONE);
				}
			} else if (v.getId() == R.id.buttonHeaderCreateGame) {
				StatsTracker.getInstance().logSessionEventFlagged("flows", "game_creation", "plus_button", null, null, "1", null, false);
				displayCreateGameView(PLUS_ICON);
			} else if (v.getId() == R.id.imageLogo) {
				logoButtonAction();
			} else if (v.getId() == R.id.buttonOkCustom) {
				// The upgrade dialog stays open, so the user can only go to the store or the
				// upgrade page.
				if (mPopupStatus != DIALOG_FORCE_UPGRADE) {
					mCustomDialog.dismiss();
				}

				if (mPopupStatus == DIALOG_FORCE_UPGRADE) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.example.hanging&referrer=utm_source%3Dforcedupgrade%26utm_medium%3Dinapp%26utm_campaign%3D00316"));
						startActivity(i);
					} catch (Exception e) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://games.example/hangingwithfriends/android/upgradefree.html"));
						startActivity(i);
					}
				} else if (mPopupStatus == DIALOG_NO_ACTIVE_NETWORK) {
					finish();
				} else if (mPopupStatus == DIALOG_TOS) {
					acceptedTOS();
				}
			} else if (v.getId() == R.id.buttonCancelCustom) {
				mCustomDialog.dismiss();
				// Retry hides the dialog and runs start-up again, which shows the dialog again if
				// there is still no network.
				if (mPopupStatus == DIALOG_NO_ACTIVE_NETWORK) {
					showLoadingIcon();
					startUpApp(-1);
					removeLoadingIcon();
				} else if (mPopupStatus == DIALOG_TOS) {
					launchTOS();
				}
			}
		}
	}

	/**
	 * Always returns true, so these touches are consumed. A tap on a link in the news view opens
	 * it outside the app, a press on the delete button removes that game, and any other view
	 * closes the news.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (mLaunchingGame == false) {
			if (v.getId() == R.id.newsWebview) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (news != null) {

						if (mNewsWebView.onTouchEvent(event)) {
							WebView.HitTestResult result = mNewsWebView.getHitTestResult();
							if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getExtra())));
							}
						}
					}
				}
			} else if (v.getId() == R.id.buttonDelete) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					deleteGameAction();
				}
			} else {
				hideNews();
			}
		}
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While the news is open, a list tap only closes it.
		if (showingNews == true) {
			hideNews();
		} else {

			if (mLaunchingGame == false) {
				hideDeleteGames();
				SoundManager.playSound(SoundManager.SoundId.sfx_click2);
				// Panel types: 6 and 10 create a game, 14 settings, 11 Facebook, 15 Twitter, 4
				// account row, 22, 23 and 25 finished games, 20 and 21 active games. mHasClicked
				// blocks double taps until onResume or failToShowGameScreen resets it.
				int panelType = mGameListPanels.get(position).getType();

				if (panelType == 6 || panelType == 10) {
					displayCreateGameView(CREATE_GAME_BUTTON);
				} else if (panelType == 14) {
					showSettingsScreen();
				} else if (panelType == 11) {
					showFacebookContactsScreen();
				} else if (panelType == 15) {
					StatsTracker.getInstance().logSessionEvent("tweeter", "clicked", "", "", "", "", null);
					showTwitterScreen();
				} else if (panelType == 4) {
					if (!mHasClicked) {
						mHasClicked = true;
						showSettingsScreen();
					}
				} else if (panelType == 23 || panelType == 22 || panelType == 25) {
					// gameOver tapped
					StatsTracker.getInstance().logSessionEvent("flows", "completed_games", "view", null, null, "1", null);
					gamePanelClicked(position);
				} else if (panelType == 21 || panelType == 20) {
					gamePanelClicked(position);
				}
			}
		}
	}

	private void gamePanelClicked(int position) {
		if (!mHasClicked) {
			mHasClicked = true;
			// The spinner stays on when a launch starts, since the method returns then; every
			// other path hides it.
			GamePanel gp = (GamePanel) mGameListPanels.get(position);
			gp.showSpinner();
			int pk = gp.getListId();
			if (pk > 0) {
				for (WordGame game : mGameList) {
					if (game.mPrimaryKey == pk) {
						// An OOS game is not opened; its panel is marked OOS instead.
						if (game.mIsOOS == false) {
							// real game.
							// attach delegate and go to game!
							if (hasActiveNetwork()) {
								mLaunchingGame = true;
								// If a game is game over, bring game over
								// screen, otherwise go to game
								if (game.isGameOver()) {
									// A won game awaiting a replay goes back into play, and other
									// finished games show the game-over screen.
									if (game.mDisplayState == 4 && game.isReplayPending(this)
											&& (game.isPassAndPlay() == false)) {
										launchGame(game, false);
									} else {
										showGameOverScreen(game);
									}
								} else {
									launchGame(game, false);
								}
							} else {
								gp.hideSpinner();
								showNoActiveNetworkDialog(false);
							}
							return;
						} else {
							gp.hideSpinner();
							gp.setOOS();
						}
					}

				}
			}
			gp.hideSpinner();
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
		if (mLaunchingGame == false) {
			int panelType = mGameListPanels.get(position).getType();

			// Only finished-game panels can be deleted. Other delete buttons are hidden first so
			// one is shown at a time, and the button's touches go to onTouch.
			if (panelType == 23 || panelType == 22 || panelType == 25) {
				hideDeleteGames();
				GamePanel gp = (GamePanel) mGameListPanels.get(position);
				gp.showDeleteButton();
				// delete game here
				iDeleteGamePosition = position;
				handled = true;

				mDeleteGameButton = gp.getDeleteButton();
				mDeleteGameButton.setOnTouchListener(this);
			}
		}
		return handled;
	}

	private void hideDeleteGames() {
		// Runs on every tap too, so a delete button left open by a long press closes on the next
		// click.
		for (int i = 0; i < mGameListPanels.size(); i++) {
			if (mGameListPanels.get(i).isAGamePanel()) {
				GamePanel gp = (GamePanel) mGameListPanels.get(i);
				mDeleteGameButton = gp.getDeleteButton();
				if (mDeleteGameButton != null) {
					mDeleteGameButton.setOnClickListener(null);
				}
				gp.hideDeleteButton();
			}
		}
	}

	public boolean hasActiveNetwork() {
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		// Any active network counts as available.
		return mConnectivityManager.getActiveNetworkInfo() != null;
	}

	public void showNoActiveNetworkDialog(boolean showCancelButton) {
		showCustomDialog(DIALOG_NO_ACTIVE_NETWORK, getString(R.string.NetworkRequiredTitle), getString(R.string.NetworkRequiredMessage), true,
				showCancelButton, false);
	}

	public void showForceUpgradePrompt() {
		showCustomDialog(DIALOG_FORCE_UPGRADE, getString(R.string.FORCED_UPDATE_TITLE), getString(R.string.FORCED_UPDATE_MESSAGE), true, false, false);
	}

	public void showTOSDialog() {
		// only want one of these TOS msg on a time.
		if (isCustomDialogShowing() == false) {
			showCustomDialog(DIALOG_TOS, getString(R.string.EULA_IS_NEW_TITLE), getString(R.string.EULA_IS_NEW_MSG), true, true, false);
		}
	}

	public void shouldShowTOS() {
		// The default is 0. A stored -1 only records the user's EULA id without asking. Otherwise
		// the prompt appears when the user's id is higher, so stored 3 and user 5 show the dialog.
		mLastEulaId = mPrefs.getLong("last_eula_id", 0);
		if (CurrentUser.mCurrentUser != null) {
			if (mLastEulaId == -1) {
				if (CurrentUser.mCurrentUser.mEulaId > 0) {
					mPrefs.edit().putLong("last_eula_id", CurrentUser.mCurrentUser.mEulaId).commit();
				}
			} else if (mLastEulaId < CurrentUser.mCurrentUser.mEulaId && CurrentUser.mCurrentUser.mEulaId > 0) {
				showTOSDialog();
			}
		}
	}

	public void acceptedTOS() {
		StatsTracker.getInstance().logEvent("User Accepted EULA");
		if (CurrentUser.mCurrentUser != null) {
			mLastEulaId = CurrentUser.mCurrentUser.mEulaId;
		} else {
			// With no signed-in user the current time in milliseconds is stored instead.
			mLastEulaId = System.currentTimeMillis();
		}
		mPrefs.edit().putLong("last_eula_id", mLastEulaId).commit();
	}

	public void launchTOS() {
		StatsTracker.getInstance().logEvent("User Chose to view EULA");
		Intent i = new Intent(GameListActivity.this, TOSActivity.class);
		// A RESULT_OK from the terms screen (request 14) counts as acceptance.
		startActivityForResult(i, 14);
	}

	public void showCustomDialog(int popup, String title, String message, boolean showOk, boolean showCancel, boolean cancelable) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog, null);

		// A new dialog is built on every call and the one already showing is dismissed, so only
		// one custom dialog exists at a time.
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setOnKeyListener(this);
		mTitle = (TextView) layout.findViewById(R.id.textTitle);
		mEntry = (EditText) layout.findViewById(R.id.editText);
		mMessage = (TextView) layout.findViewById(R.id.textMessage);
		mCancel = (Button) layout.findViewById(R.id.buttonCancelCustom);
		mOk = (Button) layout.findViewById(R.id.buttonOkCustom);
		// An empty title hides the title view.
		if (title.compareTo("") == 0) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setText(title);
		}
		mMessage.setText(message);
		mMessage.setTextSize(16f);

		mEntry.setVisibility(View.GONE);
		if (showOk) {
			mOk.setOnClickListener(this);
		} else {
			mOk.setVisibility(View.GONE);
		}

		if (showCancel) {
			mCancel.setOnClickListener(this);
		} else {
			mCancel.setVisibility(View.GONE);
		}

		// PS_GAMEOVER makes Cancel say Yes and OK say No, and forces Cancel to show.
		if (popup == PS_GAMEOVER) {
			mCancel.setVisibility(View.VISIBLE);
			mCancel.setText(getString(R.string.Yes));
			mOk.setText(getString(R.string.No));

			mCancel.setOnClickListener(this);
		} else if (popup == DIALOG_NO_ACTIVE_NETWORK && showCancel == true) {
			mCancel.setText(getString(R.string.Retry));
		} else if (popup == DIALOG_TOS) {
			mOk.setText(getString(R.string.ACCEPT_EULA));
			mOk.setOnClickListener(this);
			mCancel.setText(getString(R.string.VIEW_EULA));
			mCancel.setOnClickListener(this);
		}

		mBuilder.setView(layout);
		if (isCustomDialogShowing()) {
			mCustomDialog.dismiss();
		}
		mCustomDialog = mBuilder.create();
		mCustomDialog.setCancelable(cancelable);

		// Showing after the window has gone throws BadTokenException, which is only printed.
		try {
			mCustomDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		// Set after showing so that onClick routes the OK and Cancel taps for this popup.
		mPopupStatus = popup;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The search key is swallowed while a custom dialog is open.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}

	public boolean isCustomDialogShowing() {
		return (mCustomDialog == null ? false : mCustomDialog.isShowing());
	}

	public void startUpApp(int openPrimaryKey) {
		// With no network a dialog with Retry appears. Retry calls this method again from onClick.
		if (!hasActiveNetwork()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("GameType", WordGame.HANGING_GAME_STRING);

			StatsTracker.getInstance().logEventWithParams("Application: Verify internet connection failed", params.toString());

			showNoActiveNetworkDialog(true);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("GameType", WordGame.HANGING_GAME_STRING);
			params.put("Status", "connection available");
			StatsTracker.getInstance().logEventWithParams("Application: Internet connection status:", params.toString());

			
			LoadedUsers.loadUsersFromDatabase();
			// Raises the user's saved database version to the current one and saves it.
			if (CurrentUser.mCurrentUser != null && CurrentUser.mCurrentUser.mSavedDbVersion < mCurrentDbVersion) {
				CurrentUser.mCurrentUser.mSavedDbVersion = mCurrentDbVersion;
				CurrentUser.mCurrentUser.saveToDatabase();
			}
			Log.i("wwf", "mCurrentUser: " + CurrentUser.mCurrentUser);
			if (CurrentUser.mCurrentUser != null) {
				FacebookHelper fbHelper = FacebookHelper.getInstance();
				// A cached Facebook token is restored first. If the user's info, friends or app
				// friends are not all loaded they are downloaded, and mLoggingIntoFB makes
				// onDownloadInfoSuccess send the Facebook id. Otherwise games load and a long-poll
				// sync starts. A failed restore opens the login screen.
				if (FacebookHelper.hasCachedAccessToken(this)) {
					if (fbHelper.restoreSession(this)) {
						// let's load it from FB now.
						if (CurrentUser.fbUser().isMyInfoLoaded() == false || CurrentUser.fbUser().areFacebookFriendsLoaded() == false
								|| CurrentUser.fbUser().areAppFriendsLoaded() == false) {
							CurrentUser.fbUser().downloadInfo();
							mLoggingIntoFB = true;
						} else {
							loadGamesFromDatabase();
							startRetrieveWithInterval(2);
						}

						addWebView();
					} else {
						showLoginScreen();
					}
				} else {
					// download games
					loadGamesFromDatabase();
					startRetrieveWithInterval(2);
					addWebView();
				}
			} else {
				showLoginScreen();
			}

			// A positive primary key starts the user-data fetch for that game once it is found in
			// the loaded list.
			if (openPrimaryKey > 0) {
				for (WordGame game : mGameList) {
					if (game.mPrimaryKey == openPrimaryKey) {
						mAttachingGame = game;
						attachToGameDelegateWithGame(mAttachingGame);
					}
				}
			}

			if (CurrentUser.mCurrentUser != null) {
				StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_session", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
				StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_start", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
			} else {
				StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_session", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
				StatsTracker.getInstance().associateUser(String.valueOf(StatsTracker.getInstance().getSessionCount()), "device_start", com.meldelix.hanging.GameApplication.getStoreVariantFor(com.meldelix.hanging.GameApplication.getInstance()).getPlatformName(), android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, com.meldelix.hanging.DeviceInfo.getDeviceId(com.meldelix.hanging.GameApplication.getInstance()), false);
			}
		}
	}

	public void updateFacebookInfo() {
	}

	public void loadFacebookUsers() {
		// Sends the app-friend list only when it is loaded. The Facebook panel shows its loading
		// state while mLoadingFbAppFriends is true.
		if (CurrentUser.fbUser().areAppFriendsLoaded()) {
			ServerConnection sc = new ServerConnection();
			sc.sendAppFriendList(CurrentUser.fbUser().getAppFriends(), mGameListHandler);
			mLoadingFbAppFriends = true;
		}
	}

	@Override
	public void scheduleAlarm() {
		// A valid custom poll index picks a value in minutes, turned into seconds with ×60;
		// otherwise "background_poll_timer" in seconds is used, 300 by default. For example 5
		// minutes gives 300 s and then 300,000 ms.
		int customPoll = mPrefs.getInt("custom_poll_time", -1);

		// amount of seconds between each alarm
		long gap;
		if (customPoll != -1 && customPoll < CUSTOM_POLL_VALUES.length) {
			gap = CUSTOM_POLL_VALUES[customPoll] * 60;
		} else {
			gap = mPrefs.getLong("background_poll_timer", 300);
		}

		// A gap of 0 or less schedules no alarm.
		if (gap > 0) {
			gap *= 1000;

			// Construct an intent that will execute the AlarmReceiver
			Intent intent = new Intent(GameListActivity.this, OnAlarmReceiver.class);
			// Action "3" and request code 0 make this PendingIntent the same one cancelAlarm
			// builds, so cancelling finds it.
			intent.setAction(Integer.toString(3));
			// Create a PendingIntent to be triggered when the alarm goes off
			PendingIntent sender = PendingIntent.getBroadcast(GameListActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// first alarm after one full interval
			long firstTime = SystemClock.elapsedRealtime();
			// The first alarm fires one full interval from now, then repeats every gap on the
			// elapsed-time clock and can wake the device.
			firstTime += gap;

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, gap, sender);
		}
	}

	@Override
	public void cancelAlarm() {
		// Setup the same pending intent that we used to originally set the
		// alarm. If this is still active then the alarm should still be active.
		Intent intent = new Intent(GameListActivity.this, OnAlarmReceiver.class);
		// The intent must match the one used in scheduleAlarm exactly, or cancel has no effect.
		intent.setAction(Integer.toString(3));
		PendingIntent sender = PendingIntent.getBroadcast(GameListActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Cancel alarm
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
	}

	private void cancelMessages() {
		// Message codes this class posts: 600 banner refresh, 601 next sync, 603 ticker refresh,
		// 606 news id found.
		mGameListHandler.removeMessages(600);
		mGameListHandler.removeMessages(601);
		mGameListHandler.removeMessages(603);
		mGameListHandler.removeMessages(606);
	}

	public void backgroundSync(int timerType) {
		// During a forced reset no sync and no alarm is started.
		if (mForcedReset == false) {
			// Set the alarms if we need to
			if (timerType == 3) {
				scheduleAlarm();
			} else {
				// Check to see if it's been too soon
				long gap = 0;
				// Type 0 keeps gap 0 and starts at once. Type 1 waits "short_poll_timer" (60 s)
				// and type 2 "long_poll_timer" (120 s) after mLastSyncTime. Type 1 with the last
				// sync 30 s ago starts nothing but still posts 601 for 60 s later.
				if (timerType == 1) {
					gap = mPrefs.getLong("short_poll_timer", 60);
				} else if (timerType == 2) {
					gap = mPrefs.getLong("long_poll_timer", 120);
				}

				gap *= 1000;
				long now = System.currentTimeMillis();
				if (now >= mLastSyncTime + gap && mSyncing == false) {
					showLoadingIcon();
					// The receiver is attached to this activity so results arrive in
					// onReceiveResult.
					mReceiver.setReceiver(this);
					Intent i = new Intent(Intent.ACTION_SYNC, null, this, SyncService.class);
					i.putExtra("com.newtoyinc.wwf.extra.STATUS_RECEIVER", mReceiver);
					i.putExtra("PollTimerType", timerType);
					startService(i);
					mLastSyncTime = now;

					// Timed syncs also refresh the news id check and pick a new ticker line.
					if (timerType != 0) {
						// Go after the webviews
						reloadWebViews();
					}

				}

				// After a full sync the next timed sync waits the long gap.
				if (timerType == 0) {
					gap = mPrefs.getLong("long_poll_timer", 120) * 1000;
				}
				mGameListHandler.sendEmptyMessageDelayed(601, gap);
			}
		}
	}

	private void reloadWebViews() {
		checkForNewsUpdates();
		cycleNewsTicker();
	}

	private boolean mForceRedownloadFromFB;

	public void sendAppFriendList() {
		ServerConnection sc = new ServerConnection();
		sc.sendAppFriendList(CurrentUser.fbUser().mAppFriendList, mGameListHandler);
	}

	public void showLoadingIcon() {
		// During the first sync a blocking dialog is shown instead of the progress bar.
		if (mFirstTimeSync) {
			showDialog(1);
		} else {
			mProgressBar.setVisibility(ProgressBar.VISIBLE);
		}
	}

	public void removeLoadingIcon() {
		// Ending the first sync also ends first-sync mode and requests the banner that onResume
		// skipped.
		if (mFirstTimeSync) {
			removeDialog(1);
			mFirstTimeSync = false;
			refreshBanner();
		} else {
			mProgressBar.setVisibility(ProgressBar.GONE);
		}
	}

	private void setNewsTickerFromURL(final String url) {
		// Only refresh the ticker once an hour
		if (mTickerUpdateDelay == 0) {
			// Never updated
			mTickerUpdateDelay = System.currentTimeMillis();
		} else {
			long curTime = System.currentTimeMillis();

			// Only update if it's been more than an hour
			if (curTime - mTickerUpdateDelay < 3600000) {
				return;
			} else {
				mTickerUpdateDelay = curTime;
			}
		}

		Thread newsTickerThread = new Thread() {
			public void run() {
				if (url != null) {
					mIsUpdatingNewsTicker = true;

					// Network access runs on its own thread. A failure clears
					// mIsUpdatingNewsTicker and returns without scheduling message 603.
					HttpClient httpClient = ServerConnection.createHttpClient();
					HttpGet httpGet = new HttpGet(url);

					HttpResponse httpResponse = null;
					try {
						httpResponse = httpClient.execute(httpGet);
					} catch (ClientProtocolException e) {
						Log.w("wwf", "News ticker failed to load data: ", e);
						mIsUpdatingNewsTicker = false;
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
						}
						return;
					} catch (IOException e) {
						Log.w("wwf", "News ticker failed to load data: ", e);
						mIsUpdatingNewsTicker = false;
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
						}
						return;
					}

					if (httpResponse != null) {
						BufferedReader bufferReader = null;
						try {
							bufferReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							Log.w("wwf", "News ticker failed to load data: ", e);
							mIsUpdatingNewsTicker = false;
							return;
						} catch (IllegalStateException e) {
							Log.w("wwf", "News ticker failed to load data: ", e);
							mIsUpdatingNewsTicker = false;
							return;
						} catch (IOException e) {
							Log.w("wwf", "News ticker failed to load data: ", e);
							mIsUpdatingNewsTicker = false;
							return;
						}

						if (bufferReader != null) {
							String newsTickerLine;
							String urlSubstring = "link=";
							String textSubstring = "text=";

							final ArrayList<String> tickerURLs = new ArrayList<String>();
							final ArrayList<String> tickerURLsText = new ArrayList<String>();

							while (true) {
								try {
									newsTickerLine = bufferReader.readLine();
									if (newsTickerLine == null) {
										break;
									}
								} catch (IOException e) {
									Log.w("wwf", "News ticker failed to load data: ", e);
									break;
								}

								// Lines that contain "link=" add a URL and lines that contain
								// "text=" add a label; the first occurrence of the marker is
								// removed. Matching is by position, so the n-th link goes with the
								// n-th text.
								if (newsTickerLine.indexOf(urlSubstring) != -1) {
									newsTickerLine = newsTickerLine.replaceFirst(urlSubstring, "");
									tickerURLs.add(newsTickerLine);
								} else if (newsTickerLine.indexOf(textSubstring) != -1) {
									newsTickerLine = newsTickerLine.replaceFirst(textSubstring, "");
									tickerURLsText.add(newsTickerLine);
								}
							}

							try {
								bufferReader.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}

							// The lists are swapped on the UI thread, since cycleNewsTicker and
							// tickerButtonAction read them there. The index is reset because the
							// old one may be out of range.
							runOnUiThread(new Runnable() {
								public void run() {
									mNewsTickerURLs.clear();
									mNewsTickerURLs.addAll(tickerURLs);
									mNewsTickerURLsText.clear();
									mNewsTickerURLsText.addAll(tickerURLsText);
									mCurrentNewsTickerIndex = -1;
								}
							});
						}
					}

					httpClient.getConnectionManager().shutdown();
					mIsUpdatingNewsTicker = false;

					// Message 603 is posted for 600,000 ms (10 minutes) later. The cycle runs on
					// the UI thread after the list swap posted above.
					mGameListHandler.sendEmptyMessageDelayed(603, 600000);

					runOnUiThread(new Runnable() { // needs to be ran on the
						// main thread
						public void run() {
							cycleNewsTicker();
						}
					});
				}
			}
		};
		newsTickerThread.setName("News Ticker Thread");
		newsTickerThread.start();
	}

	public void cycleNewsTicker() {
		if (!mIsUpdatingNewsTicker && news != null) {
			// Using the shorter list's size keeps the index valid in both lists. With 3 links and
			// 2 labels, only indexes 0 and 1 can be picked.
			int size = Math.min(mNewsTickerURLs.size(), mNewsTickerURLsText.size());

			if (size > 0) {
				// pick a random ticker entry
				Random rand = new Random();
				mCurrentNewsTickerIndex = rand.nextInt(size);
				mButtonTicker.setText(mNewsTickerURLsText.get(mCurrentNewsTickerIndex));
				mButtonTickerDummy.setText(mNewsTickerURLsText.get(mCurrentNewsTickerIndex));
			} else {
				mCurrentNewsTickerIndex = -1;
				mButtonTicker.setText("");
				mButtonTickerDummy.setText("");
			}
		}
	}

	private void checkForNewsUpdates() {
		// Skipped while the news page itself is loading or another check is running.
		if (mNewsWebViewState != 1) {
			if (!mCheckingNewsId) {
				Thread newsTabThread = new Thread() {
					public void run() {
						mCheckingNewsId = true;

						boolean hasFailed = false;
						boolean autoShowNews = false;
						BufferedReader bufferReader = null;
						HttpClient httpClient = ServerConnection.createHttpClient();
						HttpGet httpGet = new HttpGet("http://games.example/hangingwithfriends/hwf_news_dropdown/newsfreeandroid/");

						HttpResponse httpResponse = null;
						try {
							httpResponse = httpClient.execute(httpGet);
						} catch (ClientProtocolException e) {
							hasFailed = true;
						} catch (IOException e) {
							hasFailed = true;
						} finally {
							if (hasFailed) {
								mCheckingNewsId = false;
								if (httpClient != null) {
									httpClient.getConnectionManager().shutdown();
								}
								return;
							}
						}

						if (httpResponse != null) {
							try {
								bufferReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								hasFailed = true;
							} catch (IllegalStateException e) {
								hasFailed = true;
							} catch (IOException e) {
								hasFailed = true;
							} finally {
								if (hasFailed) {
									mCheckingNewsId = false;
									httpClient.getConnectionManager().shutdown();
									return;
								}
							}
						}

						int linesRead = 0;

						if (bufferReader != null) {
							while (true) {
								try {
									String newsIdLine = bufferReader.readLine();
									if (newsIdLine == null) {
										break;
									}

									if (newsIdLine.contains(NEWSVIEW_NEWS_ID)) {
										// The id is the text between the first '=' and the first
										// ';', trimmed. A line reading NewsView_NewsID = 42; sets
										// mNewsId to 42. A non-numeric value is skipped and not
										// counted.
										int firstSeparatorIndex = newsIdLine.indexOf('=');
										int lastSeparatorIndex = newsIdLine.indexOf(';');

										if (firstSeparatorIndex >= 0 && lastSeparatorIndex > 0) {
											String strNewsId = newsIdLine.substring(firstSeparatorIndex + 1, lastSeparatorIndex).trim();
											boolean numberParsed = true;

											try {
												mNewsId = Integer.valueOf(strNewsId);
											} catch (NumberFormatException e) {
												numberParsed = false;
											} finally {
												if (numberParsed) {
													linesRead++;
												}
											}
										}
									} else if (newsIdLine.contains(NEWSVIEW_SHOULD_AUTO_SHOW)) {
										// The auto-show line counts only when it contains "yes".
										if (newsIdLine.contains("yes")) {
											autoShowNews = true;
											linesRead++;
										}
									}

									// Reading stops once both values have been found.
									if (linesRead == 2) {
										break;
									}
								} catch (IOException e) {
									break;
								}
							}
						}

						if (bufferReader != null) {
							try {
								bufferReader.close();
							} catch (IOException e) {

							} finally {
								bufferReader = null;
							}
						}

						// When at least one value was read, message 606 goes to the handler, with
						// arg1 = 1 when the news should open by itself.
						if (linesRead > 0) {
							Message msg = Message.obtain();
							msg.what = 606;
							msg.arg1 = (autoShowNews ? 1 : 0);
							mGameListHandler.sendMessage(msg);
						}

						httpClient.getConnectionManager().shutdown();
						mCheckingNewsId = false;
					}
				};
				newsTabThread.setName("News Tab Thread");
				newsTabThread.start();
			}
		}
	}

	private void buildGameOverList() {
		if (mPrefs == null) {
			mPrefs = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
		}

		// Stored ids mean game-over popups may appear from the first load. With none stored, the
		// first load only records ids.
		int num = mPrefs.getInt("gameover_ids_no", 0);
		if (num > 0) {
			iGameOverServerIds = new ArrayList<Integer>();
			bFirstLoadGameOverServerIds = false;
			for (int i = 0; i < num; i++) {
				int gameOverId;
				gameOverId = mPrefs.getInt("gameover_ids_" + i, -1);
				iGameOverServerIds.add(gameOverId);
			}
		} else {
			bFirstLoadGameOverServerIds = true;
		}
	}

	private void writeGameOverList() {
		if (iGameOverServerIds != null && iGameOverServerIds.size() > 0) {
			if (mPrefs == null) {
				mPrefs = getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
			}

			// The count is stored under "gameover_ids_no" and each id under "gameover_ids_" plus
			// its index, the keys buildGameOverList reads.
			mPrefs.edit().putInt("gameover_ids_no", iGameOverServerIds.size()).commit();
			for (int i = 0; i < iGameOverServerIds.size(); i++) {
				mPrefs.edit().putInt("gameover_ids_" + i, iGameOverServerIds.get(i)).commit();
			}
		}
	}

	public void showConnectionError() {
		removeDialog(4);
		showToast(getString(R.string.NetworkToast));
	}

	public void addGameResponse(Bundle data) {
		removeDialog(4);
		int responseCode = data.getInt("ResponseCode");
		// 201 is the success code. "gameid" is parsed as a server id, the games are reloaded and
		// the matching one is launched under dialog 4.
		if (responseCode == 201) {
			// Success

			int pk = Integer.parseInt(data.getString("gameid"));
			if (pk > 0) {
				showDialog(4);

				loadGamesFromDatabase();
				for (WordGame tGame : mGameList) {
					if (tGame.mServerId == pk) {
						addGame(tGame);
						launchGame(tGame, true);
					}
				}
				removeDialog(4);
			}
		} else {
			Log.i("wwf", "addGameResponse, unsure what to do with responseCode: " + responseCode);
		}

	}

	public void showToast(String text) {
		// The single Toast is reused, so a new message replaces the one showing.
		mToast.setText(text);
		mToast.show();
	}

	public void attemptingToLoad(String arg0) {
	}

	public void failedToLoad(String arg0) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Provider", "Rentavik");
		StatsTracker.getInstance().logEventWithParams("BannerAds: Failed to load Ad", params.toString());

		hideAd();
	}

	public void didLoad(String arg0, boolean isInterstitial) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Provider", "Rentavik");
		StatsTracker.getInstance().logEventWithParams("BannerAds: Successfully loaded Ad", params.toString());

		// An interstitial load hides the banner view; a banner load shows it.
		if (isInterstitial) {
			hideAd();
		} else {
			showAd();
		}
	}

	public void adNetworkPresentFullScreen(String arg0) {
	}

	public void adNetworkDismissFullScreen(String arg0) {
	}

	public void adNetworkWasClicked(String arg0) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Provider", "Rentavik");
		StatsTracker.getInstance().logEvent("BannerAds: Tapped Banner");

		StatsTracker.getInstance().logSessionEventFlagged("ads", "banner", "rentavik", "clicked", null, null, null, false);
	}

	public void didPrecacheAd(String arg0) {
	}

	public void failedToDisplayAds() {
		// Hide the banner ad
		hideAd();
	}

	public void requestThrottled(int arg0) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time", Integer.toString(arg0));
		StatsTracker.getInstance().logEventWithParams("BannerAds: Rentavik Throttled", params.toString());
	}

	public void finishRequestToServer() {
	}

	public void startRequestToServer() {
	}

	public void showAd() {
		mRentavikView.setVisibility(View.VISIBLE);
	}

	public void hideAd() {
		mRentavikView.setVisibility(View.GONE);
	}

	public void onAnimationEnd(Animation animation) {
		// After the roll-up the web view is hidden, so it does not catch touches behind the list.
		if (animation == mAnimRollDown) {
			// nothing to do once the news has rolled down
		} else if (animation == mAnimRollUp) {
			if (news != null && mNewsWebView.isShown()) {
				mNewsWebView.setVisibility(View.GONE);
			}
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onLoginSuccess() {
		try {
			// Showing the dialog can fail if the window is gone or being torn down; those errors
			// are ignored.
			showDialog(1);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {

		}
		// Marks this as a login so onDownloadInfoSuccess sends the Facebook id to the server
		// instead of just rebuilding the list.
		mLoggingIntoFB = true;
		CurrentUser.fbUser().downloadInfo();
	}

	@Override
	public void onLogoutSuccess() {
	}

	@Override
	public void onDownloadInfoSuccess() {
		// After a login the flag is cleared and the Facebook id sent. Any other download of info
		// only rebuilds the list to show new names and counts.
		if (mLoggingIntoFB) {
			mLoggingIntoFB = false;

			ServerConnection sc = new ServerConnection();
			sc.sendMyFacebookId(CurrentUser.fbUser().getId(), mGameListHandler);
		} else {
			buildListView();
		}
	}

	@Override
	public void onDownloadFriendFullImageSuccess(long fbFriendId) {
		// Redrawing lets DisplayAdapter.getView pick up the newly loaded friend image.
		mDisplayAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadFriendPreviewImageSuccess(long fbFriendId) {
	}

	@Override
	public void onFacebookError(int errorCode, Bundle errorData) {
		// On every Facebook error the progress dialog is removed and the login flag cleared. Codes
		// -4 to -6 log out and show a network toast, -3 clears the stored session, and -7 changes
		// nothing more.
		removeDialog(1);
		mLoggingIntoFB = false;
		if (errorCode == -7) {
			long fbId = 0;
			if (errorData != null) {
				fbId = errorData.getLong("fb_id", 0);
			}
		} else if (errorCode == -4 || errorCode == -5 || errorCode == -6) {
			CurrentUser.fbUser().logout(this);
			showToast(getString(R.string.NETWORK_CONNECTION_ERROR));
		} else if (errorCode == -3) {
			FacebookHelper fbHelper = FacebookHelper.getInstance();
			fbHelper.clearSession(this);
		}
	}

	public void respondToError() // user had already logged in as someone else
	{
		dismissSpinnerDialogs();
		CurrentUser.fbUser().logout(this);
		showToast(getString(R.string.FacebookDuplicateText));
	}

	private void fbLogin() {
		ServerConnection sc = new ServerConnection();
		// Get the accessToken from the FacebookHelper class.
		sc.loginFb(FacebookHelper.getInstance().getAccessToken(), mGameListHandler, getApplicationContext());
	}

	public void dismissSpinnerDialogs() {
		removeDialog(1);
		removeDialog(4);
	}

	// Shows the eyes on every panel whose opponent is currently watching that game
	@Override
	public void onObserversReceived(HashMap<Long, Long> observers) {
		HashMap<Long, GamePanel> primaryIdToPanel = new HashMap<Long, GamePanel>();
		for (Panel p : mGameListPanels) {
			if (p instanceof GamePanel) {
				GamePanel gp = (GamePanel) p;
				gp.hideEyes();
				primaryIdToPanel.put(Long.valueOf(gp.getListId()), gp);
			}
		}
		// observers maps an opponent's server id to the server id of the game they watch. With {77
		// → 1234}, game 1234 against opponent 77 shows eyes, while another game against 77 does
		// not.
		for (WordGame game : mGameList) {
			GamePanel gp = primaryIdToPanel.get(Long.valueOf(game.mPrimaryKey));
			game.setOpponentWatching(false);
			if (gp != null && game.mOpponent != null) {
				Long observedServerId = observers.get(Long.valueOf(game.mOpponent.mServerId));
				if (observedServerId != null && observedServerId.equals(Long.valueOf(game.mServerId))) {
					gp.showEyes();
					game.setOpponentWatching(true);
				}
			}
		}
		mDisplayAdapter.notifyDataSetChanged();
	}

	/*
	 * Adapter
	 */

	private class DisplayAdapter extends ArrayAdapter<Object> {
		/**
		 * Draws rows from mGameListPanels by position and ignores convertView, since each panel
		 * keeps its own view. For game panels with a Facebook id it shows the friend's picture, or
		 * the placeholder while the download requested here runs; the download's callback redraws
		 * the list.
		 */
		public DisplayAdapter(Context context, int textViewResourceId, int textViewResourceId2) {
			super(context, textViewResourceId, textViewResourceId2);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Panel p = mGameListPanels.get(position);
			if (!p.isAGamePanel()) {
				return p.getView();
			} else {
				GamePanel gp = (GamePanel) p;
				if (gp.isShowingFbImage()) { // Already showing image?
					return p.getView();
				} else {
					// Panels with Facebook id 0, or whose friend is not found, keep their current
					// picture.
					if (gp.mFbId != 0) {
						FacebookFriend friend = CurrentUser.fbUser().getFacebookFriendById(gp.mFbId);
						if (friend != null) {
							if (friend.isImageLoaded(false)) {
								gp.showFbPicture(BitmapUtils.roundImageCorners(friend.mFullImage, true), true);
							} else {
								// Load it later
								gp.showFbPicture(BitmapUtils.roundImageCorners(mDefaultFacebookImage, true), false);
								CurrentUser.fbUser().downloadFriendFullImage(gp.mFbId);
							}
						}
					}
					return gp.getView();
				}
			}
		}

		@Override
		public int getViewTypeCount() {
			// Reports 12 view types to the list for its row recycling.
			return 12;
		}
	}

	static boolean mGameWentOOS;

}
