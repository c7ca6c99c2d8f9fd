/*
 * Runs one hangman-style word game screen: it loads a game row using the primary key from the host
 * activity's intent, builds an app model from its moves through ModelTranslator, and then switches
 * the UI between create, solve, wait and replay states. The mode values 0, 1 and 2 are the ones
 * set by enterCreateMode, enterSolveMode and enterWaitMode. Player input arrives through the
 * trays, the drag listener, the play button and the lifeline callbacks. Finished words and solves
 * leave as moves through WordGame, and their send results come back through
 * notifySendingMoveSuccess and notifySendingMoveFailed. While resumed, a handler polls for server
 * data on a timer; onPause hands polling to a repeating broadcast alarm and onResume cancels it.
 * An AndEngine scene draws the volcano and both avatars, and the Android views above it are kept
 * aligned by converting between camera and view coordinates.
 */
package com.meldelix.hanging.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.Assertion;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.LogManager;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.gwf.SoundManager.SoundId;
import com.meldelix.gwf.TutorialManager;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.OnAlarmReceiver;
import com.meldelix.hanging.R;
import com.meldelix.hanging.andengine.AwesomeCamera;
import com.meldelix.hanging.andengine.MultiAnimatedSprite;
import com.meldelix.hanging.andengine.MultiTiledTextureRegion;
import com.meldelix.hanging.game.model.HwfAppModel;
import com.meldelix.hanging.game.model.HwfGuess;
import com.meldelix.hanging.game.model.HwfPlayer;
import com.meldelix.hanging.game.model.HwfRound;
import com.meldelix.hanging.game.model.LifeLineTransaction;
import com.meldelix.hanging.game.model.ModelTranslator;
import com.meldelix.hanging.game.model.PersistenceManager;
import com.meldelix.hanging.game.views.AvatarMessage;
import com.meldelix.hanging.game.views.GuessingTray;
import com.meldelix.hanging.game.views.HistoryDrawer;
import com.meldelix.hanging.DrawerActions;
import com.meldelix.hanging.SlideDirection;
import com.meldelix.hanging.game.views.LetterRack;
import com.meldelix.hanging.game.views.LetterTile;
import com.meldelix.hanging.game.views.LetterTray;
import com.meldelix.hanging.game.views.LifeLineComponent;
import com.meldelix.hanging.game.views.PlayersPanel;
import com.meldelix.hanging.game.views.ReplayWindow;
import com.meldelix.hanging.game.views.StrikesTray;
import com.meldelix.hanging.game.views.TileHolder;
import com.meldelix.hanging.game.views.dialog.LevelUpDialog;
import com.meldelix.hanging.menu.settings.CoinStoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.ScaleInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ContainerExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.decorator.LinearGradientFillBitmapTextureAtlasSourceDecorator;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.decorator.shape.RectangleBitmapTextureAtlasSourceDecoratorShape;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.ui.fragment.compat.LayoutGameFragment;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.pool.EntityDetachRunnablePoolUpdateHandler;

/**
 * Acts as listener for the guessing tray, rack, letter tray, lifeline panel, custom dialog
 * buttons, scene scroll and click detectors, avatar messages and the accelerometer. Most UI events
 * therefore funnel into methods of this one object, which share its fields instead of passing
 * state around.
 */
