package com.meldelix.hanging;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.game.views.HistoryDrawer;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The game board. The engine scene holds the board (a HangingView with the word rack, the tile
 * rack, the keyboard and the strike board) and both players' hanging figures; ordinary views on
 * top show the avatars, the guessed letter during a replay, the lives, the history drawer and the
 * action buttons. The board reads the game through its data source and reports what the player
 * does to its delegate.
 */
public class GameScreen extends GameRenderer implements StateListener, KeyboardListener, RackListener,
		IndexListener, HangmanEventListener
{
	/** Size of the scene in engine units; the surface scales it to the view. */
	static final float CAMERA_WIDTH = 480;
	static final float CAMERA_HEIGHT = 800;
	/** Height of the board part of the scene, below the figures. */
	private static final float BOARD_HEIGHT = 460;
	private static final float BOARD_TOP = CAMERA_HEIGHT - BOARD_HEIGHT;

	private static final String SHEETS = "gfx/spritesheets/";
	private static final String DEFAULT_AVATAR = "bob";

	/** The screen on show; the static helpers the tasks call work on it. */
	private static GameScreen activeScreen;
	/** Set while the waiting tutorials are queued, so they are asked for once at a time. */
	private static boolean waitingTutorialQueued;

	// ---- engine side
	final Handler handler = new Handler(Looper.getMainLooper());
	final Handler replayHandler = new Handler(Looper.getMainLooper());
	private final int surfaceId = View.generateViewId();
	Texture boardTexture;
	Texture tileTexture;
	Texture balloonTexture;
	private Font letterFont;
	private Font scoreFont;
	private Font badgeFont;
	private ThreeTuple playerFigure;
	private ThreeTuple opponentFigure;

	HangingView boardView;
	SceneState gameState;
	HangmanEntity playerHangman;
	HangmanEntity opponentHangman;
	private LifeLineSprite solveLifelines;
	private LifeLineSprite buildLifelines;

	// ---- views over the scene
	final ImageView backgroundView;
	final ImageView playerAvatar;
	final ImageView opponentAvatar;
	final TextView avatarView;
	final GuessView guessView;
	final SlideView slideView;
	final ScoreView scoreView;
	/** The lives bar also shows when the board is pressed. */
	final ScoreView scoreBoard;
	final WordBubble balloonTray;
	final HistoryDrawer infoPanel;
	final Button actionButton;
	final Button restartButton;
	private final Button helpButton;
	LoadedView gameLoadedView;
	/** Height of the avatar message, in scene units, measured once it is laid out. */
	float avatarHeight;

	// ---- state
	/** Set by the engine once the scene is populated. */
	boolean isLoadedFlag;
	boolean gameStarted;
	boolean gameFinished;
	boolean resumePending;
	boolean started;
	boolean gameOver;
	/** True while a replayed guess is being shown; the drawer stays shut meanwhile. */
	boolean busy;
	boolean canInteract = true;
	boolean pendingClick;
	boolean trayEnabled = true;
	boolean isGameRunning;
	boolean solutionShown;
	boolean replayPending;
	boolean replayFinished = true;
	boolean replayPlaying;
	boolean replayPaused;
	private boolean locked;
	private boolean replayMode;
	/** The solve being replayed, and the action the board shows. */
	GameAction replayMove;
	GameAction currentAction;
	Runnable replayTask;
	Context trackingContext;
	Context adContext;
	/** Taps and long presses on the board outside its touch areas. */
	final TouchDetector primaryTouchHandler = new TouchDetector(0, 300, new BoardTouchListener(this));
	final TouchDetector secondaryTouchHandler = new TouchDetector(600, Long.MAX_VALUE, new BoardTouchListener(this));
	/** Runs the board's slide animations on the engine's thread, the main thread here. */
	private final RunnableScheduler scheduler = new RunnableScheduler()
	{
		@Override
		public void post(Runnable runnable)
		{
			handler.post(runnable);
		}
	};

	public GameScreen(Context context)
	{
		super(context);
		trackingContext = context;
		adContext = context;

		RenderSurfaceView surface = new RenderSurfaceView(context);
		surface.setId(surfaceId);
		addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		backgroundView = new ImageView(context);
		backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
		backgroundView.setVisibility(View.INVISIBLE);
		addView(backgroundView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int avatarSize = dp(56);
		playerAvatar = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(playerAvatar, params);

		opponentAvatar = new ImageView(context);
		params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		opponentAvatar.setOnClickListener(new ChatClickListener(this));
		addView(opponentAvatar, params);

		avatarView = new TextView(context);
		avatarView.setBackgroundColor(Color.WHITE);
		avatarView.setTextColor(Color.BLACK);
		avatarView.setOnClickListener(new ChatClickListener(this));
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = avatarSize;
		addView(avatarView, params);

		scoreView = new ScoreView(context);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = avatarSize;
		params.rightMargin = avatarSize;
		addView(scoreView, params);
		scoreBoard = scoreView;

		guessView = new GuessView(context);
		guessView.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(guessView, params);

		slideView = new SlideView(context);
		slideView.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = avatarSize;
		addView(slideView, params);

		balloonTray = new WordBubble(context);
		balloonTray.setVisibility(View.GONE);
		balloonTray.setOnClickListener(new ClickRunnable(this));
		addView(balloonTray, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		infoPanel = new HistoryDrawer(context);
		infoPanel.setListener(new ScreenDrawerActions(this));
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = avatarSize;
		addView(infoPanel, params);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setId(View.generateViewId());
		// The surface is laid out above the buttons, so they cover none of the board.
		((RelativeLayout.LayoutParams) surface.getLayoutParams()).addRule(RelativeLayout.ABOVE, buttons.getId());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		actionButton = new Button(context);
		actionButton.setText(R.string.btn_ok);
		actionButton.setOnClickListener(new ButtonClickListener(this));
		buttons.addView(actionButton);
		restartButton = new Button(context);
		restartButton.setText(R.string.txt_rematch);
		restartButton.setVisibility(View.GONE);
		restartButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The rematch the player asks for by hand, once the game is over.
				if (getDelegate() instanceof AbstractGameFragment)
				{
					((AbstractGameFragment) getDelegate()).manualRematch = true;
					((AbstractGameFragment) getDelegate()).showRematchDialog();
				}
			}
		});
		buttons.addView(restartButton);
		helpButton = new Button(context);
		helpButton.setText("?");
		helpButton.setOnClickListener(new DelegateClickListener(this));
		buttons.addView(helpButton);
		Button resignButton = new Button(context);
		resignButton.setText(R.string.txt_resign);
		resignButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The fragment that shows the board asks before the game is resigned.
				if (getDelegate() instanceof AbstractGameFragment && canInteract)
				{
					((AbstractGameFragment) getDelegate()).showResignDialog();
				}
			}
		});
		buttons.addView(resignButton);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(buttons, params);

		gameLoadedView = new LoadedView(context);
		addView(gameLoadedView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		gameState = new SceneState(this);

		// The avatar message is measured once it is laid out, then hidden until a message comes.
		post(new MeasureAvatarRunnable(this));
	}

	private int dp(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		activeScreen = this;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (activeScreen == this)
		{
			activeScreen = null;
		}
		handler.removeCallbacksAndMessages(null);
		replayHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public GameDataSource getDataSource()
	{
		return (GameDataSource) super.getDataSource();
	}

	@Override
	public GameView getDelegate()
	{
		return (GameView) super.getDelegate();
	}

	// ====================================================================== engine

	@Override
	protected EngineOptions getEngineOptions()
	{
		EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new SceneCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT));
		options.setWakeLockFlag(WakeLockFlag.SCREEN_ON);
		return options;
	}

	@Override
	protected GameEngine createScene(EngineOptions engineOptions)
	{
		return new GameLoadedView(this, engineOptions);
	}

	@Override
	protected int getRenderSurfaceViewId()
	{
		return surfaceId;
	}

	/**
	 * Loads the textures and fonts, then reports the resources created.
	 */
	@Override
	public void setResourcesCallback(ResourcesCallback callback)
	{
		loadResources();
		callback.onResourcesCreated();
	}

	private void loadResources()
	{
		boardTexture = loadSheet("board.xml");
		tileTexture = loadSheet("tiles.xml");
		balloonTexture = loadSheet("balloons.xml");

		AssetManager assets = getContext().getAssets();
		Typeface typeface;
		try
		{
			typeface = Typeface.createFromAsset(assets, "HelveticaAndBold.ttf");
		}
		catch (RuntimeException e)
		{
			typeface = Typeface.DEFAULT_BOLD;
		}
		letterFont = new Font(typeface, 32, Color.BLACK);
		scoreFont = new Font(typeface, 14, Color.BLACK);
		badgeFont = new Font(typeface, 20, Color.WHITE);
		getFontManager().loadFont(letterFont);
		getFontManager().loadFont(scoreFont);
		getFontManager().loadFont(badgeFont);

		GameDataSource data = getDataSource();
		playerFigure = loadFigure(data != null ? data.getPlayerAvatarId() : DEFAULT_AVATAR);
		opponentFigure = loadFigure(data != null ? data.getOpponentAvatarId() : DEFAULT_AVATAR);
	}

	/**
	 * A texture description from the asset pack or the app's assets, loaded into the texture
	 * manager. A sheet that cannot be read is a fault of the build.
	 */
	private Texture loadSheet(final String name)
	{
		LoadedTexture loaded = loadTextureWithFallback(new AssetSheetFactory(SHEETS + name), SHEETS, name, null, false);
		if (loaded == null)
		{
			throw new IllegalStateException("Texture description missing: " + SHEETS + name);
		}
		return loaded.getTexture();
	}

	/**
	 * The three tiled regions of a figure: head expressions, arm and falling arm. An avatar without
	 * its own sheets uses the default figure.
	 */
	private ThreeTuple loadFigure(String avatarId)
	{
		String name = avatarId == null ? DEFAULT_AVATAR : avatarId.toLowerCase();
		if (!assetExists(SHEETS + name + "_expressions.xml"))
		{
			name = DEFAULT_AVATAR;
		}
		return new ThreeTuple(allFrames(loadSheet(name + "_expressions.xml")),
				allFrames(loadSheet(name + "_body.xml")),
				allFrames(loadSheet(name + "_falling.xml")));
	}

	private boolean assetExists(String path)
	{
		try
		{
			InputStream stream = getContext().getAssets().open(path);
			StreamUtils.close(stream);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static TiledTextureRegion allFrames(Texture texture)
	{
		return frames(texture, 0, texture.getRegionCount());
	}

	private static TiledTextureRegion frames(Texture texture, int first, int count)
	{
		TextureRegion[] regions = new TextureRegion[count];
		for (int i = 0; i < count; i++)
		{
			regions[i] = texture.getRegion(first + i);
		}
		return new TiledTextureRegion(regions);
	}

	/**
	 * Builds the scene and reports it created.
	 */
	@Override
	public void setSceneCallback(SceneCreatedCallback callback)
	{
		GameDataSource data = getDataSource();
		callback.onSceneCreated(new SceneCallback(this, data != null && data.isReplayable()));
	}

	/**
	 * Places the board and the two figures in the scene.
	 */
	@Override
	public void populateScene(Scene scene, GameCreatedCallback3 callback)
	{
		Renderer renderer = this.scene.getRenderer();

		// Board sheet: 0 word frame, 1 tile rack, 2 keyboard, 3 strike board, 4 strike tile,
		// 5 strike face, 6 meld slide, 7 badge, 8-12 lifelines (Suspects, Extinguish, Revive,
		// Conjure, TuneUp), 13-17 buttons (reset, letter box, guess box, attempts, solution),
		// 18 attempts icon.
		// Tile sheet: 0-7 letter tile colours, 8-12 bonus squares, 13-14 confirm, 15-16 recall,
		// 17-18 shuffle, 19-20 reset.
		TiledTextureRegion letterTiles = frames(tileTexture, 0, TileColor.values().length);
		TiledTextureRegion bonusSquares = frames(tileTexture, 8, SquareBonus.values().length);

		NumberBadge flyingTile = new NumberBadge(boardTexture.getRegion(7), badgeFont, renderer);
		WordRack wordRack = new WordRack(boardTexture.getRegion(0), bonusSquares, letterTiles, letterFont, scoreFont,
				boardTexture.getRegion(6), flyingTile, this, renderer);
		TileRack4 tileRack = new TileRack4(boardTexture.getRegion(1), letterTiles, letterFont, scoreFont,
				frames(tileTexture, 13, 2), frames(tileTexture, 15, 2), frames(tileTexture, 17, 2), renderer);
		tileRack.setListener(this);
		AlphabetKeyboard keyboard = new AlphabetKeyboard(boardTexture.getRegion(2), letterTiles, letterFont, scoreFont,
				frames(tileTexture, 19, 2), renderer);
		keyboard.setListener(this);
		LetterBoard strikes = new LetterBoard(boardTexture.getRegion(3), boardTexture.getRegion(4), boardTexture.getRegion(5), renderer);
		solveLifelines = new LifeLineSprite(boardTexture.getRegion(8), boardTexture.getRegion(9), boardTexture.getRegion(10), this, renderer);
		buildLifelines = new LifeLineSprite(boardTexture.getRegion(11), boardTexture.getRegion(12), this, renderer);

		boardView = new HangingView(scene, BOARD_HEIGHT, wordRack, tileRack, keyboard, strikes, solveLifelines, buildLifelines,
				new LayoutSprite(0, 0, boardTexture.getRegion(14), renderer),
				new LayoutSprite(0, 0, boardTexture.getRegion(15), renderer),
				new LayoutSprite(0, 0, boardTexture.getRegion(13), renderer),
				new LayoutSprite(0, 0, boardTexture.getRegion(16), renderer),
				new LayoutSprite(0, 0, boardTexture.getRegion(17), renderer),
				new NumberBadge(boardTexture.getRegion(7), badgeFont, renderer),
				new NumberBadge(boardTexture.getRegion(18), badgeFont, renderer),
				this, scheduler, 0.2f, 0);
		boardView.setPosition(0, BOARD_TOP);
		scene.addChild(boardView);

		List<TextureRegion> balloons = new ArrayList<TextureRegion>(5);
		for (int i = 0; i < 5; i++)
		{
			balloons.add(balloonTexture.getRegion(i));
		}
		GameDataSource data = getDataSource();
		int playerLives = data != null && data.isLoaded() ? data.getPageCount() : 5;
		int opponentLives = data != null && data.isLoaded() ? data.getWordCount() : 5;
		playerHangman = new HangmanEntity(60, 0, playerLives, playerFigure.getFirst(), playerFigure.getSecond(),
				playerFigure.getThird(), balloons, true, renderer);
		opponentHangman = new HangmanEntity(300, 0, opponentLives, opponentFigure.getFirst(), opponentFigure.getSecond(),
				opponentFigure.getThird(), balloons, false, renderer);
		scene.addChild(playerHangman);
		scene.addChild(opponentHangman);
		scene.setSceneEventListener(new WordAnimationListener(this));

		// The board's tiles start empty.
		wordRack.deactivateAll();
		tileRack.deactivateAll();
		callback.onGameCreated();
		isLoadedFlag = true;
	}

	/**
	 * First engine update after the scene is populated: the board takes the game's state.
	 */
	void loadScene()
	{
		isGameRunning = true;
		ThreadHelper.runOnMainThread(new LoadGameRunnable(this));
	}

	void startScene()
	{
		gameStarted = true;
		handler.post(new UpdateViewRunnable(this));
	}

	/**
	 * Back from a pause: the board is read again.
	 */
	void restoreAfterResume()
	{
		gameLoadedView.setGameLoaded(true);
		updateView();
	}

	// ====================================================================== reading the game

	/**
	 * The board state for the game's phase.
	 */
	private GameState2 stateFor(GameDataSource data)
	{
		switch (data.getAction())
		{
			case CreateWord:
				return GameState2.CREATE;
			case SolveWord:
				return GameState2.SOLVE;
			case WaitingForSolve:
				return GameState2.WAIT_FOR_SOLVE;
			case Replay:
				return replayFinished ? GameState2.REPLAY_OPTIONS : GameState2.REPLAY_WATCH;
			case WaitingForWord:
			default:
				return GameState2.WAIT_FOR_CREATE;
		}
	}

	/**
	 * Puts the board in the game's state; the board's views follow once it has moved
	 * (notifyState).
	 */
	void updateView()
	{
		GameDataSource data = getDataSource();
		if (boardView == null || data == null || !data.isLoaded())
		{
			return;
		}
		replayMove = data.isReplayable() ? data.getWordFor(ActionType.SolveWord) : null;
		boardView.setState(stateFor(data));
		scoreView.setScore(0, data.getPageCount());
		scoreView.setScore(1, data.getWordCount());
		actionButton.setEnabled(!locked && data.isMyTurn());
	}

	/**
	 * Re-reads the board without moving it.
	 */
	void refreshBoard()
	{
		if (boardView != null && boardView.getState() != null)
		{
			new GameStateUpdateTask(this, boardView.getState(), false).run();
		}
	}

	void updateBoard()
	{
		refreshBoard();
	}

	/**
	 * Called by GameStateUpdateTask after it filled the board.
	 */
	void refreshUi()
	{
		GameDataSource data = getDataSource();
		boolean create = boardView.getState() == GameState2.CREATE;
		boolean solve = boardView.getState() == GameState2.SOLVE;
		solveLifelines.setAnimate(solve && !locked);
		solveLifelines.refreshVisibility();
		if (create)
		{
			// Tiles of both racks can be dragged, and tapped: a rack tile moves to the word, a
			// word tile reports its slot.
			boardView.getFrame().setDimmed(!locked);
			boardView.getHeaderBlock().setDimmed(!locked);
		}
		actionButton.setEnabled(!locked && data.isMyTurn());
		refreshLayout();
	}

	/**
	 * After an animated update that starts no replay: the figures show the lives.
	 */
	void finishUpdate()
	{
		updateEntity(this, null, false, null);
		GameState2 state = boardView.getState();
		if ((state == GameState2.CREATE || state == GameState2.SOLVE) && getDataSource().isMyTurn())
		{
			post(new ScreenStartTask(this));
		}
	}

	/**
	 * An animated update in CREATE or SOLVE plays the opponent's last solve first when there is one
	 * to play.
	 */
	void beginReplay()
	{
		GameDataSource data = getDataSource();
		if (data.isReplayable() && replayMove != null && replayFinished)
		{
			post(new StartReplayRunnable(this));
		}
		else
		{
			finishUpdate();
		}
	}

	/**
	 * A lifeline count the builder still has; a used-up or unavailable lifeline counts 0.
	 */
	int getPowerUpCount(LifeLine lifeLine)
	{
		GameDataSource data = getDataSource();
		return data != null && data.isModeAvailable(lifeLine) ? 1 : 0;
	}

	int getTotalPoints()
	{
		return getDataSource().getPoints();
	}

	int getTotalBank()
	{
		return getDataSource().getBankAmount();
	}

	/**
	 * Sets the figures' balloons to the lives; a null entity means both. With animate the lost
	 * balloon pops.
	 */
	static void updateEntity(GameScreen screen, HangmanEntity entity, boolean animate, Runnable done)
	{
		GameDataSource data = screen.getDataSource();
		if (data == null || screen.playerHangman == null)
		{
			if (done != null)
			{
				done.run();
			}
			return;
		}
		if (entity == null)
		{
			screen.playerHangman.setLevel(data.getPageCount(), animate, null);
			screen.opponentHangman.setLevel(data.getWordCount(), animate, done);
		}
		else
		{
			int level = entity == screen.playerHangman ? data.getPageCount() : data.getWordCount();
			entity.setLevel(level, animate, done);
		}
	}

	// ====================================================================== turns and replay

	/**
	 * A turn starts: the board slides in for CREATE or SOLVE.
	 */
	void startScreen()
	{
		if (boardView == null)
		{
			return;
		}
		GameState2 state = boardView.getState();
		if (state == GameState2.CREATE || state == GameState2.SOLVE)
		{
			boardView.runAfterIdle(new RefreshBoardRunnable(this));
		}
		else
		{
			refreshBoard();
		}
	}

	/**
	 * Readies the board for the player's own move.
	 */
	void prepareTurn()
	{
		balloonTray.hide();
		guessView.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		currentAction = null;
		updateView();
	}

	/**
	 * The turn is over: replays stop and the delegate is told.
	 */
	void endTurn()
	{
		if (replayTask != null)
		{
			replayHandler.removeCallbacks(replayTask);
			replayTask = null;
		}
		handler.removeCallbacksAndMessages(null);
		setReplayMode(this, false);
		replayFinished = true;
		slideView.setVisibility(View.GONE);
		if (getDelegate() != null)
		{
			getDelegate().setReplayEnabled(false);
			if (gameOver || !getDataSource().isActive())
			{
				gameFinished = true;
				getDelegate().showCompleteDialog();
			}
			else
			{
				getDelegate().onNewRound();
			}
		}
	}

	/**
	 * Clears the word rack before a replay shows the solver's guesses.
	 */
	void clearBoard()
	{
		WordRack rack = boardView.getFrame();
		rack.resetTiles();
		rack.resetAllSlots();
		boardView.getSolveBlock().resetKeys();
		boardView.getSolveBlock().refreshKeys();
		String word = replayMove != null ? replayMove.getWordToSolve() : null;
		rack.setWordWithGuesses(word, new ArrayList<Character>());
		if (word != null)
		{
			boardView.getAlphabetRow().setSlotCount(GuessTray.calculateStrikesAllowed(word));
			boardView.getAlphabetRow().setRevealedCount(0);
		}
	}

	static void setReplayMode(GameScreen screen, boolean replay)
	{
		screen.replayMode = replay;
		screen.replayPlaying = replay;
		screen.replayPaused = false;
		screen.canInteract = !replay;
		if (screen.getDelegate() != null)
		{
			screen.getDelegate().setReplayEnabled(replay);
		}
		if (replay)
		{
			screen.currentAction = screen.replayMove;
		}
	}

	static void setLocked(GameScreen screen, boolean locked)
	{
		screen.locked = locked;
		if (screen.getDelegate() != null)
		{
			screen.getDelegate().setInputEnabled(!locked);
		}
	}

	boolean isLocked()
	{
		return locked;
	}

	/**
	 * Skips the rest of a replay: the guesses still to show are dropped and the board shows the
	 * outcome.
	 */
	void skipReplay()
	{
		if (replayTask != null)
		{
			replayHandler.removeCallbacks(replayTask);
			replayTask = null;
		}
		handler.removeCallbacksAndMessages(null);
		busy = false;
		if (replayMove != null)
		{
			post(new ReplayRunnable(this));
		}
		else
		{
			// The replay has played to its end (the game has moved past it): the turn goes on.
			post(new ScreenClearTask(this));
		}
	}

	/**
	 * The replay has ended or was skipped; the board reads the game again.
	 */
	void finishReplay()
	{
		post(new ResetAndUpdateRunnable(this));
	}

	/**
	 * The avatar message sits over the opponent's avatar when onOpponent is true.
	 */
	void setAvatarMessagePosition(boolean onOpponent)
	{
		gameLoadedView.setAvatarMessagePosition(onOpponent);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
		params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(onOpponent ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
		avatarView.setLayoutParams(params);
	}

	/**
	 * Shows the latest chat message of the game next to the avatar of its sender.
	 */
	void showAvatarMessage(String message, boolean fromOpponent)
	{
		setAvatarMessagePosition(fromOpponent);
		avatarView.setText(message);
		avatarView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	// ====================================================================== buttons and touches

	/**
	 * The action button: it ends the replay on show, starts or confirms the player's turn, or, once
	 * the game is over, shows the outcome again.
	 */
	void onButtonClicked()
	{
		if (!canInteract && !replayMode)
		{
			return;
		}
		GameDataSource data = getDataSource();
		if (data == null || !data.isLoaded())
		{
			return;
		}
		if (data.isFinished())
		{
			getDelegate().showCompleteDialog();
		}
		else if (replayMode)
		{
			skipReplay();
		}
		else if (data.getAction() == GamePhase.CreateWord || data.getAction() == GamePhase.SolveWord)
		{
			post(new WordActionTask(this, data.getAction()));
		}
		else if (data.getAction() == GamePhase.Replay)
		{
			post(new StartReplayRunnable(this));
		}
		else
		{
			getDelegate().refresh();
		}
	}

	/**
	 * A touch on the board outside every touch area closes the history drawer.
	 */
	void handleBoardTouch()
	{
		if (HistoryDrawer.getHistoryContainer(infoPanel).getVisibility() == View.VISIBLE && !busy)
		{
			infoPanel.hideDrawer();
			// The keyboard or rack the drawer slid out comes back, as ScreenDrawerActions.close does.
			startScreen();
		}
	}

	void showRestart()
	{
		restartButton.setVisibility(View.VISIBLE);
	}

	void hideRestart()
	{
		restartButton.setVisibility(View.GONE);
	}

	// ====================================================================== StateListener

	@Override
	public void notifyState(GameState2 state, boolean done)
	{
		post(new GameStateUpdateTask(this, state, done));
	}

	@Override
	public void onFinish()
	{
		// A tile was dragged to a new place: the racks are read again from the game.
		refreshBoard();
	}

	@Override
	public void onResetPress()
	{
		if (getDelegate() != null && canInteract)
		{
			getDelegate().reset();
		}
	}

	@Override
	public void onTopPress()
	{
		if (canInteract)
		{
			post(new StartReplayRunnable(this));
		}
	}

	@Override
	public void onBottomPress()
	{
		skipReplay();
	}

	@Override
	public void onLeftPress()
	{
		if (getDelegate() != null)
		{
			getDelegate().showInstructions();
		}
	}

	@Override
	public void onRightPress()
	{
		if (canInteract)
		{
			new ScreenDrawerActions(this).open();
		}
	}

	@Override
	public float getChatBarHeight()
	{
		return HistoryDrawer.getButton(infoPanel).getHeight() * CAMERA_HEIGHT / Math.max(1, getHeight());
	}

	// ====================================================================== board listeners

	@Override
	public void onLetterPressed(Character letter)
	{
		if (locked || !canInteract || getDelegate() == null)
		{
			return;
		}
		boolean correct = getDelegate().guessLetter(letter);
		guessView.setText(letter.toString());
		guessView.setCorrect(correct);
		guessView.refresh();
		LetterBoard strikes = boardView.getAlphabetRow();
		if (!correct)
		{
			strikes.revealNext();
		}
		HangmanEntity mine = getDataSource().isMyTurn() ? playerHangman : opponentHangman;
		mine.reroll(!correct);
		refreshBoard();
	}

	@Override
	public void onReset()
	{
		onResetPress();
	}

	/**
	 * A tapped tile of the player's rack goes to the first free slot of the word.
	 */
	@Override
	public void onTileSelected(int index)
	{
		GameDataSource data = getDataSource();
		if (data == null || !canInteract || locked)
		{
			return;
		}
		PlayerRack tray = data.getLayout();
		TileRack2 word = data.getKeyboard();
		Tile tile = tray.getTileAt(index);
		if (tile != null && !word.isFull())
		{
			tray.removeTile(tile.getNumber());
			word.addTile(tile);
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.DROP_BLOOP);
			refreshBoard();
		}
	}

	@Override
	public void onRecall()
	{
		if (getDelegate() != null && canInteract)
		{
			getDelegate().reset();
		}
	}

	@Override
	public void onShuffle()
	{
		GameDataSource data = getDataSource();
		if (data != null && canInteract)
		{
			data.getLayout().shuffleTiles();
			refreshBoard();
		}
	}

	@Override
	public void onConfirm()
	{
		onButtonClicked();
	}

	@Override
	public void onIndexChanged(int newIndex)
	{
		if (getDelegate() != null)
		{
			getDelegate().setPageIndex(newIndex);
		}
	}

	@Override
	public void onEvent(LifeLine sender)
	{
		if (canInteract && !locked)
		{
			post(new ScreenStateTask(this, sender));
		}
	}

	// ====================================================================== ExpandableRowView, view state

	@Override
	public void refreshLayout()
	{
		GameDataSource data = getDataSource();
		if (data == null || !data.isLoaded())
		{
			return;
		}
		infoPanel.setBankAmount(data.getBankAmount());
		WFChatMessage message = data.getChatMessage();
		WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
		if (message != null && user != null)
		{
			showAvatarMessage(message.getMessage(), message.getUserId() != user.getUserId());
		}
		if (data.isFinished())
		{
			showRestart();
		}
		else
		{
			hideRestart();
		}
		requestLayout();
	}

	@Override
	public void bindRow()
	{
		GameDataSource data = getDataSource();
		if (data == null)
		{
			return;
		}
		List<GameAction> words = data.getWords();
		if (words != null)
		{
			infoPanel.addItems(words, true);
		}
		refreshLayout();
	}

	/**
	 * Shows the board once the game is loaded and ready.
	 */
	public boolean isReady()
	{
		return isLoadedFlag && boardView != null;
	}

	public void setLoading(boolean loading)
	{
		gameLoadedView.setGameLoaded(!loading);
	}

	public void refresh()
	{
		updateView();
		gameLoadedView.refresh();
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		setVisibility(View.INVISIBLE);
	}

	// ====================================================================== shared helpers

	static void updateLayout()
	{
		if (activeScreen != null)
		{
			activeScreen.refreshLayout();
		}
	}

	/**
	 * The waiting tutorials were answered; the next wait may ask for them again.
	 */
	static void resetShared()
	{
		waitingTutorialQueued = false;
	}

	/**
	 * Asks for the tutorials shown while waiting for the opponent, once at a time.
	 */
	void showWaitingTutorial()
	{
		if (!waitingTutorialQueued)
		{
			waitingTutorialQueued = true;
			post(new ShowAdRunnable(this));
		}
	}

	// ====================================================================== texture source

	/**
	 * Loads a texture description from the app's assets.
	 */
	private class AssetSheetFactory implements TextureFactory
	{
		private final String path;

		AssetSheetFactory(String path)
		{
			this.path = path;
		}

		@Override
		public Texture createTexture(AssetManager assets, String pixelFormat) throws TextureLoadException
		{
			try
			{
				return new TextureLoader().loadFromAssets(getTextureManager(), assets, SHEETS, assets.open(path));
			}
			catch (IOException e)
			{
				throw new TextureLoadException(e);
			}
		}
	}

	// ====================================================================== overlay views

	/**
	 * The letter being replayed, green when it was in the word and red when it was not.
	 */
	static class GuessView extends TextView
	{
		private boolean correct = true;

		GuessView(Context context)
		{
			super(context);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
			setGravity(Gravity.CENTER);
		}

		void setCorrect(boolean correct)
		{
			this.correct = correct;
		}

		void refresh()
		{
			setTextColor(correct ? Color.rgb(91, 186, 75) : Color.rgb(215, 44, 42));
			invalidate();
		}
	}

	/**
	 * The arrow that shows whose guesses are being replayed.
	 */
	static class SlideView extends TextView
	{
		SlideView(Context context)
		{
			super(context);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}

		void setDirection(SlideDirection direction)
		{
			setText(direction == SlideDirection.Left ? "\u25C0" : "\u25B6");
		}
	}

	/**
	 * The two players' lives: slot 0 is the player's, slot 1 the opponent's.
	 */
	static class ScoreView extends LinearLayout
	{
		private final TextView[] slots = new TextView[2];

		ScoreView(Context context)
		{
			super(context);
			setOrientation(HORIZONTAL);
			for (int i = 0; i < slots.length; i++)
			{
				slots[i] = new TextView(context);
				slots[i].setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
				addView(slots[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}

		void press()
		{
			setPressed(true);
		}

		void release()
		{
			setPressed(false);
		}

		void setScore(int slot, int value)
		{
			if (slot >= 0 && slot < slots.length)
			{
				slots[slot].setText(String.valueOf(Math.max(0, value)));
			}
		}
	}

	/**
	 * The bubble over the board that shows the word a replay was about.
	 */
	static class WordBubble extends TextView
	{
		WordBubble(Context context)
		{
			super(context);
			setBackgroundColor(Color.WHITE);
			setTextColor(Color.BLACK);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

		void open()
		{
			setVisibility(View.VISIBLE);
			bringToFront();
		}

		void hide()
		{
			setVisibility(View.GONE);
		}

		/**
		 * Moves the bubble to x, y (pixels), then runs done.
		 */
		void animateTo(int x, int y, Runnable done)
		{
			animate().x(x).y(y).setDuration(300).withEndAction(done);
		}

		void showWord(GameAction move, boolean mine)
		{
			if (move == null || move.getWordToSolve() == null)
			{
				hide();
				return;
			}
			setText(move.getWordToSolve().toUpperCase());
			setGravity(mine ? Gravity.LEFT : Gravity.RIGHT);
			open();
		}
	}

	/**
	 * Covers the board with a progress wheel until the game is loaded.
	 */
	static class LoadedView extends FrameLayout
	{
		private boolean avatarMessageOnOpponent;

		LoadedView(Context context)
		{
			super(context);
			setBackgroundColor(Color.argb(160, 0, 0, 0));
			addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}

		void setGameLoaded(boolean loaded)
		{
			setVisibility(loaded ? View.GONE : View.VISIBLE);
		}

		boolean getAvatarMessagePosition()
		{
			return avatarMessageOnOpponent;
		}

		void setAvatarMessagePosition(boolean onOpponent)
		{
			avatarMessageOnOpponent = onOpponent;
		}

		void refresh()
		{
			invalidate();
		}
	}

	/**
	 * The board's state and its animations, seen from the tasks: the state is the HangingView's,
	 * the animations are the figures' balloons, and aspect and scale size the board.
	 */
	static class SceneState
	{
		private final GameScreen screen;
		private final BalloonAnimations animations;
		private float aspect = 1f;

		SceneState(GameScreen screen)
		{
			this.screen = screen;
			this.animations = new BalloonAnimations(screen);
		}

		void setState(GameState2 state)
		{
			if (screen.boardView != null)
			{
				screen.boardView.setState(state);
			}
		}

		BalloonAnimations getAnimations()
		{
			return animations;
		}

		void setAspect(float aspect)
		{
			this.aspect = aspect;
		}

		/**
		 * Scales the board and figures by scale times the aspect of the background.
		 */
		void setScale(float scale)
		{
			if (screen.boardView != null)
			{
				screen.boardView.setScale(scale * aspect);
				screen.playerHangman.setScale(scale * aspect * 0.8f);
				screen.opponentHangman.setScale(scale * aspect * 0.8f);
			}
		}
	}

	/**
	 * The figures' balloon animations.
	 */
	static class BalloonAnimations
	{
		private final GameScreen screen;

		BalloonAnimations(GameScreen screen)
		{
			this.screen = screen;
		}

		/**
		 * Sets the player's figure to playerLevel and the opponent's to opponentLevel balloons;
		 * focus 0 shows the player's figure, 1 the opponent's. With animate the change pops the
		 * balloons, then done runs.
		 */
		void animate(boolean animate, int playerLevel, int opponentLevel, int focus, Runnable done)
		{
			if (screen.playerHangman == null)
			{
				if (done != null)
				{
					done.run();
				}
				return;
			}
			HangmanEntity focused = focus == 0 ? screen.playerHangman : screen.opponentHangman;
			HangmanEntity other = focus == 0 ? screen.opponentHangman : screen.playerHangman;
			other.hide(null);
			focused.show(null);
			screen.playerHangman.setLevel(playerLevel, animate, focus == 0 ? done : null);
			screen.opponentHangman.setLevel(opponentLevel, animate, focus == 0 ? null : done);
		}

		/**
		 * Ends every running figure animation at its end state.
		 */
		void skipToEnd()
		{
			if (screen.playerHangman != null)
			{
				screen.playerHangman.clearTweens();
				screen.opponentHangman.clearTweens();
				updateEntity(screen, null, false, null);
			}
		}
	}
}