public class HangingFragment extends LayoutGameFragment implements LifeLineComponent.LifeLineListener, GuessingTray.GuessingTrayListener,
		LetterRack.LetterRackListener, LetterTray.LetterTrayListener, OnClickListener, Constants, DialogInterface.OnCancelListener, ScrollDetector.IScrollDetectorListener,
		AvatarMessage.AvatarMessageListener, ClickDetector.IClickDetectorListener, SensorEventListener {
	
	/**
	 * Gap in milliseconds between replayed guesses. Each step shows its letter at once and posts
	 * the tray update 1000 ms later, so with 2000 here a guess shows its letter at t, its result
	 * at t+1 s, and the next letter at t+2 s.
	 */
	private static final long REPLAY_DELAY = 2 * 1000;
	/**
	 * Vertical camera bounds in scene units. onCreateView widens or narrows them to fit the
	 * surface's aspect ratio but keeps the span of 817 - (-120) = 937 units.
	 */
	private static final int CAMERA_MIN_Y = -120;
	private static final int CAMERA_MAX_Y = 817;
	/**
	 * Lower bound used by bringAvatarForward while an avatar stands forward, letting the camera
	 * travel 150 units further down than CAMERA_MAX_Y; sendAvatarBack restores CAMERA_MAX_Y.
	 */
	private static final int CAMERA_MAX_Y_OPEN = 967;
	/**
	 * Design size of the camera in scene units. The width stays 480, while the height is rescaled
	 * in onCreateView to match the surface's aspect ratio.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 702;
	/**
	 * Length in milliseconds of every slide used to open or close the bottom trays.
	 */
	private static final int OPEN_CLOSE_ANIM_DURATION = 500;

	private AwesomeCamera mCamera;
	/**
	 * Static, so a value stored here outlives this fragment instance; handleCheckForNewMoves sets
	 * it when the incoming move is a resignation.
	 */
	private static int iGameOverState = -1;
	
//	Preference items
	public SharedPreferences mPrefs;
	
	//	Custom dialog
	private AlertDialog.Builder mBuilder;
	/**
	 * Only one custom dialog exists at a time, because showCustomDialog dismisses any showing
	 * dialog before it builds a new one.
	 */
	private AlertDialog mCustomDialog;
	private TextView mTitle, mMessage;
	private Button mCancel, mOk;
	private EditText mEntry;
	/**
	 * Records which PS_ popup is showing, so onClick can decide what the shared OK and Cancel
	 * buttons mean; it is set after the dialog is shown.
	 */
	private int mPopupStatus;
	
//	Notifications and server ids seen in this session
	private NotificationManager mNotificationManager;
	/**
	 * Created empty in onCreateView; exitActivity hands it back to the caller as the "ServerId"
	 * extra of the activity result.
	 */
	private ArrayList<Integer> iServerIdsInSession;
	
//	Popup states for the custom dialog
	private static final int PS_INVALID_TILE_PLACEMENT = 0;
	/**
	 * These popup values are stored in mPopupStatus by showCustomDialog and read back by onClick.
	 * Values without a case there just dismiss the dialog.
	 */
	private static final int PS_INVALID_WORD = 1;
	private static final int PS_RESIGN = 2;
	private static final int PS_RESIGN_ABOUT = 3;
	private static final int PS_PASS = 4;
	private static final int PS_FIRST_MOVE_EXPLANATION = 5;
	private static final int PS_GAMEOVER = 6;
	private static final int PS_REMATCH = 7;
	private static final int PS_INVITE = 8;
	private static final int PS_TOOMANYGAMES = 9;
	private static final int PS_CHAT_CHANNEL_CLOSED_MSG = 10;
	private static final int PS_ERROR = 11;
	private static final int PS_INVALID_WORD_LENGTH = 12;
	private static final int PS_NO_NETWORK = 13;
	private static final int PS_SENDING_WORD = 14;
	private static final int PS_SENDING_SOLVE = 15;
	private static final int PS_SENDING_FAILED = 16;
	private static final int PS_SENDING_MOVE = 17;
	private static final int PS_OUT_OF_SYNC = 18;

//	Game state variables	
	private WordMove mLastMoveParsedForAppModel = null;
	/**
	 * Saves the round in progress so the screen can resume it. It is built lazily with key
	 * "S"+serverId by enterSolveMode or "C"+primaryKey by enterCreateMode, whichever runs first
	 * while it is null. The key then stays until a sent move, a game end or a resign deletes the
	 * store and sets this to null.
	 */
	private PersistenceManager<HwfRound> mRoundPersistenceManager = null;

//	Avatar message ids
	private static final int TAP_PLAY_MESSAGE_ID = 0;
	
//	UI classes
	private ViewGroup mRootView;
	private PlayersPanel mPlayersPanel;
	private HistoryDrawer mHistoryDrawer;
	private ReplayWindow mReplayWindow;
	private GuessingTray mGuessingTray;
	private StrikesTray mStrikesTray;
	private LifeLineComponent mLifeLineComponent;
	private View mPlayButton, mReplayButton, mSkipButton;
	/**
	 * Layer that a dragged tile is moved into while it follows the finger; DragListener sets the
	 * tile's margins relative to this view's left and top.
	 */
	private ViewGroup mDraggingContainer;
	private AvatarMessage mAvatarMessage;
	private View mNavBar;
	
//	Unread chat indicator
	private ImageView mChatBubble;
	private TextView mNumUnreadChats;
	
	/**
	 * The scene touch listener feeds both detectors. Scrolling moves the camera through onScroll,
	 * and a plain tap toggles the bottom area through onClick(ClickDetector, TouchEvent).
	 */
	private final ScrollDetector mScrollDetector = new SurfaceScrollDetector(this);
	private final ClickDetector mClickDetector = new ClickDetector(this);
	/**
	 * Registered on the engine in onLoadEngine and handed to avatar animations, so entities can be
	 * detached on the update thread rather than from UI callbacks.
	 */
	private final EntityDetachRunnablePoolUpdateHandler mEntityDetachHandler = new EntityDetachRunnablePoolUpdateHandler();
	
	// Flag for whether or not the scene has been drawn.
	private boolean mSceneDrawn = false;

	//	Generic UI code
	private LetterRack mLetterRack = null;
	private LetterTray mLetterTray = null;
	/**
	 * Main-thread handler that runs the replay steps and the delayed re-centering after an avatar
	 * moves; onPause and onDestroy remove the replay runnable from it.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * The self-reposting replay step created by the replay button. It is kept so onResume can post
	 * it again and onDestroy can remove it.
	 */
	private Runnable mReplayRunnable = null;
	
//	Size of a tile while it is being dragged
	private int mDragTileSize = 0;
	
//	Flags for UI state
	private boolean mAnimatingBottomArea = false;
	/**
	 * True from the moment the replay button is pressed until the last guess has been replayed.
	 * The drawer ignores open and close requests while it is set, and scrollToAvatars centers on
	 * player 2.
	 */
	private boolean mIsWatchingReplay = false;
	/**
	 * Cleared when a valid word starts submitting and set again at the end of
	 * drawerScoreFinishedAction, so neither the play button nor a scene tap can reopen the trays
	 * during the score animation.
	 */
	private boolean mCanPressPlayAgain = true;

//	Activity and Fragment variables
	private boolean mDestroying = false;
	/**
	 * Music and shake listening start only once the fragment is both resumed and focused;
	 * whichever of onResume and onWindowFocusChanged completes that pair starts them.
	 */
	private boolean mResumed = false;
	private boolean mFocused = false;
	
//	Game model code
	private HwfAppModel mAppModel;
	private ModelTranslator mAppModelTranslator;
	private WordGame mWordGame;
	private WordGameDictionary mDictionary;
	private int mPrimaryKey;
	
//	Sensor code
	private Sensor mAccelerometer;
	private SensorManager mSensorManager;
	private long mSensorTimeStamp;
	/**
	 * Threshold per accelerometer axis in m/s², compared against each of x, y and z in
	 * onSensorChanged.
	 */
	private final int SENSITIVITY_LEVEL = 14;
	/**
	 * Minimum gap in milliseconds between two shake shuffles.
	 */
	private static final long SENSOR_DELAY = 2 * 1000;

	/**
	 * Drawer callbacks; replays block opening and closing, but the speech bubbles are repositioned
	 * in every case because the drawer's height moves the top limit they are clamped to.
	 */
	private DrawerActions mHistoryDrawerClickListener = new DrawerActions(){
		@Override
		public void open() {
			if (!mIsWatchingReplay){
				StatsTracker.getInstance().logSessionEventFlagged("flows", "word_history", "view", null, null, "1", null, false);
				mHistoryDrawer.showDrawer(null);
				// The trays are closed under the drawer in pass-and-play, or on player 1's turn
				// unless the mode is 2, the value enterWaitMode sets.
				if (mAppModel.isPassAndPlay() || (mAppModel.isPlayer1Turn() && mAppModel.getMode() != 2))
					closeBottomArea(null);
			}
			repositionSpeechBubbles();
		}
		@Override
		public void close() {
			if (!mIsWatchingReplay)
				mHistoryDrawer.hideDrawer();
			repositionSpeechBubbles();
		}
		// The drawer's button always toggles it; the two callbacks above check for a replay.
		@Override
		public boolean isOpen() {
			return true;
		}
		@Override
		public void refresh() {
		}
	};

	public HangingFragment(){
		// Turns AndEngine's debug logging off for the whole process, since Debug's level is
		// global.
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same preference file, "hwf_prefs" with mode 0 (private), that onResume, the sensor code
		// and the handlers read.
		mPrefs = getActivity().getSharedPreferences("hwf_prefs", 0);
		
		// Hardware volume keys adjust the music stream the game plays its sounds on.
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mNotificationManager =  (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, since opening a game makes them stale;
        // onResume does the same.
        mNotificationManager.cancelAll();

		// The two checks are independent: the database helper is initialised first because loading
		// users reads from it.
		if (DatabaseHelper.mDatabaseOpenHelper == null){
    		DatabaseHelper.initializeDatabase(getActivity().getApplicationContext());
    	}if (CurrentUser.mCurrentUser == null){
    		LoadedUsers.loadUsersFromDatabase();
    	}
        iServerIdsInSession = new ArrayList<Integer>();
		
//		Setup layout and UI handlers
		mRootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
		mPlayersPanel = (PlayersPanel) mRootView.findViewById(R.id.GameActivity_playersPanel);
		mHistoryDrawer = (HistoryDrawer)mRootView.findViewById(R.id.GameActivity_historyDrawer);
		mGuessingTray = (GuessingTray)mRootView.findViewById(R.id.GameActivity_guessingTray);
		mLetterRack = (LetterRack)mRootView.findViewById(R.id.GameActivity_letterRack);
		mLetterTray = (LetterTray)mRootView.findViewById(R.id.GameActivity_letterTray);
		mStrikesTray = (StrikesTray)mRootView.findViewById(R.id.GameActivity_strikesTray);
		mLifeLineComponent = (LifeLineComponent)mRootView.findViewById(R.id.GameActivity_lifeLines);
		mPlayButton = mRootView.findViewById(R.id.GameActivity_playButton);
		mReplayButton = mRootView.findViewById(R.id.GameActivity_replayButton);
		mSkipButton = mRootView.findViewById(R.id.GameActivity_skipButton);
		mChatBubble = (ImageView)mRootView.findViewById(R.id.imageChatBubble);
		mNumUnreadChats = (TextView)mRootView.findViewById(R.id.textNumUnreadChats);
		mChatBubble.setVisibility(View.GONE);
		mNumUnreadChats.setVisibility(View.GONE);
		
		mDraggingContainer = (ViewGroup) mRootView.findViewById(R.id.GameActivity_draggingContainer);
		mReplayWindow = (ReplayWindow) mRootView.findViewById(R.id.GameFragment_replayWindow);
		mAvatarMessage = (AvatarMessage) mRootView.findViewById(R.id.GameActivity_avatarMessage);
		mNavBar = mRootView.findViewById(R.id.GameActivity_navBar);
		// Moves the nav bar above later siblings in its parent's drawing order, so it stays
		// visible over the render surface.
		mNavBar.bringToFront();

		// Set listeners
		mLetterRack.setTileOnTouchListener(new DragListener(mLetterRack, mLetterTray));
		// The two drag listeners mirror each other: a tile picked up from the rack is offered to
		// the tray first, and one from the tray to the rack, each falling back to its own source.
		mLetterTray.setTileOnTouchListener(new DragListener(mLetterTray, mLetterRack));
		mHistoryDrawer.setListener(mHistoryDrawerClickListener);
		mGuessingTray.setListener(this);
		mLetterRack.setListener(this);
		mLetterTray.setListener(this);
		mLifeLineComponent.setListener(this);
		mPlayButton.setOnClickListener(mPlayButtonClickListener);
		
        mDictionary = new WordGameDictionary();

		//setup the game from the primary key passed in the intent
		setupGame(null);

		// Posting waits until layout has run, so the root width is known. Dragged tiles are 2/9 of
		// that width, for example 720 px gives 160 px. The mDestroying check skips the work if the
		// fragment was torn down before the post ran.
		mRootView.post(new Runnable(){
			@Override
			public void run() {
				if (!mDestroying){
					mDragTileSize = (mRootView.getWidth() * 2) / 9;
				}
			}			
		});

		mPlayersPanel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mHistoryDrawer.toggleDrawer();			
			}
		});
		
		// Opens chat with request code 2, which onActivityResult handles; taps are ignored while
		// the model is running a replay.
		View chatButton = ((View) mRootView.findViewById(R.id.GameFragment_chatButton));
		chatButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mAppModel != null){
					if (!mAppModel.isRunningReplay()){
						Intent chat = new Intent(getActivity(), ChatActivity.class);
						chat.putExtra("game_id", mWordGame.mServerId);	
						chat.putExtra("facebook_name", mWordGame.isFacebookGame());
						//Hack that puts user 4 in the pass and play game
						if (mWordGame.isPassAndPlay() && !mWordGame.isUsersTurn(CurrentUser.mCurrentUser))
							chat.putExtra("user_id", 4);
						else
							chat.putExtra("user_id", CurrentUser.mCurrentUser.mServerId);
						SoundManager.playSound(SoundId.sfx_click2);
						startActivityForResult(chat, 2);
					}
				}
			}
		});
		
		//Fit the camera height and bounds to the surface view's aspect ratio
		mRenderSurfaceView.post(new Runnable(){

			@Override
			public void run() {
				// Runs after the surface view is laid out, so its real size is known.
				float width = mRenderSurfaceView.getWidth();
				float height = mRenderSurfaceView.getHeight();

				// Example: a 720x1280 surface gives scaleRatio 480/720 = 0.667 and a camera height
				// of 853.3.
				float scaleRatio = CAMERA_WIDTH / width;

				float newCameraHeight = height * scaleRatio;
				mCamera.setHeight(newCameraHeight);

				// Half of the height difference is taken off each end of the bounds, so the
				// scrollable span stays 937 units. With the example above, extra = 702 - 853.3 =
				// -151.3, giving a top bound of -120 + 75.7 = -44.3 and a bottom bound of 115 +
				// 853.3 - 75.7 = 892.7.
				float extraCameraHeight = CAMERA_HEIGHT - newCameraHeight;
				mCamera.setBounds(0, CAMERA_WIDTH, CAMERA_MIN_Y - (extraCameraHeight / 2), (CAMERA_MAX_Y - CAMERA_HEIGHT) + newCameraHeight + (extraCameraHeight / 2));	
			}
		});
		return mRootView;
	}

	@Override
	public void onResume(){
		super.onResume();
		
		setShouldPauseRendering(true);
		// Cleared here and set again by the engine's onDrawScene, so avatar messages requested
		// before the first new frame retry every 100 ms instead of using stale positions.
		mSceneDrawn = false;
		mAvatarMessage.setVisibility(View.INVISIBLE);
		// Paired with scheduleAlarm in onPause: while the screen is visible the in-process handler
		// polls, so the background alarm is removed.
		cancelAlarm();
		if (mPrefs == null){
			mPrefs = getActivity().getSharedPreferences("hwf_prefs", 0);
		}
		if (mWordGame != null){
			// The timer is stored in seconds with a default of 60; sendBackgroundSyncMessage turns
			// it into milliseconds.
			long delay = mPrefs.getLong("short_poll_timer", 60);
			sendBackgroundSyncMessage(delay);
		}
		if (mNotificationManager != null){
			mNotificationManager.cancelAll();
		}

		// Resumes a replay that onPause interrupted by removing and then posting the step again,
		// so only one copy of it is queued.
		if (mIsWatchingReplay && mReplayRunnable != null){
			mHandler.removeCallbacks(mReplayRunnable);
			mHandler.post(mReplayRunnable);
		}

		TutorialManager.displayTutorial(this.getActivity(), 8);
		
		// Starts music and shake listening only when focus arrived before this resume; otherwise
		// onWindowFocusChanged does it when focus comes.
		if ((!mResumed && mFocused)){
			playBackgroundMusic();
			startListeningForShakes();
		}
		mResumed = true;
	}
	
	/**
	 * Starts music and shake listening when focus arrives after the fragment is resumed, then
	 * records the new focus state for onResume's check.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		if (hasFocus && !mFocused && mResumed){
			playBackgroundMusic();
			startListeningForShakes();
		}
		mFocused = hasFocus;
	}
	
	private static void playBackgroundMusic(){
		// Starts both loops together; stopBackgroundMusic stops the same two ids.
		SoundManager.playSound(SoundId.bg_lava5, true);
		SoundManager.playSound(SoundId.music_lavascene1, true);
	}
	
	private static void stopBackgroundMusic(){
		SoundManager.stopSound(SoundId.bg_lava5);
		SoundManager.stopSound(SoundId.music_lavascene1);
	}

	@Override
	public void onPause(){
		super.onPause();
		// The order matters: shakes stop first, then a pending next move is applied to the model
		// while the UI still exists, then queued syncs are dropped and the alarm takes over
		// polling.
		stopListeningForShakes();
		canProcessOutstandingMove();
		cancelMessages();
		scheduleAlarm();
		// Drops pending replay steps so none run while paused. onResume posts them again.
		mHandler.removeCallbacks(mReplayRunnable);
		stopBackgroundMusic();
		mResumed = false;
	}

	@Override
	public void onDestroy(){
		// Set before anything else so posted runnables, showInvite and notifySendingMoveFailed can
		// see the fragment is going away and skip UI work.
		mDestroying = true;
		super.onDestroy();
		
		TutorialManager.dismissDialog();
		
		if (mCustomDialog != null){
			if (mCustomDialog.isShowing())
				mCustomDialog.dismiss();
			mCustomDialog = null;
		}
		if (mReplayRunnable != null)
			mHandler.removeCallbacks(mReplayRunnable);

		// Stops pending rack animations before the views are removed below.
		mLetterRack.stopAllFurtherActions();

		mRootView.removeAllViews();

		// Nullify all of our textureregions so that we can ensure we're dumping all
		// of our texture memory when we transition back to the game list as quickly as possible
		mBackgroundGradientTextureRegion = null;
		mVolcanoTextureRegion = null;
		mLavaPitTextureRegion = null;
		mCloudTextureRegion = null;
		mVolcanoTopTiledRegion = null;
		mLeftFlowTiledRegion = null;
		mRightFlowTiledRegion = null;
		mLavaBubbleTextureRegion = null;
		mSmokeTextureRegion = null;
		mBalloons = null;
		mPlayer1ExpressionTiledRegion = null;    
		mPlayer1BodyTiledRegion = null;
		mPlayer1FallingTiledRegion = null;
		mPlayer2ExpressionTiledRegion = null;    
		mPlayer2BodyTiledRegion = null;
		mPlayer2FallingTiledRegion = null;
		
		mPlayer1Avatar = null;
		mPlayer2Avatar = null;

		// Make sure that our camera and engine and such are all garbage collected
		mCamera.setListener(null);

		
		// Replacing the scene with an empty one and clearing its touch listener drops the engine's
		// references to the sprites, avatars and particle systems built in onLoadScene.
		if (mEngine != null){
			Scene scene = mEngine.getScene();
			if (scene != null){
				scene.setOnSceneTouchListener(null);
			}
			mEngine.setScene(new Scene());
		}
		mCamera = null;
		mEngine = null;
		mRootView = null;
		mPlayersPanel = null;
		mHistoryDrawer = null;
		mReplayWindow = null;
		mStrikesTray = null;
		mLifeLineComponent = null;
		mPlayButton = null;
		mReplayButton = null;
		mSkipButton = null;
		mGuessingTray = null;
		mLetterRack = null;
		mLetterTray = null;
		mDraggingContainer = null;
		mAvatarMessage = null;
		mReplayRunnable = null;
		mChatBubble = null;
		mNumUnreadChats = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the chat screen started from the chat button; the ad started with
		// request code 7 falls to the default case.
		switch (requestCode) {
		case 2:
			if (data != null){
				// A forced logout from chat marks the local database for reset and leaves the game
				// screen without clearing the unread count.
				if (data.getBooleanExtra("ForceLogout", false)){
					mPrefs.edit().putBoolean("ForceDbReset", true).commit();
					exitActivity();
					break;
				}
			}
			// Returning from chat clears the badge and saves a zero unread count to the game row.
			setNumUnreadChats(0);
			if (mWordGame != null){
				mWordGame.mNumUnreadChats = 0;
				mWordGame.saveToDatabase();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Method to scan for shakes
	 */
	public void startListeningForShakes(){
		// The sensor manager and accelerometer are looked up once and reused on later calls;
		// readings arrive at the UI rate until stopListeningForShakes unregisters this listener.
		if (mSensorManager == null){
			mSensorManager =(SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Method to stop scanning for shakes
	 */
	public void stopListeningForShakes(){
		if (mSensorManager != null){
			mSensorManager.unregisterListener(this);
		}
	}

	// accelerometer sensor listener
	@Override
	public void onSensorChanged(SensorEvent event) {
		// With mDampener at 1, each integer bound SENSITIVITY_LEVEL/mDampener is 14, so a reading
		// of -15 on any axis triggers a shuffle and -13 does not. Shakes count only in mode 0, the
		// create mode set by enterCreateMode.
		final int mDampener = 1;
		// if we are on create mode, shuffle tray on shake
		if(mLetterTray != null && mAppModel != null && mAppModel.getMode() == 0 &&
				event.sensor.getType() == android.hardware.Sensor.TYPE_ACCELEROMETER){
			// check as long as it has been at least SENSOR_DELAY since the last shake
			if(System.currentTimeMillis() - mSensorTimeStamp  >= SENSOR_DELAY)
				if (event.values[0] < -SENSITIVITY_LEVEL/mDampener || event.values[0] > SENSITIVITY_LEVEL/mDampener
						|| event.values[1] < -SENSITIVITY_LEVEL/mDampener || event.values[1] > SENSITIVITY_LEVEL/mDampener 
						|| event.values[2] < -SENSITIVITY_LEVEL/mDampener || event.values[2] > SENSITIVITY_LEVEL/mDampener){
					final Activity activity = getActivity();
					final SharedPreferences prefs = activity.getSharedPreferences("hwf_prefs", 0);
					// The shuffle also needs a running game and the "shake_to_shuffle" preference,
					// which defaults to on.
					if (!mWordGame.isGameOver() && prefs.getBoolean("shake_to_shuffle", true)){
						StatsTracker.getInstance().logSessionEvent("game_actions", "shuffle", "shake", null, null, "1", String.valueOf(mWordGame.mServerId));
						mLetterTray.shuffle();					
						mSensorTimeStamp = System.currentTimeMillis();
					}		
				}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// needed for implementing SensorListener
	}
	
	/**
	 * Zero or a negative count hides both the bubble and the number; for example 3 shows the
	 * bubble with the text "3".
	 */
	private void setNumUnreadChats(int num){
		if (num <= 0){
			if (mChatBubble != null)
				mChatBubble.setVisibility(View.GONE);
			if (mNumUnreadChats != null)
				mNumUnreadChats.setVisibility(View.GONE);
		}else{
			if (mChatBubble != null)
				mChatBubble.setVisibility(View.VISIBLE);

			if (mNumUnreadChats != null){
				mNumUnreadChats.setVisibility(View.VISIBLE);
				mNumUnreadChats.setText(String.valueOf(num));
			}
		}
	}

	private void cancelMessages(){
		// Removes only queued messages with what = 601, the code sendBackgroundSyncMessage uses;
		// queued 104 messages stay.
		WordsHandler.removeMessages(601);
	}

	/**
	 * Receives server results and the timed sync ticks on the main thread. Two response codes are
	 * checked before msg.what: 412 shows the too-many-games dialog and 401 marks the database for
	 * reset and exits. Other codes, or none, fall through to the switch on msg.what.
	 */
	public final Handler WordsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if (msg != null && msg.getData() != null){
				// getInt returns 0 when the key is missing, so sync ticks without a response code
				// go straight to the switch.
				int responseCode = msg.getData().getInt("ResponseCode");
				if (responseCode == 412){
					showCustomDialog(PS_TOOMANYGAMES, R.string.Oops, R.string.TooManyActiveGames, true, false, true);
				}else if (responseCode == 401){
					mPrefs.edit().putBoolean("ForceDbReset", true).commit();
					exitActivity();
				}else{
					switch (msg.what){
					case 3:
						// A what of 3 carries the result of a game-creation request, handled by
						// addGameResponse.
						addGameResponse(msg.getData());
						break;
					case 101:
						// Reports the move WordGame was sending as failed, without ignoring the
						// failure, so a word or solve move brings up the bad-connection dialog.
						notifySendingMoveFailed(mWordGame.mSendingMove, false);
						break;
					case 102:
						// Reads the server's polling settings. The timers are parsed in order and
						// the first missing or malformed value throws, so the later timers keep
						// their old stored values while the game check below still runs.
						Bundle data = msg.getData();
						try{
							int forceDbReset = data.getInt("ForceDbReset");
							int forceGameDbReset = data.getInt("ForceGameDbReset");

							if (forceDbReset == 1 || forceGameDbReset == 1){
								mPrefs.edit().putBoolean("ForceDbReset", true).commit();
							}
							String val = data.getString("background_poll_timer");
							long length = Long.parseLong(val);
							mPrefs.edit().putLong("background_poll_timer", length).commit();
							String longStr = data.getString("long_poll_timer");
							length = Long.parseLong(longStr);
							// The long poll timer is clamped to at least 60 seconds; for example
							// "30" is stored as 60.
							if (length < 60){
								length = 60;
							}
							mPrefs.edit().putLong("long_poll_timer", length).commit();
							String shortStr = data.getString("short_poll_timer");
							length = Long.parseLong(shortStr);
							mPrefs.edit().putLong("short_poll_timer", length).commit();
						}catch(Exception e){
						}
						
						if (mWordGame != null){
							// While a move is being sent the tick does nothing here, and no next
							// sync is queued from this branch.
							if (!mWordGame.isSendingMove()){
								checkForNewMoves();
								checkNewChatMessages();
								// Covers a first game whose in-memory move list is still empty
								// while the database already holds one move: the row is reloaded,
								// hydrated and turned into a fresh app model before the UI is
								// refreshed.
								if (mWordGame.isFirstGame() && mWordGame.getMoveCount() == 0 && mWordGame.getMoveCountFromDB() == 1){
									loadWordGame(mPrimaryKey);/*reload since moves have been added*/
									
									if (mWordGame.getMoveCount() == 0){
										mWordGame.hydrate();
									}
									if (mWordGame.isWaitingForInviteResponse(CurrentUser.mCurrentUser)){
										showInvite();
									}
									
									mAppModelTranslator = new ModelTranslator(mWordGame);
									mAppModel = mAppModelTranslator.getAppModel();
									refreshGameMode();
								}
								// Queues the next tick, so a successful poll result keeps the
								// polling loop going.
								long delay = mPrefs.getLong("short_poll_timer", 60);
								sendBackgroundSyncMessage(delay);
							}
						}
						break;
					case 104:
					case 601:
						// Both codes trigger a sync; arg1 carries the game's server id, or -1 when
						// no game was loaded when the message was built.
						backgroundSync(msg.arg1);
						break;
					default:
						break;
					}
				}
			}
		}
	};

	/**
	 * Picks the background poll interval in seconds. A valid custom index selects a
	 * CUSTOM_POLL_VALUES entry multiplied by 60, so an entry of 5 gives 300 seconds; otherwise the
	 * server's "background_poll_timer" is used, defaulting to 300.
	 */
	public void scheduleAlarm(){
		long polling_trigger;
		int customPollValue = mPrefs.getInt("custom_poll_time", -1);
		if (customPollValue != -1 && customPollValue < CUSTOM_POLL_VALUES.length){
			int index = customPollValue;
			polling_trigger = CUSTOM_POLL_VALUES[index] * 60;
		}else{
			polling_trigger = mPrefs.getLong("background_poll_timer", 300);
		}
		
		// An interval of zero or less schedules no alarm at all.
		if (polling_trigger > 0){
			long milliseconds = polling_trigger * 1000;
			// polling_trigger is measured in seconds - alarm is scheduled in milliseconds
			Intent intent = new Intent(getActivity(), OnAlarmReceiver.class);
			// The action string must match the one in cancelAlarm, because AlarmManager.cancel
			// finds the alarm by comparing the PendingIntent's intent.
			intent.setAction(Integer.toString(3));
			PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			// We want the alarm to go off X seconds from now.
			// The elapsed realtime clock counts from device boot, so the offset is added to the current elapsed time
			long firstTime = SystemClock.elapsedRealtime();
			firstTime += milliseconds;
			
			// Schedule the alarm!
			AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			// Example: 300 seconds gives 300000 ms, both as the delay from now on the
			// boot-relative clock and as the repeat interval; the wake-up variant fires even while
			// the device sleeps.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, milliseconds, sender);
		}
	}

	public void cancelAlarm(){	
		// Rebuilds an intent identical to scheduleAlarm's so the cancel matches the alarm it
		// scheduled.
		Intent intent = new Intent(getActivity(), OnAlarmReceiver.class);
		intent.setAction(Integer.toString(3));
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	private void setupGame(Integer passedKey){
		// addGameResponse passes the new game's key; otherwise the key comes from the intent's
		// "PrimaryKey" extra, defaulting to -1.
		if (passedKey != null){
			mPrimaryKey = passedKey;
		}else{
			mPrimaryKey = getActivity().getIntent().getIntExtra("PrimaryKey", -1);
		}

		// A key of zero or less means there is no game to show, so the activity is closed.
		if (mPrimaryKey > 0){
			updateGameState();
			long delay = mPrefs.getLong("short_poll_timer", 60);
			sendBackgroundSyncMessage(delay);
		}else{
			exitActivity();
		}
	}

	private void updateGameState(){
		// loadWordGame may leave mWordGame null and finish the activity, so the game is attached
		// only when a row was found.
		loadWordGame(mPrimaryKey);
		if (mWordGame != null){
			attachToGame();
		}
	}

	/**
	 * Despite its name, the parameter is in seconds and is multiplied by 1000 here, so 60
	 * schedules the tick a minute from now.
	 */
	private void sendBackgroundSyncMessage(long delayInMillis){
		Message msg = Message.obtain();
		msg.what = 601;
		// arg1 records which game the tick was queued for and is passed on to backgroundSync.
		msg.arg1 = (mWordGame != null) ? mWordGame.mServerId : -1;
		WordsHandler.sendMessageDelayed(msg, delayInMillis * 1000);
	}
	
	private void checkNewChatMessages(){
		mWordGame.loadNumUnreadChats();
		setNumUnreadChats(mWordGame.mNumUnreadChats);
	}

	/**
	 * Looks for moves stored after the last one already loaded, which requires a non-empty move
	 * list. It reads at most two rows: the first is applied at once through
	 * handleCheckForNewMoves, and the second is stored by handleCheckForNewMovesNextMove for
	 * canProcessOutstandingMove to apply to the model later. Nothing is checked during a replay.
	 */
	private void checkForNewMoves(){
		if (mWordGame.mMoves.size() > 0 && !mAppModel.isRunningReplay()){
			WordMove newMove = null;
			WordMove nextMove = null;
			long lastServerId = mWordGame.mMoves.get(mWordGame.mMoves.size() - 1).mServerId;
			String sql = "SELECT * FROM Move WHERE " + "serverID>" + lastServerId + " AND " + "gameID="
					+ mWordGame.mServerId;

			// The database is acquired, opened, closed and released in that order around the
			// query, and the cursor is closed before the helper is released.
			DatabaseHelper dbHelper = DatabaseHelper.acquire("HangingFragment - checkForNewMoves");
			DatabaseHelper.openDatabase();
			Cursor moveCursor = DatabaseHelper.getSqlQuery(sql);
			if (moveCursor != null){
				if (moveCursor.moveToFirst()){
					if (moveCursor.getCount() >= 1){
						newMove = new WordMove();
						newMove.loadFromDatabaseRow(moveCursor);
						if (newMove.mServerId > lastServerId){
							if (moveCursor.moveToNext()){
								nextMove = new WordMove();
								nextMove.loadFromDatabaseRow(moveCursor);
							}
						}
					}
				}
				moveCursor.close();
			}
			dbHelper.closeDatabase();
			DatabaseHelper.release("HangingFragment - checkForNewMoves");

			// The cursor and database are already closed when the moves are applied, since
			// applying them can start further database work.
			if (newMove != null){
				handleCheckForNewMoves(newMove, lastServerId);
			}
			if(nextMove != null){
				handleCheckForNewMovesNextMove(nextMove);
			}
		}
	}

	/**
	 * Applies the move to WordGame first. A game-over or resign move only clears the saved round
	 * through endGameBasedOnState; any other move also updates the app model and redraws the mode.
	 */
	private void handleCheckForNewMoves(WordMove move, long lastServerId){
		if (move.mServerId > lastServerId){
			mWordGame.internalMakeMoveGame(move, false, false, true);
			if(move.isGameOverMove()){
				endGameBasedOnState();
			}else if(move.isResign()){
				//The opponent has resigned, game is essentially over now, handle like a move game over.
				iGameOverState = GAMEOVER_THEY_RESIGNED;
				endGameBasedOnState();
			}else{
				mAppModelTranslator.updateAppModel(move, false);
				mAppModel = mAppModelTranslator.getAppModel();
				refreshGameMode();
			}
		}
	}

	private void handleCheckForNewMovesNextMove(WordMove move){
		// Kept so canProcessOutstandingMove can later update the app model with it, once its move
		// index exceeds the number of rounds the model knows.
		mLastMoveParsedForAppModel = move;
		mWordGame.internalMakeMoveGame(move, false, false, true);
		if (move.isGameOverMove()){
			endGameBasedOnState();
		}
	}

	public void displayGameOverScreen(){
		// Finishes this activity and then starts the game-over screen with the same primary key.
		getActivity().finish();
		System.gc();
		Intent gameOver = new Intent(getActivity().getApplicationContext(), GameOverActivity.class);
		gameOver.putExtra("PrimaryKey", mPrimaryKey);
		startActivity(gameOver);
	}
	
	public void exitToGameList(){
		getActivity().finish();
		System.gc();
	}

	public boolean isCustomDialogShowing(){
		if (mCustomDialog == null){
			return false;
		}
		return mCustomDialog.isShowing();
	}

	public void addGameResponse(Bundle data){
		// Removes the host activity's managed dialog with id 4 before looking at the result.
		getActivity().removeDialog(4);
		// On 201 the new game's local primary key is looked up by its server id and the screen is
		// set up again for it; if no row matches, the activity exits. Both branches close the
		// cursor and release the database first.
		if (data.getInt("ResponseCode") == 201){
			int gameid = Integer.parseInt(data.getString("gameid"));
			DatabaseHelper dbHelper = DatabaseHelper.acquire("HangingFragment - addGameResponse");
			DatabaseHelper.openDatabase();
			Cursor newGame = DatabaseHelper.getGameWithServerId(gameid);
			if (newGame.moveToFirst()){
				int pkCol = newGame.getColumnIndex("pk");
				String pk = newGame.getString(pkCol);
				newGame.close();
				dbHelper.closeDatabase();
				DatabaseHelper.release("HangingFragment - addGameResponse");
				setupGame(Integer.parseInt(pk));
			}
			else{
				newGame.close();
				dbHelper.closeDatabase();
				DatabaseHelper.release("HangingFragment - addGameResponse");
				exitActivity();
			}
		}
	}

	/**
	 * Game-over states; handleCheckForNewMoves sets GAMEOVER_THEY_RESIGNED into iGameOverState.
	 */
	static final int GAMEOVER_YOU_RESIGNED = 0;
	static final int GAMEOVER_THEY_RESIGNED = 1;
	static final int GAMEOVER_YOU_WON = 2;
	static final int GAMEOVER_THEY_WON = 3;
	static final int GAMEOVER_DRAW = 4;
	static final int GAMEOVER_OOS = 5;
	
	// If we were sitting in the middle of a move, we want to update the game then and there
	private boolean canProcessOutstandingMove(){
		// Applies a stored next move only when it is newer than the model's rounds. For example,
		// with 3 rounds a move with index 4 is applied and 3 is not. It returns true when a move
		// was applied, which makes backgroundSync skip the server poll for that tick.
		boolean response = false;
		if (mAppModel != null && mLastMoveParsedForAppModel != null
				&& mLastMoveParsedForAppModel.mMoveIndex > mAppModel.getAllRounds().size() && !mAppModel.isRunningReplay()){
				mAppModelTranslator.updateAppModel(mLastMoveParsedForAppModel, false);
				mAppModel = mAppModelTranslator.getAppModel();
				refreshGameMode();
				response = true;
		}
		return response;
	}
	
	/**
	 * Pass-and-play games and running replays skip polling and reschedule at twice the short
	 * timer, for example 120 seconds when the timer is 60.
	 */
	public void backgroundSync(int serverId){
		if (mWordGame != null){
			if (!(mAppModel.isPassAndPlay())// don't do pass and play
					&& !mAppModel.isRunningReplay()){
				// Nothing is rescheduled on this path. Only case 102 in WordsHandler, or an error
				// in localPollGetGames before the request goes out, queues the next sync.
				if (!canProcessOutstandingMove()){
					localPollGetGames(serverId);
				}
			}else{
				long delay = mPrefs.getLong("short_poll_timer", 60);
				sendBackgroundSyncMessage(delay * 2);
			}
		}
	}

	public void localPollGetGames(int serverId){
		long previous = 0;
		long now = 0;
		// The short poll timer doubles as the minimum gap between requests. For example, with 60
		// seconds and a last update at 10:00:00, no request goes out before 10:01:00.
		long milliseconds = mPrefs.getLong("short_poll_timer", 60) * 1000;
		previous = mPrefs.getLong("last_update_time", 0);
		now = System.currentTimeMillis();

		// limit the background sync attempts so that they can't be made
		// more often than once per short poll interval
		if (now >= previous + milliseconds){
			DatabaseHelper dbHelper = DatabaseHelper.acquire("HangingFragment - localPollGetGames");
			long lastGameUpdatedDate = 0;
			long lastServerMoveId = 0;
			int lastChatMessageId = 0;
			try{
				DatabaseHelper.openDatabase();
				// Collects three watermarks for the request: the newest game update date, the
				// largest server move id across all games, and the newest chat message id.
				String sql = "SELECT MAX(lastMoveDate2) from Game";
				Cursor cursor = DatabaseHelper.getSqlQuery(sql);
				if (cursor != null){
					if (cursor.moveToFirst()){
						String str = cursor.getString(0);
						if (str != null)
							lastGameUpdatedDate = Long.valueOf(str);
					}
					cursor.close();
				}
				// The move ids are read as strings and compared in Java, so the largest value
				// across every game row is kept.
				sql = "SELECT lastServerMoveID from Game";
				cursor = DatabaseHelper.getSqlQuery(sql);
				if (cursor != null){
					if (cursor.moveToFirst()){
						do{
							String str = cursor.getString(0);
							if (str != null){
								long tempId = Long.valueOf(str);
								if (tempId > lastServerMoveId)
									lastServerMoveId = tempId;
							}
						}while (cursor.moveToNext());
					}
					cursor.close();
				}	
				sql = "SELECT MAX(serverID) from ChatMessage";
				cursor = DatabaseHelper.getSqlQuery(sql);
				if (cursor != null){
					if (cursor.moveToFirst()){
						lastChatMessageId = cursor.getInt(0);
					}
					cursor.close();
				}	
				// The timestamp is written before the request, so a request that later fails still
				// counts towards the throttle.
				mPrefs.edit().putLong("last_update_time", now).commit();
				ServerConnection syncConnection = new ServerConnection();
				// The reply is delivered to WordsHandler.
				syncConnection.getGames("HangGame", lastGameUpdatedDate, lastServerMoveId, lastChatMessageId, 0, WordsHandler);
			}catch (Exception ex){
				// An error while querying reschedules the next sync after the short timer; the
				// finally block still closes the database.
				sendBackgroundSyncMessage(mPrefs.getLong("short_poll_timer", 60));
			}finally{
				dbHelper.closeDatabase();
			}
			DatabaseHelper.release("HangingFragment - localPollGetGames");
		}
	}

	public void showToast(String msg){
		Toast toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Replaces mWordGame with a fresh object filled from the row with this key. A missing user
	 * marks the database for reset and exits. A key of zero or less leaves the current game in
	 * place, and a missing row leaves mWordGame null and exits.
	 */
	private void loadWordGame(int primaryKey){
		if(CurrentUser.mCurrentUser == null){
			LogManager.add("loadWordGame CurrentUser is null");
			LogManager.transmitToServer("Current user is null loading word game");
			mPrefs.edit().putBoolean("ForceDbReset", true).commit();
			exitActivity();
			return;
		}
		
		if (primaryKey > 0){
			// A fresh WordGame replaces the old one; it is set to null when no row matches the key.
			mWordGame = new WordGame();
			mWordGame.setHangingFragment(this);
			DatabaseHelper dbHelper = DatabaseHelper.acquire("HangingFragment - loadWordGame");
			DatabaseHelper.openDatabase();
			Cursor row = DatabaseHelper.getGameWithPk(primaryKey);
			if (row != null){
				if (row.moveToFirst()){
					mWordGame.loadFromDatabaseRow(row);
				} else {
					mWordGame = null;
				}
				row.close();
			} else {
				mWordGame = null;
			}
			dbHelper.closeDatabase();
			DatabaseHelper.release("HangingFragment - loadWordGame");
		}
		
		if(mWordGame == null){
			LogManager.add("loadWordGame mWordGame is null, pk:" + primaryKey + " userid: " + CurrentUser.mCurrentUser.mUserId);
			LogManager.transmitToServer("Word game is null loading word game");
			exitActivity();
			return;
		}
		
		setNumUnreadChats(mWordGame.mNumUnreadChats);
	}

	/**
	 * Builds the move reporting the finished solve and sends it when a network is up. Without a
	 * network it only shows the no-network popup, whose OK button finishes the activity.
	 */
	private void submitSolveMove(){
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		WordMove move = new WordMove(-1, -1, -1, -1, "", mWordGame.mServerId);
		String guesses = "";

		for (int i = 0; i < mAppModel.getCurrentRound().getGuesses().size(); ++i){
			StatsTracker.getInstance().logEvent("SubmitLetter:" + mAppModel.getCurrentRound().getGuesses().get(i).getLetter());
			guesses += mAppModel.getCurrentRound().getGuesses().get(i).getLetter();
		}

		// The text holds the word and the guessed letters in order, both lowercase and joined by
		// "||"; for example the word "LAVA" with guesses A, L, V gives "lava||alv".
		move.mText = mAppModel.getCurrentRound().getWord().getFullWord().toString().toLowerCase() + "||" + guesses.toLowerCase();
		
		// 103 marks a solve move; notifySendingMoveSuccess calls postSubmitSolveMove only for this
		// value.
		move.x1 = 103;

		// A random value from a generator seeded with the current time.
		move.x2 = random.nextInt();

		// Strikes left: for example 6 allowed with 2 used gives 4.
		move.y1 = mAppModel.getCurrentRound().getNumberOfStrikesAllowed() - mAppModel.getCurrentRound().getCurrentStrikes();
		move.y2 = mAppModel.getCurrentRound().getLifeLineIndex();

		String lifeline;
		// Analytics label for the lifeline: index 2 is "doover", 0 is "percent", and any other
		// index is reported as "eliminate".
		if(move.y2 == 2)
			lifeline = "doover";
		else if(move.y2 == 0)
			lifeline = "percent";
		else
			lifeline = "eliminate";
		
		if(hasActiveNetwork()){
			mWordGame.makePendingMove(move);//our base class Game takes this move
			mWordGame.submitPendingMove();
			displaySendingSolveDialog();

			HashMap<String, String> analytic = new HashMap<String, String>();
			analytic.put("length", Integer.toString(guesses.length()));
			analytic.put("lifeline", lifeline);
			
			StatsTracker.getInstance().logEventWithParams("SolvedWord", analytic.toString());
			StatsTracker.getInstance().logEvent("SolveWordLength:" + Integer.toString(guesses.length()));
			StatsTracker.getInstance().logEvent("SolveStrikesLeft:" + Integer.toString(move.y1));
		}else{
			showCustomDialog(PS_NO_NETWORK, getString(R.string.NoNetwork), getString(R.string.TryAgain), true, false, false);
		}
	}

	private int submitNewWordMove(){
		// The sending dialog goes up before the move is built; notifySendingMoveSuccess or
		// notifySendingMoveFailed dismisses it.
		displaySendingWordDialog();
		
		int score = 0;
		int intMessage = 0;
		String message = "";
		if(mAppModel.getCurrentRound() != null){
			score = mAppModel.getCurrentRound().getWord().getPoints();
			message = mAppModel.getCurrentRound().getWord().getFullWord().toString();
			// Packs the bonus tile index into bits 8 and up and the bonus type id into the low 8
			// bits; for example index 3 and type 2 give (3 << 8) | 2 = 770.
			intMessage = (mAppModel.getCurrentRound().getBonusIndex() << 8) | mAppModel.getCurrentRound().getBonusTypeId();
		}
		
		WordMove move = new WordMove(-1, -1, -1, -1, "", mWordGame.mServerId);
		move.mText = message;
		// 102 marks a new-word move, as opposed to the solve move's 103; y2 carries the word's
		// points.
		move.x1 = 102;
		move.x2 = intMessage;
		move.y1 = -1;
		move.y2 = score;
		mWordGame.makePendingMove(move);//our base class Game takes this move
		mWordGame.submitPendingMove();
		return move.mMoveIndex;
	}

	private void refreshGameMode(){
		// The replay round is read before any new round starts below, so a just-finished round can
		// still be offered for replay.
		HwfRound replayRound = getReplayRound();
		
		// Display states 4, 5 and 6 are handled by the last three branches: 6 returns to the game
		// list, and 4 or 5 show the game-over screen unless a replay is waiting, in which case the
		// replay runs in game-over mode.
		if (mWordGame.mDisplayState != 5 && mWordGame.mDisplayState != 4
				&& mWordGame.mDisplayState != 6){
			// A struck-out or solved current round is closed by starting a new round with the turn
			// flipped before the mode is chosen.
			if (mAppModel.getCurrentRound() != null
					&& (mAppModel.getCurrentRound().isStruckOut() || mAppModel.getCurrentRound().isWordGuessed())){
				mAppModel.startNewRound(!mAppModel.isPlayer1Turn());
			}
			
			// In pass-and-play both players use this device, so only the mode matters: 0 builds a
			// word, anything else solves.
			if (mAppModel.isPassAndPlay()){
				if (mAppModel.getMode() == 0){
					enterCreateMode();
				}else{
					enterSolveMode(false);
				}
			}else if (mAppModel.isPlayer1Turn()){
				if (mAppModel.getMode() == 1){
					// On player 1's turn in mode 1, an unwatched replay comes first; it goes to
					// solve mode afterwards only when the current word has a valid length.
					// Otherwise the screen solves directly or waits for a word.
					if (replayRound != null){
						enterReplayMode(replayRound, (mAppModel.getCurrentRound() != null && mAppModel.getCurrentRound()
								.getWord().isValidLength() ? true : false), false);
					}else if (mAppModel.getCurrentRound() != null
							&& (mAppModel.getCurrentRound() == null || mAppModel.getCurrentRound().getWord().isValidLength())){
						enterSolveMode(false);
					}else{
						enterWaitMode(true);
					}
				}else if (mAppModel.getMode() == 0){
					// On player 1's turn in mode 0, the screen shows an unwatched replay or waits
					// for the other player's word.
					if (replayRound != null){
						enterReplayMode(replayRound, false, false);
					}else{
						enterWaitMode(true);
					}
				}
			}else{
				// On the other player's turn, mode 0 builds a word and mode 1 waits while it is
				// solved; other modes leave the screen as it is.
				if (mAppModel.getMode() == 0){
					enterCreateMode();
				}else if (mAppModel.getMode() == 1){
					enterWaitMode(false);
				}
			}
		}else if (mWordGame.mDisplayState == 6){
			exitToGameList();	
		}else if (replayRound == null){
			displayGameOverScreen();	
		}else{
			enterReplayMode(replayRound, false, true);
		}
	}
	
	@Override
	public void onAvatarMessageComplete(int messageId) {
		if (messageId == TAP_PLAY_MESSAGE_ID)
			showAvatarMessage(getLiveBuildMessage(), mAppModel.isPlayer1Turn());
	}
	
	private String getLiveBuildMessage(){
		// In pass-and-play the prompt names whoever's turn it is; otherwise it names player 2.
		return mAppModel.isPassAndPlay() ? "Tap play to build a word for "
				+ (mAppModel.isPlayer1Turn() ? mAppModel.getPlayer1().getName() : mAppModel.getPlayer2().getName()) 
				: "Tap play to build a word for " + mAppModel.getPlayer2().getName();
	}
	
	/**
	 * Until the scene has drawn a frame, the call reposts itself every 100 ms, since the bubble's
	 * position depends on avatar coordinates. The bubble is placed on the side set by the turn,
	 * and the completion callback comes back to onAvatarMessageComplete with messageId.
	 */
	private void showAvatarMessageWithCallback(final String message, final int messageId){
		if (mAppModel != null && mAvatarMessage != null){
			if (!mSceneDrawn){
				mAvatarMessage.postDelayed(new Runnable(){
					@Override
					public void run() {
						showAvatarMessageWithCallback(message, messageId);						
					}					
				}, 100);
			}else{
				SoundManager.playSound(SoundId.sfx_voicebubble1);
				if (message != null && message.length() > 0){
					if (mAppModel.isPlayer1Turn())
						mAvatarMessage.addToView(message, false, this, messageId);
					else
						mAvatarMessage.addToView(message, true, this, messageId);
				}
				repositionSpeechBubbles();
			}
		}
	}
	
	private void showAvatarMessage(final String message, final boolean player1){
		// Same retry as above, but the bubble side comes from the caller, no callback is
		// requested, and positions are updated before the message is added.
		if (mAppModel != null && mAvatarMessage != null){
			if (!mSceneDrawn){
				mAvatarMessage.postDelayed(new Runnable(){
					@Override
					public void run() {
						showAvatarMessage(message, player1);
					}
				}, 100);
			}else{
				SoundManager.playSound(SoundId.sfx_voicebubble1);
				repositionSpeechBubbles();
				if (message != null && message.length() > 0){
					mAvatarMessage.addMessage(message, player1, false);
				}
			}
		}
	}
	
	private String getLiveCreateModeMessage(){
		// Outside pass-and-play the message also reveals the word, for example "Waiting on <name>
		// to solve: LAVA".
		return mAppModel.isPassAndPlay() ? "Waiting on "
				+ (mAppModel.isPlayer1Turn() ? mAppModel.getPlayer1().getName() : mAppModel.getPlayer2().getName())
				+ " to solve the word." : "Waiting on " + mAppModel.getPlayer2().getName() + " to solve: "
				+ mAppModel.getCurrentRound().getWord().getFullWord();
	}
	private String getLiveSolveModeMessage(){
		// Returns an empty string when there is no previous round, which callers test with
		// length() to fall back to the build prompt.
		String response = "";
		HwfRound previousRound = mAppModel.getPreviousRound();
		if (previousRound != null){
			if (previousRound.isWordGuessed()){
				// A used lifeline with index 2 adds one back to the strikes left: 6 allowed and 3
				// used with it gives 6 - 3 + 1 = 4, shown as "4 strikes"; a result of 1 uses the
				// singular "strike".
				int reviveOffset = (previousRound.isLifeLineUsed() 
						&& previousRound.getLifeLineIndex() == 2 ? 1 : 0);
				
				int strikes = previousRound.getNumberOfStrikesAllowed() - previousRound.getCurrentStrikes() + reviveOffset;
				
				String strikesString = Integer.toString(strikes) + (strikes == 1 ? " strike" : " strikes");
				
				response = previousRound.getPlayer().getName() + " solved: " + previousRound.getWord().getFullWord() + " with "
								+ strikesString + " left!";
			}else {
				response = mAppModel.getPreviousRound().getPlayer().getName() + " failed to solve: " 
						+ mAppModel.getPreviousRound().getWord().getFullWord();
			}
		}
		return response;
	}

	private void attachToGame(){
		// Although the game is "Loaded from the database", the move are in a separate table
		// We must hydrate the game to make all the moves available but this can be called elsewhere
		if (mWordGame.mMoves.size() == 0){
			// Moves are stored apart from the game row, so an empty list means the moves still
			// have to be loaded before the model is built.
			mWordGame.hydrate();
		}

		// The invite dialog is shown before the model is built. showCustomDialog dismisses a
		// showing dialog, so a game that is also out of sync ends up showing only the out-of-sync
		// dialog.
		if (mWordGame.isWaitingForInviteResponse(CurrentUser.mCurrentUser)){
			showInvite();
		}

		mAppModelTranslator = new ModelTranslator(mWordGame);
		mAppModel = mAppModelTranslator.getAppModel();
		updateAppModelUserData();
		seedUI();
		if (mAppModelTranslator.isOutOfSync()){
			showOutOfSync();
		}
		// Seeds the points to submit with the current total, so submitPoints has a value even
		// before a word is scored.
		mSubmitPoints = mAppModel.getPlayer1().getCurrentPoints();
	}
	
	// Update AppModel with current xp, coins and level from userData
	private boolean updateAppModelUserData(){
		// Returns false only when both xp and coins already match the signed-in user; avatar and
		// level are copied either way. For example, the model holding 50 coins while the user has
		// 30 returns true.
		boolean changed = true;
		if (mAppModel.getPlayer1().getCurrentPoints() == CurrentUser.mCurrentUser.getXp() &&
				mAppModel.getPlayer1().getNumberOfCoinsInBank() == CurrentUser.mCurrentUser.getCoin()){
			changed = false;
		}
		mAppModel.getPlayer1().setCurrentPoints(CurrentUser.mCurrentUser.getXp());
		mAppModel.getPlayer1().setNumberOfCoinsInBank(CurrentUser.mCurrentUser.getCoin());
		mAppModel.getPlayer1().setAvatarName(SupportedAvatars.getValidAvatarName(CurrentUser.mCurrentUser.getAvatar()));
		mAppModel.getPlayer1().setLevel(CurrentUser.mCurrentUser.getLevel());
		if (mWordGame == null) 
			Log.e("HWF", "mWordGame is null in HangingFragment.updateAdppModelUserData()");
			else if (mWordGame.mOpponent == null) 
				Log.e("HWF", "mWordGame.mOpponent is null in HangingFragment.updateAdppModelUserData()");
				else mAppModel.getPlayer2().setAvatarName(SupportedAvatars.getValidAvatarName(mWordGame.mOpponent.getAvatar()));
		return changed;
	}

	/**
	 * Picks the round to replay: the previous round, or the current one if it is already struck
	 * out or solved. Only rounds not played by player 1 outside pass-and-play qualify, and only
	 * when the last watched move count is behind. Otherwise it returns null.
	 */
	private HwfRound getReplayRound(){
		HwfRound replayRound = null;
		if (mAppModel != null){
			replayRound = mAppModel.getPreviousRound();
			boolean useCurrentRound = false;
			if (mAppModel.getCurrentRound() != null
					&& (mAppModel.getCurrentRound().isStruckOut() || mAppModel.getCurrentRound().isWordGuessed())){
				replayRound = mAppModel.getCurrentRound();
				useCurrentRound = true;
			}
			if (getActivity() != null && mWordGame != null && replayRound != null
					&& (replayRound.isPlayer1() != true && !mAppModel.isPassAndPlay())){
				int moveCountWhenLastWatched = mWordGame.getLastWatchedMoveIndex(getActivity()
						.getApplicationContext()) + 1;
				// Each round counts as two moves. Example: last watched index 3 gives 4, and
				// replay round 3 gives 6; since 4 < 6 the round is replayed.
				int currentNumberOfMoves = (mAppModel.getRoundNumber(replayRound) * 2);
				if (useCurrentRound){ // if we're using current round, we need to add all of the completed rounds
					// For the current round, all known rounds are counted instead, plus one more
					// pair when the current round's number is -1. For example, 2 rounds give 4, or
					// 6 with the -1 round.
					currentNumberOfMoves = (mAppModel.getAllRounds().size() * 2);
					// if the round's index is -1 we also include it's move (internal logic)
					if (mAppModel.getRoundNumber(mAppModel.getCurrentRound()) == -1){
						currentNumberOfMoves += 2;
					}
				}
				if (moveCountWhenLastWatched < currentNumberOfMoves){
					return replayRound;
				}
			}
		}
		return null;
	}

	private void seedUI(){
		HwfRound replayRound = getReplayRound();
		// When the round about to be replayed was struck out, player 2's panel shows one extra
		// balloon, for example 3 instead of 2. animateBalloonLoss can then play the loss during
		// the replay and set the true count.
		int replayOffset = ((replayRound != null && replayRound.isStruckOut()) ? 1 : 0);
		mPlayersPanel.setPlayerName(0, mAppModel.getPlayer1().getName());
		mPlayersPanel.setPlayerName(1, mAppModel.getPlayer2().getName());
		mPlayersPanel.setPlayerBalloons(0, mAppModel.getPlayer1().getNumberOfBalloons());
		mPlayersPanel.setPlayerBalloons(1, mAppModel.getPlayer2().getNumberOfBalloons() + replayOffset);
		mHistoryDrawer.setPoints(mAppModel.getPlayer1().getCurrentPoints());
		int bankAmount = mAppModel.getPlayer1().getNumberOfCoinsInBank();
		mHistoryDrawer.setBankAmount(bankAmount);
		mLifeLineComponent.setBankAmount(bankAmount);
		mLifeLineComponent.setGameId(mWordGame.mServerId);
		// The mode is chosen before the word list is filled; the replay round is handed to
		// getAllRounds.
		refreshGameMode();
		mHistoryDrawer.addWordList(mAppModel.getAllRounds(replayRound));
	}

	public void showInvite(){
		// Names the user of the first entry in the player list; nothing is shown once the fragment
		// is being destroyed.
		if (!mDestroying){
			showCustomDialog(PS_INVITE, getString(R.string.EmptyTitle), 
					String.format(getString(R.string.AcceptInviteQuestion), mWordGame.getUsernameForUserServerId(mWordGame.mPlayerList.get(0).mUserId)), true, true, false);
		}
	}

	public void showOutOfSync(){
		showCustomDialog(PS_OUT_OF_SYNC, getString(R.string.EmptyTitle), getString(R.string.OutOfSync),true, false, false);
	}

	public void showCustomDialog(int popup, int title, int message, boolean ok, boolean cancel, boolean cancelable){
		showCustomDialog(popup, getString(title), getString(message), ok, cancel, cancelable);
	}

	/**
	 * Inflates a new dialog from custom_dialog on every call. An empty title hides the title view.
	 * A button is wired to this.onClick only when requested and hidden otherwise, except that
	 * PS_GAMEOVER forces the cancel button on. mPopupStatus is set last, after show().
	 */
	public void showCustomDialog(int popup, String title, String message, boolean ok, boolean cancel, boolean cancelable){
		if (mCustomDialog != null && mCustomDialog.isShowing()){
			mCustomDialog.dismiss();
		}
		LayoutInflater li;
		li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addLayout = li.inflate(R.layout.custom_dialog, null);		
		mBuilder = new AlertDialog.Builder(getActivity());

		mTitle = (TextView)addLayout.findViewById(R.id.textTitle);
		mEntry = (EditText)addLayout.findViewById(R.id.editText);
		mMessage = (TextView)addLayout.findViewById(R.id.textMessage);
		mCancel = (Button)addLayout.findViewById(R.id.buttonCancelCustom);
		mOk = (Button)addLayout.findViewById(R.id.buttonOkCustom);

		if (title.compareTo("") == 0)
		{
			mTitle.setVisibility(View.GONE);
		}
		else
		{
			mTitle.setText(title);
		}
		mMessage.setText(message);
		mMessage.setTextSize(16);
		mEntry.setVisibility(View.GONE);

		if (ok)
			mOk.setOnClickListener(this);
		else
			mOk.setVisibility(View.GONE);

		if (cancel)
			mCancel.setOnClickListener(this);
		else mCancel.setVisibility(View.GONE);

		// The game-over popup swaps its labels: the cancel button reads Yes and the OK button
		// reads No. The invite popup keeps OK as Yes and Cancel as No.
		if (popup == PS_GAMEOVER){
			mCancel.setVisibility(View.VISIBLE);
			mCancel.setText(getString(R.string.Yes));
			mOk.setText(getString(R.string.No));
			mCancel.setOnClickListener(this);
		}else if (popup == PS_INVITE){
			mOk.setText(getString(R.string.Yes));
			mCancel.setText(getString(R.string.No));
		}
		mBuilder.setView(addLayout); 

		mCustomDialog = mBuilder.create();
		// onCancel does nothing, so dismissing a cancelable popup with back leaves mPopupStatus
		// and the game state as they were.
		mCustomDialog.setCancelable(cancelable);
		mCustomDialog.setOnCancelListener(this);
		mCustomDialog.show();
		mPopupStatus = popup;
	}

	public void exitActivity(){
		// A result is set only when a model exists; the model is cleared before finishing so
		// pending callbacks see null.
		if (mAppModel != null){
			Intent result = new Intent();
			result.putExtra("ServerId", iServerIdsInSession);
			getActivity().setResult(Activity.RESULT_OK, result);
		}
		mAppModel = null;
		System.gc();
		getActivity().finish();
	}
	
	private void openBottomArea(){
		// The flag guards against overlapping slides; it is cleared by the rack animation's
		// onAnimationEnd, or at once when nothing needs to open.
		synchronized(this){
			if (mAnimatingBottomArea){
				return;
			}
			mAnimatingBottomArea = true;
		}
		mHistoryDrawer.hideDrawer();
		
		int mode = mAppModel.getMode();
		
		// In mode 0 the avatar of the player not on turn comes forward, and in mode 1 the player
		// on turn.
		if (mode == 0)
			bringAvatarForward(!mAppModel.isPlayer1Turn());
		else if (mode == 1)
			bringAvatarForward(mAppModel.isPlayer1Turn());
		
		// If a tray is already open, the avatar still comes forward but nothing slides.
		if (mLetterTray.getVisibility() == View.VISIBLE || mGuessingTray.getVisibility() == View.VISIBLE){
			mAnimatingBottomArea = false;
			return;
		}
		
		SoundManager.playSound(SoundId.sfx_menuopen3);
		
		if (mAppModel.getMode() == 0){
			mPlayButton.setVisibility(View.VISIBLE);

			if (mLetterTray.getVisibility() != View.VISIBLE){
				// Tutorial 16 is shown first, and its completion runnable shows tutorial 32 on the
				// UI thread.
				TutorialManager.displayTutorial(getActivity(), 16, new Runnable(){
					public void run(){
						getActivity().runOnUiThread(new Runnable(){
							public void run(){
								TutorialManager.displayTutorial(getActivity(), 32);
							}
						});
					}
				});
				
				// Each view slides from one tray height below up to its place. The tray becomes
				// visible when its slide starts, and the rack is anchored above the tray at the
				// same moment so both move together.
				int fromHeight = mLetterTray.getHeight();
				Animation trayAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
				trayAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
				trayAnimation.setAnimationListener(new AnimationListener(){					
					@Override
					public void onAnimationEnd(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}					
					@Override
					public void onAnimationStart(Animation animation) {
						mLetterTray.setVisibility(View.VISIBLE);
					}				
				});
				Animation rackAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
				rackAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
				rackAnimation.setFillEnabled(true);
				rackAnimation.setFillBefore(false);
				rackAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
				    @Override
				    public void onAnimationStart(Animation animation) {
				    	LayoutParams trayParams = new LayoutParams(mLetterRack.getLayoutParams());
				    	trayParams.addRule(RelativeLayout.ABOVE, mLetterTray.getId());
				    	mLetterRack.setLayoutParams(trayParams);
				    }
				    @Override
				    public void onAnimationRepeat(Animation animation) {}
				    @Override
				    public void onAnimationEnd(Animation animation) {
				    	mAnimatingBottomArea = false;
				    }
				});
				Animation playButtonAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
				playButtonAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
				playButtonAnimation.setFillEnabled(true);
				playButtonAnimation.setFillBefore(false);
				mLetterTray.startAnimation(trayAnimation);
				mLetterRack.startAnimation(rackAnimation);
				mPlayButton.startAnimation(playButtonAnimation);
			}
		}else if (mAppModel.getMode() == 1){
			TutorialManager.displayTutorial(getActivity(), 256);
			// Mode 1 opens the guessing tray with the lifelines and strikes and hides the play
			// button; all four views slide up from one tray height below.
			mLifeLineComponent.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
			int fromHeight = mGuessingTray.getHeight();
			Animation trayAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
			trayAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
			trayAnimation.setAnimationListener(new AnimationListener(){					
				@Override
				public void onAnimationEnd(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}					
				@Override
				public void onAnimationStart(Animation animation) {
					mGuessingTray.setVisibility(View.VISIBLE);
				}				
			});
			Animation rackAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
			rackAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
			rackAnimation.setFillEnabled(true);
			rackAnimation.setFillBefore(false);
			rackAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
			    @Override
			    public void onAnimationStart(Animation animation) {
			    	LayoutParams trayParams = new LayoutParams(mLetterRack.getLayoutParams());
			    	trayParams.addRule(RelativeLayout.ABOVE, mGuessingTray.getId());
			    	mLetterRack.setLayoutParams(trayParams);
			    }
			    @Override
			    public void onAnimationRepeat(Animation animation) {}
			    @Override
			    public void onAnimationEnd(Animation animation) {
			    	mAnimatingBottomArea = false;
			    }
			});
			Animation lifelineAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
			lifelineAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
			lifelineAnimation.setFillEnabled(true);
			lifelineAnimation.setFillBefore(false);
			Animation strikesTrayAnimation = new TranslateAnimation(0, 0, fromHeight, 0);
			strikesTrayAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
			strikesTrayAnimation.setFillEnabled(true);
			strikesTrayAnimation.setFillBefore(false);
			mStrikesTray.startAnimation(strikesTrayAnimation);
			mLifeLineComponent.startAnimation(lifelineAnimation);
			mGuessingTray.startAnimation(trayAnimation);
			mLetterRack.startAnimation(rackAnimation);
		}
	}

	private void closeBottomArea(final Runnable onCloseRunnable)
	{
		// If a slide is already running, the callback runs at once and the method returns, so
		// callers' follow-up work is not lost.
		synchronized(this){
			if (mAnimatingBottomArea){
				if (onCloseRunnable != null){
					onCloseRunnable.run();
				}
				return;
			}
			mAnimatingBottomArea = true;
		}
		
		// Sends back the same avatar that openBottomArea brought forward for this mode.
		int mode = mAppModel.getMode();
		
		if (mode == 0)
			sendAvatarBack(!mAppModel.isPlayer1Turn());
		else if (mode == 1)
			sendAvatarBack(mAppModel.isPlayer1Turn());
		
		final View displayedView;
		int displayedHeight;
		if (mGuessingTray.getVisibility() == View.VISIBLE)
		{
			displayedView = mGuessingTray;
			displayedHeight = mGuessingTray.getHeight();
		}
		else if (mLetterTray.getVisibility() == View.VISIBLE)
		{
			displayedView = mLetterTray;
			displayedHeight = mLetterTray.getHeight();
		}
		else
		{
			// With no tray open there is nothing to slide: the play button is shown unless in mode
			// 2 or the drawer is visible, and the callback runs at once.
			if (mode != 2 && mHistoryDrawer.getVisibility() != View.VISIBLE)
				mPlayButton.setVisibility(View.VISIBLE);
			if (onCloseRunnable != null)
				onCloseRunnable.run();
			mAnimatingBottomArea = false;
			return;
		}
		SoundManager.playSound(SoundId.sfx_menuclose3);
		// Slides the open tray, rack and play button down by the tray's height; the tray is hidden
		// when its slide ends.
		Animation trayAnimation = new TranslateAnimation(0, 0, 0, displayedHeight);
		trayAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
		trayAnimation.setAnimationListener(new AnimationListener(){					
			@Override
			public void onAnimationEnd(Animation animation) {
				displayedView.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}					
			@Override
			public void onAnimationStart(Animation animation) {}				
		});
		
		Animation rackAnimation = new TranslateAnimation(0, 0, 0, displayedHeight);
		rackAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
		rackAnimation.setFillEnabled(true);
		// Fill-after keeps the rack at its lowered spot until onAnimationEnd anchors it to the
		// parent's bottom; the callback runs and the animation is cleared only after that layout
		// change.
		rackAnimation.setFillAfter(true);
		rackAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation animation) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {}
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	RelativeLayout.LayoutParams rackParams = new RelativeLayout.LayoutParams(mLetterRack.getLayoutParams());
		    	rackParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    	mLetterRack.setLayoutParams(rackParams);
		    	if (onCloseRunnable != null)
		    		onCloseRunnable.run();

		    	mLetterRack.clearAnimation();
			    mAnimatingBottomArea = false;
		    }
		});
		Animation playButtonAnimation = new TranslateAnimation(0, 0, 0, displayedHeight);
		playButtonAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
		playButtonAnimation.setFillEnabled(true);
		playButtonAnimation.setFillAfter(true);
		// The button is hidden until its slide starts, and at that point the lifeline panel is
		// removed.
		mPlayButton.setVisibility(View.INVISIBLE);
		playButtonAnimation.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				mPlayButton.clearAnimation();				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {
				mLifeLineComponent.setVisibility(View.GONE);
				mPlayButton.setVisibility(View.VISIBLE);
			}				
		});
		if (mStrikesTray.getVisibility() == View.VISIBLE){
			Animation strikesTrayAnimation = new TranslateAnimation(0, 0, 0, displayedHeight);
			strikesTrayAnimation.setDuration(OPEN_CLOSE_ANIM_DURATION);
			strikesTrayAnimation.setFillEnabled(true);
			strikesTrayAnimation.setFillAfter(true);
			strikesTrayAnimation.setAnimationListener(new AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					mStrikesTray.clearAnimation();
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}				
			});
			mStrikesTray.startAnimation(strikesTrayAnimation);
		}

		displayedView.startAnimation(trayAnimation);
		mLetterRack.startAnimation(rackAnimation);
		mPlayButton.startAnimation(playButtonAnimation);
	}

	//We enter wait mode when we either finish an active solve, or when we initiate
	// a new a word for the opponent to guess.
	private void enterWaitMode(boolean waitingForWord){
		// Does nothing before the views exist or after onDestroy clears them. It sets mode 2,
		// clears the rack and hides the play button.
		if (mLetterRack == null || mPlayButton == null || mStrikesTray == null){
			return;
		}
		if (mAppModel != null){
			mAppModel.setMode(2);
		}

		mLetterRack.clearAllTiles();
		mLetterRack.setTouchable(false);
		mPlayButton.setVisibility(View.GONE);
		// false means our word is being solved by the other player, so the strikes tray starts at
		// zero and the word is shown on the rack. true means we wait for the other player's word,
		// so the strikes are hidden and the last round's result is shown.
		if (!waitingForWord){
			showAvatarMessage(getLiveCreateModeMessage(), mAppModel.isPlayer1Turn());
			mStrikesTray.setVisibility(View.VISIBLE);
			if (mAppModel != null){
				mStrikesTray.setTotalStrikes(mAppModel.getCurrentRound().getNumberOfStrikesAllowed());
				mLetterRack.setWaitingWord(mAppModel.getCurrentRound().getWord().getFullWord());
			}
			mStrikesTray.setUsedStrikes(0);
		}else{
			showAvatarMessage(getLiveSolveModeMessage(), mAppModel.isPlayer1Turn());
			mStrikesTray.setVisibility(View.GONE);
		}
		closeBottomArea(null);
		if (mPlayer1Avatar != null){
			mPlayer1Avatar.goBackDown();
		}
		if (mPlayer2Avatar != null){
			mPlayer2Avatar.goBackDown();
		}
		// Both avatars are sent back first, so the camera re-centers on them standing side by
		// side.
		scrollToAvatars();
	}

	//Enters solve mode for the current round, restoring any saved solve state
	private void enterSolveMode(boolean isReplay){
		Assertion.softAssert(mWordGame.mServerId < 0, "HangingFragment enterSolveMode", "invalid server id");
		if (getActivity() != null){
			// Only a replay that leads into solving shows a message here; a direct entry relies on
			// the message its caller shows.
			if (isReplay){
				String message = getLiveSolveModeMessage();
				//show the previous round's result if there is one, otherwise the build prompt
				if(message.length() > 0 && !mAppModel.isPassAndPlay())
					showAvatarMessageWithCallback(message, TAP_PLAY_MESSAGE_ID);
				else
					showAvatarMessage(getLiveBuildMessage(), mAppModel.isPlayer1Turn());
			}
			if (getActivity() != null){
				if(mRoundPersistenceManager == null){
					mRoundPersistenceManager = new PersistenceManager<HwfRound>(getActivity(), "S"+String.valueOf(mWordGame.mServerId));
				}
				// A new HwfRound is passed in as the value to load into; an empty store leaves it
				// without player, guesses or word.
				HwfRound solveMove = mRoundPersistenceManager.load(new HwfRound());
				mAppModel.setMode(1);
				// The saved round is resumed only if it has a player, guesses and a non-empty word
				// equal to the current word; for example a save for "LAVA" is ignored when the
				// current word is "LAKE".
				if (solveMove.getPlayer() != null && solveMove.getGuesses() != null 
						&& solveMove.getWord().getFullWord().length() > 0 && mAppModel.getCurrentRound().getWord().getFullWord().equals(solveMove.getWord().getFullWord())){
					// Resume the saved solve state for this word
					mAppModel.setCurrentRound(solveMove);
				}
				// Clears trays and rack before the word is laid out hidden, so no tiles from an
				// earlier mode remain.
				mGuessingTray.reset();
				mLetterRack.setTouchable(false);
				mLetterRack.resetBonusTile();
				mLetterRack.clearAllTiles();
				mLetterTray.clearAllTiles();
				mGuessingTray.clearGuesses();
				mStrikesTray.setVisibility(View.VISIBLE);
				mLetterRack.setWaitingWord(mAppModel.getCurrentRound().getWord().getFullWord());
				mLetterRack.hideLetters();
				
				if(mAppModel.getCurrentRound().getGuesses().size() > 0){
					// Preloading guesses...
					mGuessingTray.preloadGuesses(mAppModel.getCurrentRound().getGuesses());
					mLetterRack.preloadGuesses(mAppModel.getCurrentRound().getGuesses());
				}else{
					// No guesses yet, so reveal the word's last vowel
					CharSequence lastVowel = mLetterRack.getLastVowel();
					if(lastVowel != null){
						mGuessingTray.guess(lastVowel, false, false, false);
					}
				}
				// The strikes tray and play button are shown again once the trays have closed.
				closeBottomArea(new Runnable(){public void run(){
					mStrikesTray.setVisibility(View.VISIBLE);
					mPlayButton.setVisibility(View.VISIBLE);
				}});
				if (mPlayer1Avatar != null){
					mPlayer1Avatar.goBackDown();
				}
				if (mPlayer2Avatar != null){
					mPlayer2Avatar.goBackDown();
				}
				mStrikesTray.setTotalStrikes(mAppModel.getCurrentRound().getNumberOfStrikesAllowed());
				mStrikesTray.setUsedStrikes(mAppModel.getCurrentRound().getCurrentStrikes());
				// Only one lifeline per round: once one has been used the panel stays inactive. If
				// the extinguish lifeline (index 1) was used, its letters are marked again so a
				// resumed round shows them.
				if (!mAppModel.getCurrentRound().isLifeLineUsed()){
					mLifeLineComponent.activate();
				}else{
					mLifeLineComponent.deactivate();
					if(mAppModel.getCurrentRound().getLifeLineIndex() == 1){
						List<CharSequence> extinguishedLetters = mAppModel.getCurrentRound().getExtinguishedLetters();
						if(extinguishedLetters != null){
							for(final CharSequence letter : extinguishedLetters){
								mGuessingTray.guess(letter, false, true, true);
							}
						}
					}
				}
				// Saves the round, and submits at once if the restored round is already struck out
				// or solved.
				checkRoundStatus();

				scrollToAvatars();
			}
		}
	}

	/**
	 * Enters create mode, restoring the saved letters and bonus tile if there are any
	 */
	private void enterCreateMode()
	{
		Assertion.softAssert(mWordGame.mServerId < 0, "HangingFragment enterCreateMode", "invalid server id");
		
		if (getActivity() != null){
			// Outside pass-and-play the previous round's result is shown first, followed by the
			// build prompt through onAvatarMessageComplete.
			String message = getLiveSolveModeMessage();
			//show the previous round's result if there is one, otherwise the build prompt
			if (message.length() > 0 && !mAppModel.isPassAndPlay())
				showAvatarMessageWithCallback(message, TAP_PLAY_MESSAGE_ID);									
			else
				showAvatarMessage(getLiveBuildMessage(), mAppModel.isPlayer1Turn());

			if (mRoundPersistenceManager == null){
				mRoundPersistenceManager = new PersistenceManager<HwfRound>(getActivity(),
						"C" + String.valueOf(mWordGame.mPrimaryKey));
			}
			// Returns the saved create state, or an empty round whose letters are null and bonus
			// index is -1.
			HwfRound createMove = mRoundPersistenceManager.load(new HwfRound());

			mAppModel.setMode(0);

			closeBottomArea(new Runnable(){
				@Override
				public void run() {
					mStrikesTray.setVisibility(View.GONE);
					mPlayButton.setVisibility(View.VISIBLE);
				}
			});

			// The rack stays touchable in create mode, so tiles can be dragged both ways.
			mLetterRack.resetLetters();
			mLetterRack.setTouchable(true);
			mLetterRack.resetBonusTile();
			mLetterRack.clearAllTiles();
			mLetterTray.clearAllTiles();
			List<CharSequence> letters = new ArrayList<CharSequence>(12);
			
			// A new round gets twelve letters: four passes each add two consonants and one vowel,
			// giving eight consonants and four vowels. A saved round reuses its letters, so
			// reopening the game shows the same set.
			if(createMove.getLettersOnCreate() == null){
				for(int i = 0; i < 4; i++){
					letters.add(mAppModel.pullConsonant());
					letters.add(mAppModel.pullConsonant());
					letters.add(mAppModel.pullVowel());
				}
				createMove.setLettersOnCreate(letters);
			}else{
				// Saved move we are using
				letters = createMove.getLettersOnCreate();
			}
			// Add these the tray
			Collections.shuffle(letters);
			for(CharSequence letter : letters){
				mLetterTray.setNextTile(letter);
			}

			// Set the Bonus tile
			if(createMove.getBonusIndex() == -1){
				// New bonus
				mLetterRack.dropRandomBonus();
				// The bonus index and type just dropped are recorded so a resumed round drops the
				// same bonus.
				createMove.setBonusIndex(mLetterRack.getBonusIndex());
				createMove.setBonusTypeId(mLetterRack.getBonusTypeId());
			}else{
				// Re-using bonus
				mLetterRack.dropBonus(createMove.getBonusIndex(), createMove.getBonusTypeId());
			}
			if (mPlayer1Avatar != null){
				mPlayer1Avatar.goBackDown();
			}
			if (mPlayer2Avatar != null){
				mPlayer2Avatar.goBackDown();
			}
		
			// The letters and bonus are saved right away, so leaving and returning does not deal a
			// new hand.
			mRoundPersistenceManager.save(createMove);
			scrollToAvatars();
		}
	}

	//Called when previous replay moves are loaded
	public void enterReplayMode(final HwfRound round, final boolean enterSolveMode, final boolean enterGameOverMode){
		// Rounds without a player or word are skipped, leaving the screen in its current mode.
		if (round == null || round.getPlayer() == null || round.getWord() == null){
			return;
		}

		showAvatarMessage("Tap watch to see " + round.getPlayer().getName() + " solve: "
				+ round.getWord().getFullWord(), false);
		TutorialManager.displayTutorial(getActivity(), 128);
		mReplayButton.setVisibility(View.VISIBLE);
		mSkipButton.setVisibility(View.VISIBLE);
		// Marks the model as replaying, which stops the new-move check, background polling and
		// scene taps until the replay ends or is skipped.
		mAppModel.setRunningReplay(true);

		// Once the trays have closed, the rack shows the replayed word hidden and zero strikes.
		closeBottomArea(new Runnable(){
			@Override
			public void run() {
				mGuessingTray.reset();
				mLetterTray.clearAllTiles();
				mGuessingTray.clearGuesses();
				mLetterRack.clearAllTiles();
				mLetterRack.setTouchable(false);
				mPlayButton.setVisibility(View.GONE);
				mStrikesTray.setVisibility(View.VISIBLE);
				mStrikesTray.setTotalStrikes(round.getNumberOfStrikesAllowed());
				mStrikesTray.setUsedStrikes(0);
				mLetterRack.setWaitingWord(round.getWord().getFullWord());
				mLetterRack.hideLetters();
				mLetterRack.meldWord();
			}});

		// A right-sliding window makes repositionSpeechBubbles anchor it to player 2's mouth.
		mReplayWindow.setDirection(SlideDirection.Right);
		mReplayButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mRootView != null){
					StatsTracker.getInstance().logSessionEventFlagged("game_actions", "replay", "replay", null, null, "1", null, false);
					mIsWatchingReplay = true;
					mAvatarMessage.setVisibility(View.GONE);
					mReplayButton.setOnClickListener(null);
					mReplayButton.setVisibility(View.GONE);
					mSkipButton.setOnClickListener(null);
					mSkipButton.setVisibility(View.GONE);
					mHistoryDrawer.hideDrawer();
					bringAvatarForward(false);

					// Copies the guesses, because each replay step removes one from the front of
					// this list.
					final List<HwfGuess> guesses = new ArrayList<HwfGuess>(round.getGuesses());

					//remove any pending replay posts
					if(mReplayRunnable != null)
						mHandler.removeCallbacks(mReplayRunnable);
					
					// Each run removes one guess, shows its letter, posts the tray update 1000 ms
					// later and posts itself again after REPLAY_DELAY. When the list is empty it
					// does the finishing steps instead.
					mReplayRunnable = new Runnable(){
						// When the revive lifeline (index 2) was used, the first wrong guess is
						// replayed without adding a strike; for example with one ignored strike,
						// the first miss leaves the strike count as it was.
						private int mStrikesToIgnore = (round.isLifeLineUsed() && round.getLifeLineIndex() == 2) ? 1 : 0;
						@Override
						public void run() {
							repositionSpeechBubbles();
							// Finishing steps: play any balloon loss, hide the window, clear the
							// replay flag, record the move as watched, add the round to history,
							// then move to solve or wait mode. A game-over replay stops here.
							if (guesses.size() == 0){
								sendAvatarBack(false);
								
								if (round.isStruckOut()){
									animateBalloonLoss(round.isPlayer1());
									if (mPlayersPanel != null){
										mPlayersPanel.setPlayerBalloons(1, mAppModel.getPlayer2().getNumberOfBalloons());
									}
								}
								if (mReplayWindow != null){
									mReplayWindow.setVisibility(View.INVISIBLE);
									mReplayWindow.setText("");
									mReplayWindow.hideImages();
								}
								if (mAppModel != null){
									mAppModel.setRunningReplay(false);
								}
								round.setHasReplayed(true);
								if (mWordGame != null){
									Activity activity = getActivity();
									if (activity != null){
										mWordGame.updateLastWatchedMove(activity.getApplicationContext());
									}
								}
								if (mHistoryDrawer != null){
									mHistoryDrawer.addWordToList(round);
								}
								
								mIsWatchingReplay = false;
								
								// The window is null only after onDestroy, so the next mode is not
								// entered on a destroyed fragment.
								if (mReplayWindow != null){
									if (enterSolveMode){
										enterSolveMode(true);		
									}else if (!enterGameOverMode){
										enterWaitMode(true);
									}
								}
							}else{
								HwfGuess guess = guesses.remove(0);
								final CharSequence letter = guess.getLetter();
								final boolean correct = guess.isCorrect();
								
								if (mReplayWindow != null){
									mReplayWindow.setText(letter);
									mReplayWindow.hideImages();
								}
								mHandler.postDelayed(new Runnable(){
									@Override
									public void run() {
										if (mGuessingTray != null){
											mGuessingTray.guess(letter, (mStrikesToIgnore > 0 ? false : true), true, false);
										}				
										if (mReplayWindow != null){
											mReplayWindow.setResultIcon(correct);
										}
										if (mStrikesToIgnore > 0 && !correct){
											--mStrikesToIgnore;
										}
									}}, 1000);
								
								mHandler.postDelayed(this, REPLAY_DELAY);
							}
						}};
						
					// Only show the squares if there is something to show!
					if(guesses.size() > 0){
						// The window appears and the first step runs on the next pass of the main
						// loop.
						mReplayWindow.setVisibility(View.VISIBLE);
						mHandler.post(mReplayRunnable);
					}
				}
			}});

		mSkipButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				StatsTracker.getInstance().logSessionEventFlagged("game_actions", "replay", "skip", null, null, "1", null, false);
				mReplayButton.setOnClickListener(null);
				mReplayButton.setVisibility(View.GONE);
				mSkipButton.setOnClickListener(null);
				mSkipButton.setVisibility(View.GONE);
				if (round.isStruckOut()){
					animateBalloonLoss(round.isPlayer1());						
					mPlayersPanel.setPlayerBalloons(1, mAppModel.getPlayer2().getNumberOfBalloons());
				}
				mReplayWindow.setVisibility(View.INVISIBLE);
				mReplayWindow.setText("");
				mReplayWindow.hideImages();
				mAppModel.setRunningReplay(false);
				round.setHasReplayed(true);
				mWordGame.updateLastWatchedMove(getActivity().getApplicationContext());
				mHistoryDrawer.addWordToList(round);
				mPlayButton.setVisibility(View.GONE);
				if (enterSolveMode){
					enterSolveMode(true);		
				}else if (!enterGameOverMode){
					enterWaitMode(true);
				}
			}			
		});
	}
	
	/**
	 * Plays the balloon loss only when the avatar shows exactly one more balloon than the model: 3
	 * shown with 2 in the model animates, and 2 with 2 does nothing. This keeps a loss from being
	 * shown twice. After the animation the panel is updated, and the game-over screen opens when
	 * the avatar has no balloons left.
	 */
	private void animateBalloonLoss(final boolean isPlayer1){
		AvatarEntity avatar = ((isPlayer1) ? mPlayer1Avatar : mPlayer2Avatar);
		final HwfPlayer player = (isPlayer1) ? mAppModel.getPlayer1() : mAppModel.getPlayer2();
		if (avatar != null && player != null){
			if (avatar.getBalloonCount() - 1 != player.getNumberOfBalloons()){
				return;
			}
			SoundManager.playSound(SoundId.sfx_balloonflyoff3_250ms);
			final AvatarEntity entity = avatar;
			avatar.wordFailed(getActivity(), mEntityDetachHandler, new Runnable(){
				@Override
				public void run() {
					mPlayersPanel.setPlayerBalloons(((isPlayer1) ? 0 : 1), player.getNumberOfBalloons());
					if (entity.getBalloonCount() <= 0){
						displayGameOverScreen();
					}
				}});
		}
	}

	/**
	 * Applies the chosen lifeline. Type 0 highlights four suspect letters, type 1 extinguishes
	 * four wrong letters, and type 2 removes a strike. The panel is then deactivated, coins are
	 * charged and the round is saved.
	 */
	@Override
	public void onUseSelected(LifeLineTransaction tag) {
		String phylum = "";
		switch(tag.getType())
		{
			case 0:
				List<CharSequence> allLetters = mLetterRack.getUnguessedLetters();
				// Duplicate hidden letters are removed, so a repeated letter does not make the
				// correct suspect more likely.
				List<CharSequence> uniqueLetters = new ArrayList<CharSequence>(new HashSet<CharSequence>(allLetters));
				Random random = new Random();
				CharSequence correctLetter = uniqueLetters.get(random.nextInt(uniqueLetters.size()));
				List<CharSequence> unguessedLetters = mGuessingTray.getUnguessedLetters();
				// The wrong letters are the unguessed letters not in the word. The loop keeps
				// drawing until three distinct indexes are found, so it relies on at least three
				// wrong letters remaining.
				unguessedLetters.removeAll(uniqueLetters);
				Set<Integer> incorrectIndexes = new HashSet<Integer>(3);
				while(incorrectIndexes.size() < 3){
					incorrectIndexes.add(random.nextInt(unguessedLetters.size()));
				}
				List<CharSequence> incorrectLetters = new ArrayList<CharSequence>(3);
				for(Integer integer : incorrectIndexes){
					incorrectLetters.add(unguessedLetters.get(integer));
				}
				Set<CharSequence> fourLetters = new HashSet<CharSequence>(incorrectLetters);
				fourLetters.add(correctLetter);
				mGuessingTray.highlightSuspects (fourLetters, true);				
				mAppModel.getCurrentRound().useLifeLine(0);
				phylum = "lifeline_suspects";
				break;
				
			case 1:
				Random eliminationRandom = new Random();
				List<CharSequence> eliminatedLetters = mGuessingTray.getUnguessedLetters();
				// The same idea with four letters. They are kept in the round so enterSolveMode
				// can mark them again when the round is resumed.
				eliminatedLetters.removeAll(mLetterRack.getUnguessedLetters());
				Set<Integer> eliminatedIndexes = new HashSet<Integer>(4);
				while(eliminatedIndexes.size() < 4){
					eliminatedIndexes.add(eliminationRandom.nextInt(eliminatedLetters.size()));
				}
				List<CharSequence> extinguishedLetters = new ArrayList<CharSequence>(eliminatedIndexes.size());
				for(Integer eliminationIndex : eliminatedIndexes){
					CharSequence extinguishedLetter = eliminatedLetters.get(eliminationIndex);
					extinguishedLetters.add(extinguishedLetter);
					mGuessingTray.guess(extinguishedLetter, false, false, true);
				}
				mAppModel.getCurrentRound().setExtinguishedLetters(extinguishedLetters);
				mAppModel.getCurrentRound().useLifeLine(1);
				phylum = "lifeline_extinguish";
				break;
				
			case 2:
				mAppModel.getCurrentRound().removeStrike();
				mStrikesTray.removeStrike();
				mAppModel.getCurrentRound().useLifeLine(2);
				phylum = "lifeline_revive";
				break;
		}
		
		mLifeLineComponent.deactivate();

		WordUser user = CurrentUser.mCurrentUser;
		int cost = tag.getCost();
		int strikesRemaining = mAppModel.getCurrentRound().getNumberOfStrikesAllowed() - mAppModel.getCurrentRound().getCurrentStrikes();
		
		// Coins are taken from the local user at once so the bank updates without waiting, for
		// example 50 with cost 20 shows 30. The purchase handler then writes the server's coin
		// count over it. A zero cost is logged as free.
		if (user != null && cost > 0){
			user.setCoin(user.getCoin() - cost);
			updateAppModelUserData();
			int bankAmount = mAppModel.getCurrentRound().getPlayer().getNumberOfCoinsInBank();
			mHistoryDrawer.setBankAmount(bankAmount);
			mLifeLineComponent.setBankAmount(bankAmount);
			ServerConnection connection = new ServerConnection();
			connection.purchaseLifeLine(WordGame.HANGING_GAME_STRING, mLifeLinePurchaseHandler);
			StatsTracker.getInstance().logSessionEventFlagged("game_actions", "lifeline", phylum, "used_coins", "strikes_remaining", 
					String.valueOf(strikesRemaining), String.valueOf(mWordGame.mServerId), false);
			
		}else
			StatsTracker.getInstance().logSessionEventFlagged("game_actions", "lifeline", phylum, "free", "strikes_remaining",
					String.valueOf(strikesRemaining), String.valueOf(mWordGame.mServerId), false);

		// Saves the round so the used lifeline and its effects survive leaving the screen.
		mRoundPersistenceManager.save(mAppModel.getCurrentRound());
	}

	@Override
	public void onStoreSelected() {
		Intent coinstore = new Intent(getActivity(), CoinStoreActivity.class);
		startActivity(coinstore);
	}
	
	/**
	 * Checks a guessed letter against the right round and returns whether it was in the word.
	 * Outside a replay, guesses after the round is solved or struck out are ignored and return
	 * false. During a replay the word comes from the replay round, or the previous round if there
	 * is none.
	 */
	public boolean letterGuessed(CharSequence c, boolean countStrikes, boolean replayMode, boolean isExtinguished){
		boolean normalGuess = false;
		if (!mAppModel.getCurrentRound().isWordGuessed() && !mAppModel.getCurrentRound().isStruckOut() || replayMode){
			HwfRound rightAnswer = mAppModel.getCurrentRound();

			if (replayMode){
				//if we're in replay mode we need to use the replay round
				//we look to see if there is currently a replay, if not we use the previous round
				rightAnswer = getReplayRound();
				if (rightAnswer == null){
					rightAnswer = mAppModel.getPreviousRound();
				}
			}
			if (rightAnswer != null){
				// Strike counting inside the round is turned off while the model is replaying, so
				// replayed misses do not change the stored round.
				normalGuess = rightAnswer.isLetterInWord(c, ((mAppModel.isRunningReplay()) ? false : countStrikes), isExtinguished);
				if (countStrikes && !normalGuess)
				{
					mStrikesTray.addStrike();
				}
				AvatarEntity activeAvatar;
				AvatarEntity inactiveAvatar;
				if(rightAnswer.isPlayer1()){
					activeAvatar = mPlayer1Avatar;
					inactiveAvatar = mPlayer2Avatar;
				}else{
					activeAvatar = mPlayer2Avatar;
					inactiveAvatar = mPlayer1Avatar;
				}
				// The playing avatar reacts to the result and the other avatar to its opposite,
				// one cheering while the other groans.
				if (countStrikes || replayMode){
					if (activeAvatar != null){
						activeAvatar.letterGuessed(normalGuess);
					}
					if (inactiveAvatar != null){
						inactiveAvatar.letterGuessed(!normalGuess);
					}
				}
				if(!replayMode)
				{
					// Hard Coded for tutorials
					if (mAppModel.getCurrentRound().getGuesses().size() == 3)
					{
						TutorialManager.displayTutorial(getActivity(), 4096);
					}
				}
			
				// Outside a replay each guess saves the round and may submit it through
				// checkRoundStatus.
				if (!mAppModel.isRunningReplay())
				{
					checkRoundStatus();
				}
				mLetterRack.guess(c);
				
				// play sounds if the guessed letter was not extinguished
				if (!isExtinguished)
				{
					if (normalGuess)
					{
						StatsTracker.getInstance().logEvent("GuessLetterSuccess:" + c);
						int nLetters = mLetterRack.getRemainingNumHiddenLetters();
						if(nLetters >= 0 && nLetters < 8){
							// Picks a sound by counting back from sfx_correctsequence1_8 in the
							// enum; for example 2 hidden letters left plays the entry two places
							// before it. Counts outside 0 to 7 play nothing, and this relies on
							// the enum's order.
							int targetSound = SoundId.sfx_correctsequence1_8.ordinal() - nLetters;
							SoundId sound = SoundId.values()[targetSound];
							SoundManager.playSound(sound);
						}
					}
					else
					{
						StatsTracker.getInstance().logEvent("GuessLetterFail:" + c);
						int nGuesses = mStrikesTray.getRemainingNumGuesses();
						if(nGuesses >= 0 && nGuesses < 8){
							// The same scheme for misses, counting back from
							// sfx_incorrectsequence1_8noballoon by the guesses left.
							int targetSound = SoundId.sfx_incorrectsequence1_8noballoon.ordinal() - nGuesses;
							SoundId sound = SoundId.values()[targetSound];
							SoundManager.playSound(sound);
						}
					}
				}
			}
		}
		return normalGuess;
	}

	//this returns the tile to the letter tray
	public void onRemoveTile(CharSequence c){
		// Returns the letter from the rack to the tray; does nothing after onDestroy.
		if (mLetterTray != null){
			mLetterTray.returnTile(c);
		}
	}

	//this removes the tile from the letter tray
	public boolean onTileSelect(CharSequence c){
		// Refuses the letter after onDestroy has cleared the rack.
		if (mLetterRack == null){
			return false;
		}
		if (mWordGame != null && !mWordGame.isFirstGame()){
			TutorialManager.displayTutorial(getActivity(), 2048);
		}
		// Returns whether the rack accepted the letter.
		boolean success = mLetterRack.setNextTile(c);

		return success;
	}

	public void onRecallRequest(){
		if (mLetterRack != null){
			SoundManager.playSound(SoundId.sfx_click2);
			mLetterRack.recallTiles();
		}
	}

	public void submitPoints(long moveId){
		// Points are only sent for the same case in which the play button computed mSubmitPoints
		// and mSubmitLevel: not player 1's turn and not pass-and-play.
		if (!mAppModel.isPlayer1Turn() && !mAppModel.isPassAndPlay()){
			ServerConnection connection = new ServerConnection();
			connection.addXpToHangingUser(WordGame.HANGING_GAME_STRING, mSubmitPoints, mSubmitLevel, moveId, HangingUserDataHandler);
		}
	}

	public final Handler HangingUserDataHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			// On 200 the server's xp, coins, level and any avatar are copied to the user and
			// saved. The drawer and lifeline bank are refreshed only if xp or coins changed.
			if (message.getData().getInt("ResponseCode") == 200){
				if (CurrentUser.mCurrentUser != null){
					CurrentUser.mCurrentUser.setXp(message.getData().getInt("HangingXp"));
					CurrentUser.mCurrentUser.setCoin(message.getData().getInt("HangingCoin"));
					if (message.getData().getString("HangingAvatar") != null)
						CurrentUser.mCurrentUser.setAvatar(message.getData().getString("HangingAvatar"));
					CurrentUser.mCurrentUser.setLevel(message.getData().getInt("HangingLevel"));
					CurrentUser.mCurrentUser.saveToDatabase();
				}
				boolean changedPointsOrCoins = updateAppModelUserData();
				if (mHistoryDrawer != null && changedPointsOrCoins){
					int bankAmount = mAppModel.getPlayer1().getNumberOfCoinsInBank();
					mHistoryDrawer.setBankAmount(bankAmount);
					mHistoryDrawer.setPoints(mAppModel.getPlayer1().getCurrentPoints());
					mLifeLineComponent.setBankAmount(bankAmount);
				}
			}
		}
	};

	private final Handler mLifeLinePurchaseHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			// On success the server's coin count replaces the local deduction made in
			// onUseSelected.
			boolean ok = message.getData().getBoolean("ok");
			if (ok){
				if (message.getData().containsKey("coins")){
					if (CurrentUser.mCurrentUser != null){
						CurrentUser.mCurrentUser.setCoin(message.getData().getInt("coins"));
						CurrentUser.mCurrentUser.saveToDatabase();
					}
					updateAppModelUserData();
					int bankAmount = mAppModel.getPlayer1().getNumberOfCoinsInBank();
					mHistoryDrawer.setBankAmount(bankAmount);
					mLifeLineComponent.setBankAmount(bankAmount);
				}
			}
		}

	};

	private final View.OnClickListener mPlayButtonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			SoundManager.playSound(SoundId.sfx_click2);
			int mode = mAppModel.getMode();
			// In mode 0 the first press opens the letter tray. Later presses check the rack and
			// submit the word when it is well placed, long enough and in the dictionary.
			if (mode == 0){
				//Open the letter tray if it is closed, otherwise try to submit the word on the rack
				if (mCanPressPlayAgain && mLetterTray.getVisibility() != View.VISIBLE && mAppModel.getMode() != 2
						&& !mAppModel.isRunningReplay()){
					openBottomArea();
				}else{
					if(!hasActiveNetwork()){
						showCustomDialog(PS_NO_NETWORK, "No Network Available", "Please try again later", true, false, false);
					}
					
					// Blank racks, words not starting at the left and words with gaps stop here
					// with the tile placement popup.
					switch (mLetterRack.getWordStatus()){
					case OK:
						StatsTracker.getInstance().logSessionEventFlagged("session_stats", "words_submitted", null, null, null, null, null, false);
						break;
					case Blank:
					case DoesNotStartFromLeft:
					case HasGaps:
						showCustomDialog(PS_INVALID_TILE_PLACEMENT, R.string.txt_try_again, R.string.txt_word_space_gaps, true, false, true);
						return;
					default:
						break;
					}
					// The word is stored in the round before validation, so the length check below
					// reads it from the round.
					if (mAppModel.isPassAndPlay() || !mAppModel.isPlayer1Turn()){
						//we need to add the current word to round regardless of isValid
						mAppModel.addWordToRound(mLetterRack.getWordOnRack());
						//Is it valid word length
						if (mAppModel.getCurrentRound().getWord().isValidLength()){
							//Check if its valid
							if (mDictionary.isValidWord(mLetterRack.getWordOnRack().toLowerCase(), getResources())){
								if (hasActiveNetwork() && mWordGame != null){
									if (mCanPressPlayAgain){
										// Blocks further presses and taps until
										// drawerScoreFinishedAction sets the flag again.
										mCanPressPlayAgain = false;
										SoundManager.playSound(SoundId.sfx_submitwordvalid4_3);
										mLetterRack.meldWord();//animated bounce on word confirmation
										TutorialManager.displayTutorial(getActivity(), 64);
										mAppModel.getCurrentRound().setBonusIndex(mLetterRack.getBonusIndex());
										mAppModel.getCurrentRound().setBonusTypeId(mLetterRack.getBonusTypeId());
										mAppModel.getCurrentRound().getWord().setPoints(mLetterRack.getValueOfWordOnRack());
										
										// The points before and after scoring are captured so the
										// drawer can count from one to the other.
										final int startPoints = mAppModel.getPlayer1().getCurrentPoints();
										if (!mAppModel.isPlayer1Turn() && !mAppModel.isPassAndPlay()){
											boolean newLevel = mAppModel.updateCurrentPoints(mLetterRack.getValueOfWordOnRack());
											// The level sent to the server is the next level when
											// scoring crossed a level boundary; for example level
											// 4 becomes 5.
											mSubmitLevel = newLevel ? mAppModel.getPlayer1().getLevel() + 1 : mAppModel.getPlayer1().getLevel();
											mSubmitPoints = mAppModel.getPlayer1().getCurrentPoints();
										}
										final int endPoints = mAppModel.getPlayer1().getCurrentPoints();
										
										//Submit the move
										submitNewWordMove();
										//And always delete the old create state
										if (mRoundPersistenceManager != null){
											// The create state is deleted once the word is sent,
											// so the next create mode starts a new hand.
											mRoundPersistenceManager.delete();
											mRoundPersistenceManager = null;
										}
										//Create mode is over, close the bottom area and update UI via a closing runnable
										closeBottomArea(new Runnable(){
											// Final step: pass-and-play moves straight into
											// solving the word just built, and otherwise the
											// screen waits for the other player to solve it.
											final Runnable drawerScoreFinishedAction = new Runnable(){
												@Override
												public void run() {												
													if (mAppModel.isPassAndPlay()){
														enterSolveMode(false);
														showAvatarMessage("Tap play to guess " + 
																(mAppModel.isPlayer1Turn() ? mAppModel.getPlayer2().getName() : mAppModel.getPlayer1().getName())
																	+ "\'s mystery word.", mAppModel.isPlayer1Turn());
													}else{
														enterWaitMode(false);
														showAvatarMessage(getLiveCreateModeMessage(), mAppModel.isPlayer1Turn());
													}
													mCanPressPlayAgain = true;
												}};
											
											@Override
											public void run() {
												// Outside pass-and-play the score flies from the
												// rack to the drawer, the drawer counts up, and then
												// either the level-up dialog with 20 coins or the ad
												// follows. In pass-and-play the finishing step and
												// the ad run at once.
												if (!mAppModel.isPlayer1Turn() && !mAppModel.isPassAndPlay()){
													//We animate the points to count up and popbadge if there needs to be one													
													Runnable pointsFinishedAction = new Runnable(){
														//Show the user level up dialog if necessary after the call to make coins count up has finished
														@Override
														public void run() {
															// A level-up shows the dialog and refreshes the
															// bank, but does not open the ad.
															if (mSubmitLevel > mAppModel.getPlayer1().getLevel()){
																showLevelUpDialog(20);
																int bankAmount = mAppModel.getPlayer1().getNumberOfCoinsInBank();
																mHistoryDrawer.setBankAmount(bankAmount);
																mLifeLineComponent.setBankAmount(bankAmount);
																drawerScoreFinishedAction.run();
															}else{
																drawerScoreFinishedAction.run();
																launchAd();
															}											
														}};
													//Count up first, then pop badge (if necessary in points finished action)
													Runnable rackScoreFinishedAction = new Runnable(){
														@Override
														public void run() {
															mHistoryDrawer.animatePointsUpdate(startPoints, endPoints, pointsFinishedAction);
														}};
														
													mLetterRack.animateScore(mRootView, mHistoryDrawer.getBonusTextView(), rackScoreFinishedAction);
												}else{
													drawerScoreFinishedAction.run();
													launchAd();
												}
											}					
										});
									}
								}else{
									showCustomDialog(PS_NO_NETWORK, "No Network Available", "Please try again later", true, false, false);
								}
							}else{
								SoundManager.playSound(SoundId.sfx_submitwordinvalid6);
								showCustomDialog(PS_INVALID_WORD, R.string.txt_try_again, R.string.txt_invalid_word, true, false, true);
							}
						}else{
							showCustomDialog(PS_INVALID_WORD_LENGTH, R.string.txt_try_again, R.string.txt_at_least_4_letters, true, false, true);
						}
					}
				}
			}else{
				// Not in create mode, just open the bottom area
				if (mCanPressPlayAgain){
					// In modes other than 0 the button only opens the bottom area, and only while
					// presses are allowed.
					openBottomArea();
				}
			}
		}
	};
	private void launchAd(){
		String model = Build.MODEL.toLowerCase();
		if ("nexus s".equals(model))
		{
		}
		else if ("mb860".equals(model))
		{
		}
		final Intent popupView = new Intent(getActivity(), AdActivity.class);
		// Passes the last word, its score and the pass-and-play flag to the ad screen; its result
		// comes back with request code 7.
		popupView.putExtra("last_move_word", mAppModel.getCurrentRound().getWord().getFullWord());			
		popupView.putExtra("last_move_was_a_word", 1);
		popupView.putExtra("last_more_score", mAppModel.getCurrentRound().getWord().getPoints());
		popupView.putExtra("pass_and_play", (mAppModel.isPassAndPlay() ? 1 : 0));
		startActivityForResult(popupView, 7);
	}

	//***************************CUSTOM DIALOG***************************
	@Override
	public void onClick(View v){
		SoundManager.playSound(SoundId.sfx_click2);
		// The OK and Cancel buttons are shared by every popup, so each press is routed by
		// mPopupStatus.
		switch (v.getId()){
		case R.id.buttonOkCustom:
			switch (mPopupStatus){
			// The no-network and sending-failed popups both finish the activity when OK is
			// pressed.
			case PS_NO_NETWORK:
				// NO BREAK
			case PS_SENDING_FAILED:
				getActivity().finish();
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				break;
			case PS_OUT_OF_SYNC:
				// Marks the game out of sync, saves display state 8 and returns to the game list.
				mWordGame.mIsOOS = true;
				mWordGame.mDisplayState = 8;
				mWordGame.saveToDatabase();				
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				exitToGameList();
				break;
			case PS_INVITE:
				mWordGame.acceptInvite();
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				break;
			// Resigning is confirmed here; resignGame dismisses the popup itself.
			case PS_RESIGN:
				resignGame();
				break;
			default:
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				break;
			}
			break;
		case R.id.buttonCancelCustom:
			switch (mPopupStatus){
			// On the game-over popup, the cancel button labelled Yes only dismisses it.
			case PS_GAMEOVER:
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				break;
			case PS_INVITE:
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				// Declining shows the sending popup and then sends the decline move.
				displaySendingMoveDialog();				
				mWordGame.sendDeclineInviteMove();
				break;
			default:
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
				break;
			}
			break;
		case R.id.GameActivity_replayButton:{
				Log.i("mpg", "replay selected");
				break;
			}
		case R.id.GameActivity_skipButton:{
				Log.i("mpg", "skip selected");
				break;
			}
		}
	}

	private void endGameBasedOnState(){
		// The only step taken here is discarding the saved round, so a finished game does not
		// resume a stale round.
		if (mRoundPersistenceManager != null){
			mRoundPersistenceManager.delete();
			mRoundPersistenceManager = null;
		}
	}
	
	// Confirmed from onClick method, actually do the resign
	private void resignGame(){
		// Dismisses the confirmation first, then shows the sending popup while the resign move
		// goes out and the saved round is deleted.
		if (mCustomDialog != null && mCustomDialog.isShowing()){
			mCustomDialog.dismiss();
		}
		displaySendingMoveDialog();
		mWordGame.resignGame();
		if (mRoundPersistenceManager != null){
			mRoundPersistenceManager.delete();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Saves the round after every guess, then submits it if it is struck out or solved.
	 */
	private void checkRoundStatus(){
		// Ensure a persistence manager for saving our state
		Assertion.softAssert(mRoundPersistenceManager == null, "HangingFragment checkRoundStatus", "saveSolveState - failed to save game state");
        
		if(mRoundPersistenceManager != null){
			mRoundPersistenceManager.save(mAppModel.getCurrentRound());
		}
		
		// A struck-out round logs analytics, reveals the word, removes a balloon, closes the
		// trays, plays the balloon loss and submits the solve move.
		if (mAppModel.getCurrentRound().isStruckOut()){
			int lifelineIndex = mAppModel.getCurrentRound().getLifeLineIndex();
			
			String lifeline;
			if(lifelineIndex == 2)
				lifeline = "doover";
			else if(lifelineIndex == 0)
				lifeline = "percent";
			else
				lifeline = "eliminate";
			
			HashMap<String, String> analytic = new HashMap<String, String>();
			analytic.put("length", Integer.toString(mAppModel.getCurrentRound().getGuesses().size()));
			analytic.put("lifeline", lifeline);
			
			StatsTracker.getInstance().logEventWithParams("FailedWord", analytic.toString());
			StatsTracker.getInstance().logEvent("FailedWordLength:" + Integer.toString(mAppModel.getCurrentRound().getGuesses().size()));

			List<CharSequence> remaining = mLetterRack.getUnguessedLetters();
			if (remaining != null){
				for(int i = 0; i < remaining.size(); ++i)
					StatsTracker.getInstance().logEvent("UnguessedLetter:" + String.valueOf(remaining.get(i)));
			}
			displayTutorialSolveWarningPopup();
			mLetterRack.revealLetters();
			
			// The round's player can be a different object from the model's player, which the
			// reference check tests; in that case the model's player loses a balloon too, so both
			// counts agree.
			mAppModel.getCurrentRound().getPlayer().removeBalloon();
			if (mAppModel.getCurrentRound().isPlayer1() && mAppModel.getCurrentRound().getPlayer() != mAppModel.getPlayer1()){
				mAppModel.getPlayer1().removeBalloon();
			}
			else if (!mAppModel.getCurrentRound().isPlayer1() && mAppModel.getCurrentRound().getPlayer() != mAppModel.getPlayer2()){
				mAppModel.getPlayer2().removeBalloon();
			}
			closeBottomArea(new Runnable(){
				@Override
				public void run() {																		
					mStrikesTray.setVisibility(View.GONE);
				}});
			animateBalloonLoss(mAppModel.getCurrentRound().isPlayer1());
			startNewRound();
		}else if (mAppModel.getCurrentRound().isWordGuessed()){
			displayTutorialSolveWarningPopup();
			startNewRound();	
		}
	}
	
	private void displayTutorialSolveWarningPopup(){
		// Tutorial 512 is shown first, and its completion runnable shows tutorial 1024.
		TutorialManager.displayTutorial(getActivity(), 512, new Runnable(){
			public void run(){
				TutorialManager.displayTutorial(getActivity(), 1024);
			}
		});
	}
	
	// We can actually send the move immediately
	private void startNewRound(){
		// Only sends the solve move; the next round starts in postSubmitSolveMove once the send
		// succeeds.
		submitSolveMove();
	}
	
	// Runs once a solve move has been sent successfully
	private void postSubmitSolveMove(){
		// Deletes the saved round and adds it to the history. Unless its player is out of
		// balloons, a new round starts with the turn flipped, and create mode follows in
		// pass-and-play or when it is not player 1's turn.
		if (mHistoryDrawer != null && mAppModel != null){
			if (mRoundPersistenceManager != null){
				mRoundPersistenceManager.delete();
			}
			mRoundPersistenceManager = null;
			mHistoryDrawer.addWordToList(mAppModel.getCurrentRound());
			if (!mAppModel.getCurrentRound().getPlayer().isPlayerOutOfBalloons()){
				mAppModel.startNewRound(!mAppModel.isPlayer1Turn());
				if (mAppModel.isPassAndPlay() || !mAppModel.isPlayer1Turn()){
					enterCreateMode();
				}
			}		
		}		
	}

	private void showLevelUpDialog(int coins){
		// Plays the level-up sound and shows a dialog displaying the given coin reward.
		SoundManager.playSound(SoundId.sfx_levelup1);
		LevelUpDialog.Builder builder = new LevelUpDialog.Builder(getActivity());		
		builder.setCoinText(coins);
		LevelUpDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public int getLifeLineCost(int index){
		int cost = mAppModel.getLifeLineCost(index);
		if(index == 2 && mAppModel.getCurrentRound().getCurrentStrikes() == 0){
			cost |= 0x8000;
		}
		return cost;
	}
	
	@Override
	public Engine onLoadEngine(){
		mCamera = new AwesomeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, CAMERA_HEIGHT - 2, CAMERA_HEIGHT - 2, 1);
		// Adjust the height to work with the background the way it is
		mCamera.setBounds(0, CAMERA_WIDTH, CAMERA_MIN_Y, CAMERA_MAX_Y);
		mCamera.setBoundsEnabled(true);
		// Views must be changed on the UI thread, so camera moves are handled by posting the
		// bubble update there.
		mCamera.setListener(new AwesomeCamera.AwesomeCameraListener(){
			@Override
			public void onCameraMove() {
				getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						repositionSpeechBubbles();
					}});
			}			
		});
		
		// onDrawScene sets mSceneDrawn after each frame, which releases avatar messages waiting
		// for the first frame.
		final Engine engine = new Engine(new EngineOptions(false, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), mCamera)){
			@Override
			protected void onDrawScene(final GL10 pGL){
				super.onDrawScene(pGL);
				mSceneDrawn = true;
			}
		};
		engine.registerUpdateHandler(mEntityDetachHandler);
		// Keeps the screen on while the engine runs.
		engine.getEngineOptions().setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return engine;
	}

	// Background texture
	private TextureRegion mBackgroundGradientTextureRegion;
	// Volcano graphics
	private TextureRegion mVolcanoTextureRegion;
	/**
	 * Regions from the texture packs loaded in onLoadResources; onDestroy clears them to free
	 * texture memory.
	 */
	private TextureRegion mLavaPitTextureRegion;
	private TextureRegion mCloudTextureRegion;
	private MultiTiledTextureRegion mVolcanoTopTiledRegion;
	private MultiTiledTextureRegion mLeftFlowTiledRegion;
	private MultiTiledTextureRegion mRightFlowTiledRegion;
	private TextureRegion mLavaBubbleTextureRegion;
	private TextureRegion mSmokeTextureRegion;
	// Balloon graphics
	private TexturePackTextureRegionLibrary mBalloons;
	// Avatar graphics
	private MultiTiledTextureRegion mPlayer1ExpressionTiledRegion;
	private MultiTiledTextureRegion mPlayer1BodyTiledRegion;
	private MultiTiledTextureRegion mPlayer1FallingTiledRegion;	
	private MultiTiledTextureRegion mPlayer2ExpressionTiledRegion;
	private MultiTiledTextureRegion mPlayer2BodyTiledRegion;
	private MultiTiledTextureRegion mPlayer2FallingTiledRegion;	
	
	/**
	 * Built in onLoadScene; before that, and after onDestroy, they are null, which the methods
	 * that use them check.
	 */
	private AvatarEntity mPlayer1Avatar;
	private AvatarEntity mPlayer2Avatar;
	
	/**
	 * A 2x512 texture is filled with a top-to-bottom gradient and stretched across the camera as
	 * the background. The RGB_565 format is why onLoadScene turns on dithering. The avatar packs
	 * use mAppModel, so setupGame must have built the model before resources load. A parse error
	 * leaves the later regions null.
	 */
	@Override
	public void onLoadResources() {
		// Create the resources for our background gradient
		final BitmapTextureAtlas backgroundGradientTexture = new BitmapTextureAtlas(2, 512, BitmapTexture.BitmapTextureFormat.RGB_565, TextureOptions.BILINEAR);		
		final EmptyBitmapTextureAtlasSource bitmap = new EmptyBitmapTextureAtlasSource(2, 512);
		final LinearGradientFillBitmapTextureAtlasSourceDecorator gradientSource = new LinearGradientFillBitmapTextureAtlasSourceDecorator(bitmap, new RectangleBitmapTextureAtlasSourceDecoratorShape(),
				Color.rgb(38, 69, 133), Color.rgb(89, 152, 214), LinearGradientFillBitmapTextureAtlasSourceDecorator.LinearGradientDirection.TOP_TO_BOTTOM); 		        
        mBackgroundGradientTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(backgroundGradientTexture, gradientSource, 0, 0);
        getTextureManager().loadTexture(backgroundGradientTexture);

        // Create the resources for our volcano
    	Context context = getActivity().getApplicationContext();
    	TexturePackLoader texturePackLoader = new TexturePackLoader(context, "gfx/spritesheets/");
    	try
    	{
    		TexturePack volcanoBackgroundTexturePack = texturePackLoader.loadFromAsset(context, "volcano_background.xml");
    		getTextureManager().loadTexture(volcanoBackgroundTexturePack.getTexture());
    		TexturePackTextureRegionLibrary volcanoBackgroundLibrary = volcanoBackgroundTexturePack.getTexturePackTextureRegionLibrary();
    		mVolcanoTextureRegion = volcanoBackgroundLibrary.get(1);
    		mLavaPitTextureRegion = volcanoBackgroundLibrary.get(0);
    		
    		TexturePack volcanoTexturePack = texturePackLoader.loadFromAsset(context, "volcano.xml");
    		getTextureManager().loadTexture(volcanoTexturePack.getTexture());
    		TexturePackTextureRegionLibrary volcanoLibrary = volcanoTexturePack.getTexturePackTextureRegionLibrary();
    		mCloudTextureRegion = volcanoLibrary.get(19);
    		mSmokeTextureRegion = volcanoLibrary.get(20);
    		mLavaBubbleTextureRegion = volcanoLibrary.get(18);
    		mVolcanoTopTiledRegion = new MultiTiledTextureRegion(volcanoLibrary.get(12), volcanoLibrary.get(13), volcanoLibrary.get(14),
    				volcanoLibrary.get(15), volcanoLibrary.get(16), volcanoLibrary.get(17));
    		mLeftFlowTiledRegion = new MultiTiledTextureRegion(volcanoLibrary.get(0), volcanoLibrary.get(1), volcanoLibrary.get(2),
    				volcanoLibrary.get(3), volcanoLibrary.get(4), volcanoLibrary.get(5));
    		mRightFlowTiledRegion = new MultiTiledTextureRegion(volcanoLibrary.get(6), volcanoLibrary.get(7), volcanoLibrary.get(8),
    				volcanoLibrary.get(9), volcanoLibrary.get(10), volcanoLibrary.get(11));		
    		
    		TexturePack balloonTexturePack = texturePackLoader.loadFromAsset(context, "balloons.xml");
    		getTextureManager().loadTexture(balloonTexturePack.getTexture());
    		mBalloons = balloonTexturePack.getTexturePackTextureRegionLibrary();
    		
    		String player1Avatar = SupportedAvatars.getValidAvatarName(mAppModel.getPlayer1().getAvatarName());
    		String player2Avatar = SupportedAvatars.getValidAvatarName(mAppModel.getPlayer2().getAvatarName());
    		
    		mPlayer1ExpressionTiledRegion = getAvatarExpressionTiledRegion(texturePackLoader, player1Avatar);
    		mPlayer1BodyTiledRegion = getAvatarBodyTiledRegion(texturePackLoader, player1Avatar);
    		mPlayer1FallingTiledRegion = getAvatarFallingTiledRegion(texturePackLoader, player1Avatar);
    		
    		mPlayer2ExpressionTiledRegion = getAvatarExpressionTiledRegion(texturePackLoader, player2Avatar);
    		mPlayer2BodyTiledRegion = getAvatarBodyTiledRegion(texturePackLoader, player2Avatar);
    		mPlayer2FallingTiledRegion = getAvatarFallingTiledRegion(texturePackLoader, player2Avatar);
    	} catch (TexturePackParseException e)
        {
        }
	}

	// Load an avatar's expression graphics
	private MultiTiledTextureRegion getAvatarExpressionTiledRegion(TexturePackLoader texturePackLoader, String avatarName) throws TexturePackParseException  
	{
		
		// The lowercase name is the prefix of the asset file, for example
		// "<name>_expressions.xml".
		avatarName = avatarName.toLowerCase();

	    TexturePack texturePack = texturePackLoader.loadFromAsset(getActivity(), avatarName+"_expressions.xml");
		getTextureManager().loadTexture(texturePack.getTexture());
		TexturePackTextureRegionLibrary library = texturePack.getTexturePackTextureRegionLibrary();
		MultiTiledTextureRegion tiledRegion = null;
		if ("amy".equals(avatarName))
		{
			// Every branch, including the fallback, picks the same sixteen entries, indexes 0 to 7
			// and 9 to 16, so any valid avatar name gets the same frame layout.
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else if ("dax".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else if ("kim".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else if ("liz".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else if ("ned".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else if ("sid".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else if ("zoe".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		else
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(9), library.get(10), library.get(11), library.get(12), 
					library.get(13), library.get(14), library.get(15), library.get(16));
		}
		return tiledRegion;
	}
	// Load an avatar's body graphics
	private MultiTiledTextureRegion getAvatarBodyTiledRegion(TexturePackLoader texturePackLoader, String avatarName) throws TexturePackParseException  
	{
		avatarName = avatarName.toLowerCase();
		
	    // Loads "<name>_body.xml"; every branch builds the same twelve frames, indexes 0 to 11.
	    TexturePack texturePack = texturePackLoader.loadFromAsset(getActivity(), avatarName+"_body.xml");
		getTextureManager().loadTexture(texturePack.getTexture());
		TexturePackTextureRegionLibrary library = texturePack.getTexturePackTextureRegionLibrary();

		MultiTiledTextureRegion tiledRegion = null;
		if ("amy".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("dax".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("kim".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("liz".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("ned".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("sid".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("zoe".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		return tiledRegion;
	}
	// Load an avatar's falling graphics
	private MultiTiledTextureRegion getAvatarFallingTiledRegion(TexturePackLoader texturePackLoader, String avatarName) throws TexturePackParseException  
	{		
		avatarName = avatarName.toLowerCase();
	    // Loads "<name>_falling.xml"; every branch builds the same twelve frames, indexes 0 to 11.
	    TexturePack texturePack = texturePackLoader.loadFromAsset(getActivity(), avatarName+"_falling.xml");
		getTextureManager().loadTexture(texturePack.getTexture());
		TexturePackTextureRegionLibrary library = texturePack.getTexturePackTextureRegionLibrary();

		MultiTiledTextureRegion tiledRegion = null;
		if ("amy".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("dax".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("kim".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("liz".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("ned".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("sid".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else if ("zoe".equals(avatarName))
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		else
		{
			tiledRegion = new MultiTiledTextureRegion(library.get(0), library.get(1), library.get(2), library.get(3), library.get(4),
					library.get(5), library.get(6), library.get(7), library.get(8), library.get(9), library.get(10), library.get(11));
		}
		return tiledRegion;
	}
	
	/**
	 * Builds the scene in drawing order: background, clouds, smoke, volcano, animated crater and
	 * lava flows, lava pit, lava bubbles and then both avatars, so later children draw on top.
	 */
	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();
		
		// Set our background
        final SpriteBackground gradientBackgroundSprite = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mBackgroundGradientTextureRegion) {
            @Override
            protected void onInitDraw(final GL10 pGL){
                super.onInitDraw(pGL);
                // Dithering hides banding in the 16-bit gradient.
                GLHelper.enableDither(pGL);
            }
        });
        gradientBackgroundSprite.setColorEnabled(false);
        scene.setBackground(gradientBackgroundSprite);
        
        // Create our clouds
        final ParticleSystem cloudParticleSystem = new ParticleSystem(new RectangleParticleEmitter(-200, -10, 1, 420), 0.05f, 0.2f, 40, mCloudTextureRegion);
        cloudParticleSystem.addParticleInitializer(new VelocityInitializer(20, 50, 0, 0));
        cloudParticleSystem.addParticleInitializer(new ScaleInitializer(0.45f, 0.9f));
        cloudParticleSystem.addParticleModifier(new ExpireModifier(30));
        scene.attachChild(cloudParticleSystem);
        
        // Create our upper lava graphics
        final ParticleSystem smokeParticleSystem = new ParticleSystem(new PointParticleEmitter(405, 450), 2, 4, 70, mSmokeTextureRegion);
        smokeParticleSystem.addParticleInitializer(new VelocityInitializer(-12, 12, -70, -90));
        smokeParticleSystem.addParticleInitializer(new AccelerationInitializer(0, 3));
        smokeParticleSystem.addParticleInitializer(new RotationInitializer(0, 360));
        smokeParticleSystem.addParticleInitializer(new ColorInitializer(0.5f, 0.5f, 0.5f));
        smokeParticleSystem.addParticleInitializer(new AlphaInitializer(0.6f));
        smokeParticleSystem.addParticleModifier(new ScaleModifier(0.5f, 2, 0, 5));
        smokeParticleSystem.addParticleModifier(new ExpireModifier(20));
        smokeParticleSystem.addParticleModifier(new AlphaModifier(0.6f, 1, 0, 6));
        smokeParticleSystem.addParticleModifier(new ColorModifier(0.5f, 0.25f, 0.5f, 0.25f, 0.5f, 0.25f, 0, 6));
        scene.attachChild(smokeParticleSystem);
                
        Sprite volcano = new Sprite(0, 250, mVolcanoTextureRegion);
        scene.attachChild(volcano);
        
        MultiAnimatedSprite volcanoTopSprite = new MultiAnimatedSprite(330, 247, mVolcanoTopTiledRegion);
        volcanoTopSprite.animate(250);
        scene.attachChild(volcanoTopSprite);
        
        MultiAnimatedSprite leftLavaFlow = new MultiAnimatedSprite(212, 474, mLeftFlowTiledRegion);
        leftLavaFlow.animate(250);
        scene.attachChild(leftLavaFlow);
        
        MultiAnimatedSprite rightLavaFlow = new MultiAnimatedSprite(506, 470, mRightFlowTiledRegion);
        rightLavaFlow.animate(250);
        scene.attachChild(rightLavaFlow);
        
        Sprite lavaPit = new Sprite(0, 555, mLavaPitTextureRegion);
        scene.attachChild(lavaPit);
        
        final ParticleSystem lavaBubbleParticleSystem = new ParticleSystem(new RectangleParticleEmitter(320, 792, 766, 356), 1, 3, 20, mLavaBubbleTextureRegion);
        // Additive blending makes overlapping bubbles brighten, giving a glow on the lava.
        lavaBubbleParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        final ContainerExpireModifier expireModifier = new ContainerExpireModifier(0, 10);
        expireModifier.addParticleModifier(new ScaleModifier(0, 1, 2, 10));
        lavaBubbleParticleSystem.addParticleModifier(expireModifier);
        scene.attachChild(lavaBubbleParticleSystem);
        
        mPlayer1Avatar = new AvatarEntity(107, -130, mAppModel.getPlayer1().getNumberOfBalloons(), mPlayer1ExpressionTiledRegion,
        		mPlayer1BodyTiledRegion, mPlayer1FallingTiledRegion, mBalloons, true);
        scene.attachChild(mPlayer1Avatar);
        
        HwfRound replayRound = getReplayRound();
		int replayOffset = ((replayRound != null && replayRound.isStruckOut()) ? 1 : 0);
        // Player 2 starts with the same extra balloon seedUI shows before a struck-out replay, so
        // the loss can be animated.
        mPlayer2Avatar = new AvatarEntity(400, -130, mAppModel.getPlayer2().getNumberOfBalloons() + replayOffset, mPlayer2ExpressionTiledRegion,
        		mPlayer2BodyTiledRegion, mPlayer2FallingTiledRegion, mBalloons, false);
        scene.attachChild(mPlayer2Avatar);

        scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener(){
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
				// Smoothing is off while a finger is down so the camera follows the drag directly.
				// After lifting, the camera snaps back to the avatars unless an avatar move has
				// disabled touch scrolling.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					mCamera.disableSmoothness();					
				}else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					mCamera.enableSmoothness();
				}
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				mClickDetector.onTouchEvent(pSceneTouchEvent);
				if (mAllowTouchScroll){
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
						scrollToAvatars();
					}
				}
				return true;
			}});
		
		// The scene is drawn at three quarters size; the view conversions below work from the
		// camera bounds.
		scene.setScale(.75f);
		
		// The first centering waits for the surface to be laid out; with a replay pending it
		// centers on player 2.
		mRenderSurfaceView.post(new Runnable(){
			@Override
			public void run() {
				scrollToAvatars(true);					
			}});
		
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}
	
	@Override
	protected int getLayoutID(){
		return R.layout.game_fragment;
	}

	@Override
	protected int getRenderSurfaceViewID(){
		return R.id.GameFragment_surfaceView;
	}
	
	/**
	 * Cleared while an avatar comes forward or goes back, and set again by the delayed re-center.
	 */
	private boolean mAllowTouchScroll = true;
	/**
	 * Added to the next computed camera centre and then reset to 0 by scrollToAvatars.
	 */
	private float mAvatarScrollOffset = 0;

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		// The camera moves against the drag, so dragging down shows content higher up.
		mCamera.offsetCenter(0, -pDistanceY);
		repositionSpeechBubbles();
	}
	
	/**
	 * Places the replay window and the speech bubble at their avatars' mouths, converted from
	 * scene to view coordinates. minTop is the bottom of the players panel plus the drawer, and
	 * maxBottom is the lowest top among the visible bottom controls. Each view's bottom sits at
	 * the mouth unless that would push its top above minTop, in which case its top is set to
	 * minTop.
	 */
	private void repositionSpeechBubbles(){
		if (mReplayWindow != null){
			// Get the 'active' avatar for the current replay window direction
			AvatarEntity activeReplayAvatar = (mReplayWindow.getDirection() == SlideDirection.Right) ? mPlayer2Avatar : mPlayer1Avatar; 
			if (activeReplayAvatar != null){
				int minTop = mPlayersPanel.getBottom() + mHistoryDrawer.getBottomHeight();
				int maxBottom = mLetterRack.getTop();
				if (mStrikesTray.getVisibility() == View.VISIBLE && mStrikesTray.getTop() > maxBottom)
					maxBottom = mStrikesTray.getTop();
				if (mLifeLineComponent.getVisibility() == View.VISIBLE && mLifeLineComponent.getTop() > maxBottom)
					maxBottom = mLifeLineComponent.getTop();
				if (mPlayButton.getVisibility() == View.VISIBLE && mPlayButton.getTop() > maxBottom)
					maxBottom = mPlayButton.getTop();
				if (mReplayButton.getVisibility() == View.VISIBLE && mReplayButton.getTop() > maxBottom)
					maxBottom = mReplayButton.getTop();
				if (mSkipButton.getVisibility() == View.VISIBLE && mSkipButton.getTop() > maxBottom)
					maxBottom = mSkipButton.getTop();
				Pair<Float, Float> activeReplayCoords = activeReplayAvatar.getMouthCoordinates(mReplayWindow.getDirection() == SlideDirection.Right);
				float replaySurfaceOffset = getViewYCoordinate(activeReplayCoords.second);
				float replayOffset = mRenderSurfaceView.getTop() + replaySurfaceOffset;
				int realReplayOffset;
				if (replayOffset - mReplayWindow.getHeight() < minTop){
					realReplayOffset = minTop;
				}else if (replayOffset > maxBottom){
					realReplayOffset = (int)(replayOffset - mReplayWindow.getHeight());
				}else{
					realReplayOffset = (int)(replayOffset - mReplayWindow.getHeight());
				}
				int leftMargin;
				// A left-sliding window starts at the mouth, and a right-sliding one ends at it;
				// the speech bubble below follows the same rule by side.
				if (mReplayWindow.getDirection() == SlideDirection.Left){
					leftMargin = (int)getViewXCoordinate(activeReplayCoords.first);
				}else{
					leftMargin = (int)getViewXCoordinate(activeReplayCoords.first) - mReplayWindow.getWidth();
				}
				LayoutParams replayWindowParams = new LayoutParams(mReplayWindow.getLayoutParams());
				replayWindowParams.setMargins(leftMargin, realReplayOffset, replayWindowParams.rightMargin, replayWindowParams.bottomMargin);
				mReplayWindow.setLayoutParams(replayWindowParams);
				
				if (mAvatarMessage != null){
					// Same for speech balloon
					AvatarEntity activeSpeechAvatar = (mAvatarMessage.isBubbleOnLeft()) ? mPlayer1Avatar : mPlayer2Avatar;
					if (activeSpeechAvatar != null){
						Pair<Float, Float> activeSpeechCoords = activeSpeechAvatar.getMouthCoordinates(!mAvatarMessage.isBubbleOnLeft());
						float speechSurfaceOffset = getViewYCoordinate(activeSpeechCoords.second);
						float speechOffset = mRenderSurfaceView.getTop() + speechSurfaceOffset;
						int realSpeechOffset;
						if (speechOffset - mAvatarMessage.getHeight() < minTop){
							realSpeechOffset = minTop;
						}else if (speechOffset > maxBottom){
							realSpeechOffset = (int)(speechOffset - mAvatarMessage.getHeight());
						}else{
							realSpeechOffset = (int)(speechOffset - mAvatarMessage.getHeight());
						}
						
						if (mAvatarMessage.isBubbleOnLeft()){
							leftMargin = (int)getViewXCoordinate(activeSpeechCoords.first);
						}else{
							leftMargin = (int)getViewXCoordinate(activeSpeechCoords.first) - mAvatarMessage.getWidth();
						}
						LayoutParams speechWindowParams = new LayoutParams(mAvatarMessage.getLayoutParams());
						speechWindowParams.setMargins(leftMargin, realSpeechOffset, speechWindowParams.rightMargin, speechWindowParams.bottomMargin);
						mAvatarMessage.setLayoutParams(speechWindowParams);
					}
				}
			}
		}
	}
	
	/**
	 * Scales by surface pixels per camera unit; for example a 720 px surface over a 480 unit span
	 * gives 1.5, so scene x 400 with a minimum x of 0 maps to 600 px.
	 */
	private int getViewXCoordinate(float sceneXCoordinate){
		float conversionFactor = mRenderSurfaceView.getWidth() / (mCamera.getMaxX() - mCamera.getMinX());
		float sceneCoordinateInView = sceneXCoordinate - getEngine().getCamera().getMinX();
		return (int)(conversionFactor * sceneCoordinateInView);
	}
	
	/**
	 * Example: 1280 px over an 853.3 unit span gives 1.5, so scene y 100 with a minimum y of -44
	 * maps to (100 + 44) * 1.5 = 216 px.
	 */
	private int getViewYCoordinate(float sceneYCoordinate){
		float conversionFactor = mRenderSurfaceView.getHeight() / (mCamera.getMaxY() - mCamera.getMinY());
		float sceneCoordinateInView = sceneYCoordinate - getEngine().getCamera().getMinY();
		return (int)(conversionFactor * sceneCoordinateInView);
	}
	
	/**
	 * Inverse of getViewYCoordinate; with the same numbers, 216 px gives 144 + (-44) = 100.
	 */
	private float getSceneYCoordinate(int viewYCoordinate){
		float conversionFactor = mRenderSurfaceView.getHeight() / (mCamera.getMaxY() - mCamera.getMinY());
		float sceneCoordinate = (viewYCoordinate / conversionFactor) + mCamera.getMinY();
		return sceneCoordinate;
	}
	
	/**
	 * Points and level sent by submitPoints, set by attachToGame and by the play button when a
	 * word is scored.
	 */
	private int mSubmitPoints = 0;
	private int mSubmitLevel = 1;
	private void scrollToAvatars(){
		scrollToAvatars(false);
	}
	/**
	 * During a replay, or on the first load with a replay pending, the view centers below player
	 * 2's balloons. A forward avatar is centered 30 units below its body. Otherwise the pair is
	 * framed from the higher balloon top to the lower body bottom, trimming half of any overflow
	 * off the top when they do not fit.
	 */
	private void scrollToAvatars(boolean initialLoad){
		if (mPlayer1Avatar != null && mPlayer2Avatar != null && mHistoryDrawer != null){
			HwfRound replayRound = getReplayRound();
			float topOffset = getSceneYCoordinate(mHistoryDrawer.getBottomHeight());
			float bottomOffset = getSceneYCoordinate(mLetterRack.getTop() - mNavBar.getHeight());
			float size = bottomOffset - topOffset;
			float centerY;
			if ((initialLoad && replayRound != null) || mIsWatchingReplay){
				centerY = mPlayer2Avatar.getBalloonTop() + (size / 2) + mAvatarScrollOffset;
			}else{
				if (mPlayer1Avatar.isForward()){
					centerY = mPlayer1Avatar.getBodyBottom() + 30;
				}else if (mPlayer2Avatar.isForward()){
					centerY = mPlayer2Avatar.getBodyBottom() + 30;
				}else{
					float avatar1Top = mPlayer1Avatar.getBalloonTop();
					float avatar2Top = mPlayer2Avatar.getBalloonTop();
					float avatarTop = (avatar1Top < avatar2Top) ? avatar1Top : avatar2Top;
					float avatarBottom = (avatar1Top < avatar2Top) ? mPlayer2Avatar.getBodyBottom() : mPlayer1Avatar.getBodyBottom();
					float avatarSize = avatarBottom - avatarTop;
					float offsetTop;
					if (avatarSize <= size){
						offsetTop = avatarTop;
					}else{
						offsetTop = avatarTop + ((avatarSize - size) / 2);
					}
					centerY = offsetTop + (avatarSize / 2) + mAvatarScrollOffset;
				}
			}
			mAvatarScrollOffset = 0;
			mCamera.setCenter(CAMERA_WIDTH / 2, centerY);
		}
	}

	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
		// A scene tap opens the trays if both are closed and closes them otherwise, but not in
		// mode 2, during a replay, or while a word submission is in progress.
		int mode = mAppModel.getMode();
		if (mode != 2 && !mAppModel.isRunningReplay() && mCanPressPlayAgain){
			if (!(mLetterTray.getVisibility() == View.VISIBLE || mGuessingTray.getVisibility() == View.VISIBLE))
				openBottomArea();
			else
				closeBottomArea(null);
		}
	}
	
	/**
	 * Lets the camera travel to CAMERA_MAX_Y_OPEN, starts the forward animation and blocks touch
	 * scrolling. Once the animation's duration plus 100 ms has passed, it re-centers with an
	 * offset of 1; for example 0.5 s gives a 600 ms delay.
	 */
	private void bringAvatarForward(boolean player1){
		final AvatarEntity mPlayer1Avatar = (player1) ? this.mPlayer1Avatar : mPlayer2Avatar;
		if (mCamera != null){
			mCamera.setBounds(mCamera.getMinX(), mCamera.getMaxX(), CAMERA_MIN_Y, CAMERA_MAX_Y_OPEN);
		}
		if (mPlayer1Avatar != null){
			float duration = mPlayer1Avatar.comeUpForward();
			mAllowTouchScroll = false;
			
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					mAvatarScrollOffset = 1; 
					scrollToAvatars();
					repositionSpeechBubbles();
					mAllowTouchScroll = true;
				}
			}, (long)(duration * 1000) + 100);
		}
	}
	
	/**
	 * Mirror of bringAvatarForward: restores CAMERA_MAX_Y and re-centers after the move back down.
	 */
	private void sendAvatarBack(boolean player1){
		final AvatarEntity mPlayer1Avatar = (player1) ? this.mPlayer1Avatar : mPlayer2Avatar;
		if (mCamera != null){
			mCamera.setBounds(mCamera.getMinX(), mCamera.getMaxX(), CAMERA_MIN_Y, CAMERA_MAX_Y);
		}
		if (mPlayer1Avatar != null){
			float duration = mPlayer1Avatar.goBackDown();
			mAllowTouchScroll = false;
			
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					mAvatarScrollOffset = 1; 
					scrollToAvatars();
					repositionSpeechBubbles();
					mAllowTouchScroll = true;
				}
			}, (long)(duration * 1000) + 100);
		}
	}
	
	public boolean hasActiveNetwork(){
		// Reports true as soon as any network is connected or connecting, without checking which
		// kind it is.
		ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		if(networkInfo != null){
			int len = networkInfo.length;
			for(int i = 0; i < len; i++){
				NetworkInfo info = networkInfo[i];
				if(info.isConnectedOrConnecting() == true){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void onResignRequest(){
		//We prompt the user to indicate that they are sure they want to resign, if they confirm, we actually resign
		showCustomDialog(PS_RESIGN, R.string.txt_resign_title, R.string.txt_resign_message, true, true, false);
	}
	
	////////////////////////////Sending dialog message methods///////////////////////	
	public void displaySendingWordDialog(){
		// These popups have no buttons and cannot be cancelled; a send result closes them through
		// notifySendingMoveSuccess or notifySendingMoveFailed.
		showCustomDialog(PS_SENDING_WORD, getString(R.string.SendingWord), getString(R.string.PleaseWait), false, false, false);
	}
	
	public void displaySendingSolveDialog(){
		showCustomDialog(PS_SENDING_SOLVE, getString(R.string.SendingSolution), getString(R.string.PleaseWait), false, false, false);
	}
	
	public void displaySendingMoveDialog(){
		showCustomDialog(PS_SENDING_MOVE, getString(R.string.SendingMove), getString(R.string.PleaseWait), false, false, false);
	}
	
	public void notifySendingMoveSuccess(WordMove move){
		// Word (102) and solve (103) moves close the sending popup, and a solve move also starts
		// the next round. When the round's player is out of balloons, neither step runs. A move
		// with x1 97 returns to the game list, and one with 99 opens the game-over screen.
		if(move != null && (move.x1 == 102 || move.x1 == 103)){
			//Only continue if the current round's player still has balloons left
			if (mAppModel == null || mAppModel.getCurrentRound() == null || mAppModel.getCurrentRound().getPlayer() == null
					|| !mAppModel.getCurrentRound().getPlayer().isPlayerOutOfBalloons()){
				if(move.x1 == 103)
					postSubmitSolveMove();
				if (mCustomDialog != null && mCustomDialog.isShowing())
					mCustomDialog.dismiss();
			}
		}else if (move != null && move.x1 == 97){
			if (mCustomDialog != null && mCustomDialog.isShowing())
				mCustomDialog.dismiss();
			exitToGameList();
		}else if (move != null && move.x1 == 99){
			if (mCustomDialog != null && mCustomDialog.isShowing())
				mCustomDialog.dismiss();
			displayGameOverScreen();
		}
	}
	
	public void notifySendingMoveFailed(WordMove move, final boolean ignoreFail){
		if(move != null){
			Log.i("HangingAppModel", "Failed to send move: " + move.mMoveIndex + " - " + move.x1 + " + " + move.mText);
		}
		// A failure always dismisses the sending popup while the fragment is alive. The retry
		// popup, whose OK finishes the activity, appears only for moves with x1 103, 102, 97 or 99
		// and only when ignoreFail is false.
		if (!mDestroying){
			if (mCustomDialog != null && mCustomDialog.isShowing())
				mCustomDialog.dismiss();
			if (!ignoreFail && move != null && (move.x1 == 103 || move.x1 == 102 
					|| move.x1 == 97 || move.x1 == 99)){
				showCustomDialog(PS_SENDING_FAILED, getString(R.string.BadNetworkConnectionTitle), 
						getString(R.string.BadNetworkConnectionMessage), true, false, false);
			}
		}
	}
	
	/**
	 * Drags a letter tile from one holder to the other. A touch that moves less than a quarter of
	 * the tile's width counts as a tap, which is passed to the source holder's clickTile.
	 */
	private class DragListener implements View.OnTouchListener
	{
		private int mStartX;
		private int mStartY;
		private final TileHolder mSource;
		private final TileHolder mDestination;
		
		public DragListener(TileHolder source, TileHolder destination){
			mSource = source;
			mDestination = destination;
		}
		
		private double getDistance(int startX, int startY, int endX, int endY){
			return Math.sqrt(((endX - startX) * (endX - startX)) + ((endY - startY) * (endY - startY)));
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (!(view instanceof LetterTile)){
				return false;
			}
			LetterTile tile = (LetterTile) view;
			if (!tile.isDraggable()){
				return false;
			}
			// Masking drops the pointer index bits, so multi-touch variants of these actions match
			// the cases below.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				{
					mStartX = (int) event.getRawX();
					mStartY = (int) event.getRawY();
					return true;
				}
				case MotionEvent.ACTION_MOVE:
				{
					int rawX = (int) event.getRawX();
					int rawY = (int) event.getRawY();
					if (!tile.isDragging()){
						// The drag starts after the finger moves more than a quarter tile; for
						// example 30 px for a 120 px tile.
						if (getDistance(mStartX, mStartY, rawX, rawY) > tile.getWidth() / 4){
							ViewGroup parentView = (ViewGroup) tile.getParent();
							tile.startDragging(parentView, mDraggingContainer);
							mSource.startDragging(tile);
							SoundManager.playSound(SoundId.sfx_pickupbloop1);
						}
					}
					if (tile.isDragging()){
						// The tile is centred horizontally on the finger and lifted 6/5 of its
						// height above it so the finger does not cover it; a 120 px tile sits 144
						// px higher.
						int leftMargin = rawX - mDraggingContainer.getLeft() - (tile.getWidth() / 2);
						int topMargin = rawY - mDraggingContainer.getTop() - ((tile.getHeight() * 6) / 5);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDragTileSize, mDragTileSize, Gravity.LEFT | Gravity.TOP);
						params.setMargins(leftMargin, topMargin, 0, 0);
						tile.setLayoutParams(params);
						tile.scaleUpTileLetter();
					}
					return true;
				}
				case MotionEvent.ACTION_UP:
				{
					// The drop uses the tile's centre and tries the destination first if it is
					// visible, then the source. A tile neither accepts goes back to the letter
					// tray.
					if (tile.isDragging()){
						int centerX = tile.getLeft() + (tile.getWidth() / 2);
						int centerY = tile.getTop() + (tile.getHeight() / 2);
						tile.stopDragging(mDraggingContainer);
						boolean dropped = false;
						if (mDestination.getVisibility() == View.VISIBLE){
							TileHolder.TileDropResult dropResult = mDestination.dropTile(tile, mDestination.getTop() - mDraggingContainer.getTop(), centerX, centerY);
							if (dropResult.wasDropped()){
								dropped = true;
								if (dropResult.needsHiding()){
									mSource.hideTile(tile);
								}
							}
						}
						if (!dropped){
							TileHolder.TileDropResult dropResult = mSource.dropTile(tile, mSource.getTop() - mDraggingContainer.getTop(), centerX, centerY);
							if (dropResult.wasDropped()){
								dropped = true;
								if (dropResult.needsHiding()){
									mSource.hideTile(tile);
								}
							}
						}
						if (!dropped){
							mSource.hideTile(tile);
							mLetterTray.returnTile(tile.getLetter());
						}						

						// Resets the tile to fill its new holder's slot at normal size, whichever
						// holder took it.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						params.setMargins(0, 0, 0, 0);
						tile.setLayoutParams(params);
						tile.scaleDownTileLetter();
						SoundManager.playSound(SoundId.sfx_dropbloop);
						return true;
					}else{
						mSource.clickTile(tile);
						SoundManager.playSound(SoundId.sfx_dropbloop);
					}
				}
			}
			return false;
		}		
	}
}
