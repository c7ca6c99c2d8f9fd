package com.meldelix.hanging;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.RewardedAdDelegate;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * The game screen's fragment. It reads the current game from the game manager and hands it to the
 * board as its data source; what the player does on the board comes back here as the board's
 * delegate and goes to the game: the builder's word is sent as a move, guesses go to the game's
 * guess tray, lifelines are bought and used, and the sub-screens for blank letters and tile swaps
 * are opened through the host activity.
 */
public class GameFragment extends GameFragment2 implements GameDataSource, GameView, MissionListener
{
	private static final String TAG = GameFragment.class.getSimpleName();

	/** Dialog id of the result shown once the game has ended. */
	private static final int GAME_OVER_DIALOG = 7001;
	private static final int WORD_INVALID_DIALOG = 7002;

	/** Whether an interstitial is on screen; shared because one ad shows at a time. */
	private static boolean adShowing;

	Game game;
	private GameScreen gameView;

	// ---- loading
	boolean loadingResources = true;
	final GameLoader resourceLoader = new GameLoader();
	private boolean gameRunning;
	private final Queue<Runnable> queuedActions = new LinkedList<Runnable>();

	// ---- moves
	boolean sendingMove;
	int pendingIndex = -1;
	String pendingWord;
	/** Rack slot of the blank tile whose letter the select-letter screen is picking. */
	private int blankSlot = -1;
	private boolean inputEnabled = true;
	private int pageIndex = -1;

	// ---- lifelines
	boolean reviveInProgress;
	boolean dialogShowing;
	PromoDialog lifelineDialog;
	LifeLineRecord pendingLifeline;
	long reviveStartTime;
	RewardedAd reviveAdDialog;
	private final RewardedAdHelper rewardedAdHelper = new RewardedAdHelper();

	// ---- ads
	String currentAdId;
	String adSlot;
	long adRequestTime;
	long adDisplayTime;
	private InterstitialAd interstitialAd;

	// ---- rewards
	int pendingCoinBalance = -1;
	int pendingRewardId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The game is read before the board is built, so the board starts with the game's figures.
		GameManager manager = getGameManager();
		game = manager != null ? manager.getCurrentGame() : null;
		AdConfig config = ((HangingApplication) HangingApplication.getInstance()).getInterstitialConfig();
		if (config instanceof MeldelixAdConfig)
		{
			adSlot = ((MeldelixAdConfig) config).getAdSlotName();
		}
	}

	@Override
	protected GameRenderer createRenderer()
	{
		gameView = new GameScreen(getActivity());
		return gameView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		gameRunning = true;
		getGameView().post(new LoadResourcesRunnable(this));
		getGameView().post(new AdPlayStateRunnable(this));
	}

	@Override
	public void onPause()
	{
		gameRunning = false;
		if (game != null && game.getMode() != null && !game.isFinished())
		{
			// The round in progress is kept, so the player finds it as left.
			game.pushStateToServer();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (interstitialAd != null)
		{
			interstitialAd.setDelegate(null);
		}
		if (reviveAdDialog != null)
		{
			reviveAdDialog.destroy();
		}
		super.onDestroy();
	}

	GameScreen getGameView()
	{
		return gameView;
	}

	boolean isGameRunning()
	{
		return gameRunning;
	}

	/**
	 * Runs on the board's thread.
	 */
	void post(Runnable runnable)
	{
		getGameView().post(runnable);
	}

	static GameManager getGameManager()
	{
		return (GameManager) ServiceLocator2.getGameManager();
	}

	@Override
	protected void clearCurrentGame()
	{
		game = null;
	}

	// ====================================================================== loading the game

	/**
	 * Reads the current game from the game manager and shows it on the board. A game still being
	 * built by the manager is read again on the next load.
	 */
	class GameLoader
	{
		void load()
		{
			GameManager manager = getGameManager();
			Game current = manager != null ? manager.getCurrentGame() : null;
			if (current != null)
			{
				game = current;
			}
			post(new FragmentRunnable(GameFragment.this));
		}
	}

	void startLoader(GameLoader loader)
	{
		loader.load();
	}

	/**
	 * Runs after each load: the loading dialog goes, the board reads the game and any action that
	 * waited for the game runs.
	 */
	void runQueuedAction()
	{
		dismissDialog(HangingDialogId.HangingGameFragment_LoadingResourcesInitial.getId());
		if (game == null)
		{
			return;
		}
		getGameView().setLoading(false);
		getGameView().refresh();
		showPlayers();
		loadReviveAd();
		// A game the opponent started asks first whether the invitation is accepted.
		showAcceptInviteDialog(getGameView());
		Runnable action;
		while ((action = queuedActions.poll()) != null)
		{
			action.run();
		}
		if (needsFirstTimeUserExperience())
		{
			showFirstTimeUserExperience();
		}
	}

	/**
	 * Both players' avatars (a photo that loads later replaces the tile) and the board's background.
	 */
	private void showPlayers()
	{
		GameScreen view = getGameView();
		WFUser opponent = getOpponentUser();
		view.playerAvatar.setImageBitmap(PlayerAvatarFactory.getAvatar(getActivity(),
				ServiceLocator2.getSessionManager().getCurrentUser(), false, new PlayerAvatarCallback(view)));
		if (opponent != null)
		{
			view.opponentAvatar.setImageBitmap(PlayerAvatarFactory.getAvatar(getActivity(), opponent, true, new OpponentAvatarCallback(view)));
		}
		view.backgroundView.setImageResource(R.drawable.main_background);
		view.backgroundView.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * After a move's answer (forceRefresh) the board is read again: the game's mode has moved on.
	 */
	@Override
	protected void handleGameStarted(boolean forceRefresh)
	{
		super.handleGameStarted(forceRefresh);
		if (forceRefresh)
		{
			resumeGame();
		}
	}

	/**
	 * Continues a game that was waiting: the board is read again.
	 */
	void resumeGame()
	{
		if (game != null && getGameView() != null)
		{
			getGameView().updateView();
		}
	}

	/**
	 * Shows the progress dialog that stands for the given id.
	 */
	void showDialog(int dialogId)
	{
		String message;
		if (dialogId == TextKey.WFGameFragment_SendingMove.ordinal())
		{
			message = getString(R.string.txt_sending_move);
		}
		else if (dialogId == HangingDialogId.HangingGameFragment_LoadingResourcesInitial.getId())
		{
			message = getString(R.string.txt_loading_game);
		}
		else
		{
			message = getString(R.string.txt_loading);
		}
		showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), dialogId, message));
	}

	void showNoNetwork()
	{
		showDialog(WFNewAlertDialogFragment.newInstance(getContext(), HangingDialogId.HangingGameFragment_NoNetwork.getId(),
				getString(R.string.txt_network_required_title), getString(R.string.txt_network_required_message, GameApplication.getSoftwareNameFor(getContext()))));
	}

	void showChatUnavailable()
	{
		showDialog(WFNewAlertDialogFragment.newInstance(getContext(), HangingDialogId.HangingGameFragment_CoinPurchaseUnsupported.getId(),
				getString(R.string.txt_coin_purchase_unavailable_title), getString(R.string.txt_coin_purchase_unavailable_message)));
	}

	// ====================================================================== moves

	/**
	 * Sends the word built on the rack when it is valid; otherwise tells the player what is wrong.
	 */
	void submitMove(boolean silently)
	{
		// The progress dialog SendingMoveRunnable has just shown is added first, so that it goes.
		getFragmentManager().executePendingTransactions();
		dismissDialog(TextKey.WFGameFragment_SendingMove.ordinal());
		if (game == null || game.getMode() != GamePhase.CreateWord)
		{
			return;
		}
		WordCheckResult result = game.getBoardState();
		if (result != WordCheckResult.Valid)
		{
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SUBMIT_WORD_INVALID);
			showDialog(WFNewAlertDialogFragment.newInstance(getContext(), WORD_INVALID_DIALOG, null, getString(messageFor(result))));
			return;
		}
		Word word = game.getTileRack().buildWord();
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.SUBMIT_WORD_VALID);
		game.markAnimated();
		// The word's score is the builder's reward, and the runnable sends the word as the move.
		post(new RefreshUserRunnable(this, word));
	}

	private static int messageFor(WordCheckResult result)
	{
		switch (result)
		{
			case Blank:
				return R.string.txt_word_blank;
			case WordTooShort:
				return R.string.txt_word_too_short;
			case DoesNotStartFromLeft:
				return R.string.txt_word_not_from_left;
			case HasGaps:
				return R.string.txt_word_has_gaps;
			case NotInDictionary:
			default:
				return R.string.txt_word_not_in_dictionary;
		}
	}

	/**
	 * The letter picked for the blank tile at pendingIndex goes on the rack.
	 */
	void applyPendingWord()
	{
		if (game != null && pendingIndex >= 0 && pendingWord != null && pendingWord.length() > 0)
		{
			game.getTileRack().setBlankLetter(pendingIndex, Character.toUpperCase(pendingWord.charAt(0)));
			game.pushStateToServer();
			getGameView().refreshBoard();
		}
		pendingIndex = -1;
		pendingWord = null;
	}

	/**
	 * Result of the select-letter screen for the blank tile last placed.
	 */
	public void onSelectLetterResult(int resultCode, String letter)
	{
		if (resultCode == Activity.RESULT_OK && letter != null && blankSlot >= 0)
		{
			runWhenLoaded(new SetWordRunnable(this, blankSlot, letter));
		}
		blankSlot = -1;
	}

	/**
	 * Runs the action now when the game is loaded, otherwise once it is.
	 */
	private void runWhenLoaded(Runnable action)
	{
		if (game != null && getGameView() != null)
		{
			post(action);
		}
		else
		{
			queuedActions.add(action);
		}
	}

	/**
	 * Result of the swap-tiles screen: one flag for each tile of the rack, true for the tiles to
	 * swap.
	 */
	public void onSwapTilesResult(final int resultCode, final boolean[] swapResult)
	{
		if (game == null)
		{
			queuedActions.add(new Runnable()
			{
				@Override
				public void run()
				{
					onSwapTilesResult(resultCode, swapResult);
				}
			});
			return;
		}
		List<Tile> chosen = new ArrayList<Tile>();
		if (swapResult != null)
		{
			List<Tile> rack = game.getTileTray().getTiles();
			for (int i = 0; i < swapResult.length && i < rack.size(); i++)
			{
				if (swapResult[i] && rack.get(i) != null)
				{
					chosen.add(rack.get(i));
				}
			}
		}
		onSwapTilesResult(resultCode, chosen);
	}

	/**
	 * The same number of new tiles, vowel for vowel, come out of the bag, then the chosen tiles go
	 * back into it, so a swap never draws back the tile it gave up; this uses up the TuneUp lifeline.
	 */
	public void onSwapTilesResult(int resultCode, List<Tile> tiles)
	{
		if (resultCode != Activity.RESULT_OK || game == null || tiles == null || tiles.isEmpty())
		{
			return;
		}
		PlayerRack tray = game.getTileTray();
		for (Tile tile : tiles)
		{
			tray.removeTile(tile.getNumber());
			tray.addTile(LetterBag.SHARED.drawTile(tile.isVowel(), game.getRandom()));
		}
		for (Tile tile : tiles)
		{
			LetterBag.SHARED.returnTile(tile);
		}
		useLifeline(this, new LifeLineRecord(LifeLine.TuneUp, game.getLifelineCost(LifeLine.TuneUp), System.currentTimeMillis()), "swap_tiles");
		game.pushStateToServer();
		getGameView().refreshBoard();
	}

	private GameFragmentListener getGameListener()
	{
		Activity activity = getActivity();
		return activity instanceof GameFragmentListener ? (GameFragmentListener) activity : null;
	}

	/**
	 * Opens the select-letter screen for a blank tile at the given rack slot.
	 */
	void selectBlankLetter(int slot)
	{
		GameFragmentListener listener = getGameListener();
		if (listener != null)
		{
			blankSlot = slot;
			listener.showSelectLetter(this, tileSize(), (Bitmap) null);
		}
	}

	/**
	 * Opens the swap-tiles screen with the tiles of the rack.
	 */
	void swapTiles()
	{
		GameFragmentListener listener = getGameListener();
		if (listener == null || game == null)
		{
			return;
		}
		// The swap screen shows the twelve slots of the rack; an empty slot has no letter.
		List<Tile> rack = game.getTileTray().getTiles();
		String[] letters = new String[12];
		int[] scores = new int[12];
		for (int i = 0; i < letters.length; i++)
		{
			Tile tile = i < rack.size() ? rack.get(i) : null;
			letters[i] = tile == null ? "" : String.valueOf(tile.getChar());
			scores[i] = tile == null ? 0 : tile.getLetter().getPoints();
		}
		listener.showSwapTiles(this, letters, scores, tileSize(), (Bitmap) null);
	}

	private int tileSize()
	{
		return getResources().getDisplayMetrics().widthPixels / 8;
	}

	// ====================================================================== lifelines

	/**
	 * Uses the lifeline on the game. The game charges its cost when it has one, and
	 * RewardCollectCallback counts the coins spent for the missions.
	 */
	static void useLifeline(GameFragment fragment, LifeLineRecord lifeLine, String source)
	{
		Game game = fragment.game;
		if (game == null)
		{
			return;
		}
		LifeLine type = lifeLine.getLifeLine();
		ServiceLocator.getAnalytics().logEvent("lifeline_use: " + type + ": " + source);
		game.useLifeline(type, game.getLifelineKey(type), lifeLine.getSlot(), new RewardCollectCallback(fragment, lifeLine));
		lifeLine.setActive(true);
		fragment.reviveInProgress = false;
		game.pushStateToServer();
		fragment.getGameView().refreshBoard();
		if (type == LifeLine.Conjure)
		{
			// The blank takes the rack's third row: the rack rises its whole height to show it.
			fragment.getGameView().boardView.animateOut();
		}
	}

	/**
	 * The lifeline popup for the lifeline touched on the board. A player out of the Revive
	 * lifeline may watch an ad for it instead.
	 */
	private void showLifelineDialog(LifeLine lifeLine)
	{
		if (game == null || dialogShowing)
		{
			return;
		}
		if (lifeLine == LifeLine.TuneUp && game.isLifelineAvailable(LifeLine.TuneUp) && game.getLifelineCost(LifeLine.TuneUp) == 0)
		{
			swapTiles();
			return;
		}
		int cost = game.getLifelineCost(lifeLine);
		LifeLineRecord record = new LifeLineRecord(lifeLine, cost, System.currentTimeMillis());
		boolean available = game.isLifelineAvailable(lifeLine)
				&& (lifeLine == LifeLine.Conjure || lifeLine == LifeLine.TuneUp || game.getGuessTray().canUseLifeLine(lifeLine));
		LifelineDialogFactory factory = new LifelineDialogFactory(getActivity());
		factory.setBankCost(getBankAmount());
		factory.setLifeline(available && cost <= getBankAmount(), record);
		factory.setIconRes(LIFELINE_ICONS[lifeLine.ordinal()]);
		factory.setTextRes(LIFELINE_TEXTS[lifeLine.ordinal()]);
		// The video is offered only with an ad loaded; without one the popup sells the lifeline.
		if (lifeLine == LifeLine.Revive && cost > 0 && reviveAdDialog != null && reviveAdDialog.isAvailable())
		{
			record.setActive(true);
			factory.setListener(new ReviveAdCallback(this, "lifeline_" + lifeLine.name().toLowerCase()));
		}
		else
		{
			factory.setListener(new LifelineStoreCallback(this, "lifeline_" + lifeLine.name().toLowerCase()));
		}
		lifelineDialog = factory.createDialog(cost);
		dialogShowing = true;
		lifelineDialog.show();
	}

	/** The popup's icon and text for each lifeline, in LifeLine's order. */
	private static final int[] LIFELINE_ICONS = { R.drawable.hangman_button_5050, R.drawable.hangman_button_eliminate,
			R.drawable.hangman_button_vowel, R.drawable.button_conjure, R.drawable.button_tuneup };
	private static final int[] LIFELINE_TEXTS = { R.string.txt_lifeline_suspects, R.string.txt_lifeline_extinguish,
			R.string.txt_lifeline_revive, R.string.txt_lifeline_conjure, R.string.txt_lifeline_tuneup };

	/**
	 * Loads the ad a player out of the Revive lifeline may watch for it.
	 */
	void loadReviveAd()
	{
		if (reviveAdDialog == null && rewardedAdHelper.isSecondaryAdReady() && getActivity() != null)
		{
			reviveAdDialog = rewardedAdHelper.createSecondaryRewardedAd(getActivity());
			reviveAdDialog.setDelegate(new ReviveAdListener());
			reviveAdDialog.precache();
		}
	}

	/**
	 * A revive ad watched to its end gives the Revive lifeline for free.
	 */
	private class ReviveAdListener implements RewardedAdDelegate
	{
		@Override
		public void onLoadedAd(String adSlotName)
		{
		}

		@Override
		public void onFailedToLoadAd(String adSlotName)
		{
			reviveInProgress = false;
		}

		@Override
		public void onExpiredAd(String adSlotName)
		{
			reviveInProgress = false;
		}

		@Override
		public void onDisplayedAd(String adSlotName)
		{
		}

		@Override
		public void onFailedToDisplayAd(String adSlotName)
		{
			reviveInProgress = false;
		}

		@Override
		public void onClickedAd(String adSlotName)
		{
		}

		@Override
		public void onDismissedAd(String adSlotName, boolean completed)
		{
			if (completed && pendingLifeline != null)
			{
				useLifeline(GameFragment.this, new LifeLineRecord(pendingLifeline.getLifeLine(), 0, reviveStartTime), "revive_ad");
			}
			pendingLifeline = null;
			reviveInProgress = false;
		}

		@Override
		public void onFailedMemoryThreshold(String adSlotName, String message)
		{
			reviveInProgress = false;
		}
	}

	// ====================================================================== ads

	/**
	 * Asks for the next interstitial of the game screen's ad slot.
	 */
	void loadAd()
	{
		if (adSlot == null || !MeldelixAdsManager.wasStarted() || getActivity() == null)
		{
			return;
		}
		interstitialAd = MeldelixAdsManager.createInterstitialAd(getActivity(), adSlot);
		interstitialAd.setDelegate(new InterstitialAdListener(this));
		currentAdId = adSlot + ":" + System.currentTimeMillis();
		adRequestTime = System.currentTimeMillis();
		interstitialAd.precache();
	}

	static void onAdShown()
	{
		adShowing = true;
	}

	static void onAdClosed()
	{
		adShowing = false;
	}

	// ====================================================================== rewards

	/**
	 * Grants the builder the word's score as XP; XpRewardCallback shows the reward once the user
	 * data is saved.
	 */
	static void applyReward(GameFragment fragment, Word word, WFUser user, int xpBalance, boolean silently)
	{
		// The server credits the word's score as XP (POST xp, with the index the move takes) and
		// answers the user data with it.
		fragment.pendingRewardId = xpBalance;
		ServiceLocator2.getSessionManager().loadUserDataPage((int) user.getLevel(), word.getScore(), fragment.game.getMoveCount(),
				new XpRewardCallback(fragment, word));
	}

	// ====================================================================== GameDataSource

	@Override
	public GamePhase getAction()
	{
		return game.getMode();
	}

	@Override
	public GameAction getCurrentWord()
	{
		return game.getMode() == GamePhase.Replay ? game.findUnplayedSolve() : game.getLastMove2();
	}

	/**
	 * The opponent's avatar, by its product id.
	 */
	@Override
	public String getAvatarUrl()
	{
		return getOpponentAvatarId();
	}

	@Override
	public int getBankAmount()
	{
		WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
		return user != null ? (int) user.getCoin() : 0;
	}

	@Override
	public TileBonus getBoard()
	{
		return game.getTileRack().getBonusTileType();
	}

	@Override
	public List<GameAction> getWords()
	{
		return game != null ? game.getSolveMoves() : null;
	}

	@Override
	public WFChatMessage getChatMessage()
	{
		List<WFChatMessage> messages = ServiceLocator2.getChatCenter().getMessages(game.getGameId(), 1);
		return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	@Override
	public String getCurrencyName()
	{
		return getString(R.string.txt_coins);
	}

	/**
	 * The letters guessed right so far.
	 */
	@Override
	public Collection<Character> getGuessedLetters()
	{
		return game.getGuessTray().getCorrectLetters();
	}

	@Override
	public TileRack2 getKeyboard()
	{
		return game.getTileRack();
	}

	@Override
	public PlayerRack getLayout()
	{
		return game.getTileTray();
	}

	@Override
	public List<Tile> getLetterTiles()
	{
		return game.getTileTray().getTiles();
	}

	/**
	 * The lifeline in use this round, or null.
	 */
	@Override
	public LifeLine getMode()
	{
		return game.getGuessTray().getLifeLine();
	}

	@Override
	public GameAction getWordFor(ActionType type)
	{
		return type == ActionType.SolveWord && game.getMode() == GamePhase.Replay ? game.findUnplayedSolve() : game.findLastMoveOfType(type);
	}

	@Override
	public String getOpponentName()
	{
		WFUser opponent = getOpponentUser();
		return opponent != null ? opponent.getDisplayName() : null;
	}

	/**
	 * The other player: the game's getOpponent() is its first player, getCurrentPlayer() its second.
	 */
	private WFUser getOpponentUser()
	{
		return game.isPlayerTwo() ? game.getOpponent() : game.getCurrentPlayer();
	}

	/**
	 * The player's lives.
	 */
	@Override
	public int getPageCount()
	{
		return game.isPlayerTwo() ? game.getTheirLives() : game.getMyLives();
	}

	/**
	 * The bonus the word on the rack scores.
	 */
	@Override
	public int getScoreBonus()
	{
		return game.getTileRack().buildWord().getBonusScore();
	}

	/**
	 * The word being guessed, as the solver sees it: guessed letters shown, the others as '_'.
	 */
	@Override
	public String getSecretName()
	{
		String word = game.getGuessTray().getWord();
		if (word == null)
		{
			return null;
		}
		Set<Character> correct = game.getGuessTray().getCorrectLetters();
		StringBuilder shown = new StringBuilder(word.length());
		for (int i = 0; i < word.length(); i++)
		{
			char c = word.charAt(i);
			shown.append(correct.contains(Character.valueOf(c)) ? c : '_');
		}
		return shown.toString();
	}

	@Override
	public Map<Integer, Character> getHints()
	{
		return game.getTileRack().getBlankLetters();
	}

	/**
	 * The letters a Suspects or Extinguish lifeline marked.
	 */
	@Override
	public Set<Character> getHiddenLetters()
	{
		return game.getGuessTray().getLifeLineLetters();
	}

	/**
	 * The letters guessed wrong so far.
	 */
	@Override
	public Collection<Character> getRevealedLetters()
	{
		return game.getGuessTray().getIncorrectLetters();
	}

	@Override
	public Set<Character> getSolvedLetters()
	{
		return game.getGuessTray().getCorrectLetters();
	}

	/**
	 * Guesses left before the round is lost.
	 */
	@Override
	public int getTimer()
	{
		return game.getGuessLimit() - game.getGuessesUsed();
	}

	/**
	 * The opponent's lives.
	 */
	@Override
	public int getWordCount()
	{
		return game.isPlayerTwo() ? game.getMyLives() : game.getTheirLives();
	}

	@Override
	public boolean isActive()
	{
		return game != null && !game.isFinished();
	}

	@Override
	public boolean isFinished()
	{
		return game != null && game.isFinished();
	}

	/**
	 * True while the Suspects lifeline still has suspects to show on the keyboard.
	 */
	@Override
	public boolean isHardMode()
	{
		// allSuspectsGuessed is true while none of the suspects has been guessed yet.
		return game.getGuessTray().getLifeLine() == LifeLine.Suspects && game.getGuessTray().allSuspectsGuessed();
	}

	@Override
	public boolean isLastGuess()
	{
		return getTimer() == 1;
	}

	@Override
	public boolean isLocked()
	{
		return game == null || !inputEnabled || !game.canGuess() && game.getMode() == GamePhase.SolveWord;
	}

	/**
	 * Whether it is the player's turn. The game answers for its first player (its "my" side), as
	 * its lives and lifelines do.
	 */
	@Override
	public boolean isMyTurn()
	{
		return game.isPlayerTwo() ? !game.isMyTurn() : game.isMyTurn();
	}

	@Override
	public boolean isReplayable()
	{
		return game != null && game.getMode() == GamePhase.Replay;
	}

	@Override
	public boolean isRevivable()
	{
		return game.isLifelineAvailable(LifeLine.Revive) && game.getGuessTray().canUseLifeLine(LifeLine.Revive);
	}

	@Override
	public boolean isWon()
	{
		return game.getDisplayState() == WFGame.WFGameDisplayState.YouWon;
	}

	@Override
	public String getDisplayName()
	{
		WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
		return user != null ? user.getDisplayName() : null;
	}

	/**
	 * Strikes allowed this round.
	 */
	@Override
	public int getFirstPosition()
	{
		return game.getGuessLimit();
	}

	@Override
	public int getMistakeLimit()
	{
		return game.getGuessLimit();
	}

	/**
	 * The player's XP.
	 */
	@Override
	public int getPoints()
	{
		WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
		return user != null ? (int) user.getXp() : 0;
	}

	@Override
	public String getSolution()
	{
		return game.getGuessTray().getWord();
	}

	/**
	 * Strikes used this round.
	 */
	@Override
	public int getSecondPosition()
	{
		return game.getGuessesUsed();
	}

	/**
	 * The rack slot that carries the bonus.
	 */
	@Override
	public int getScore()
	{
		return game.getTileRack().getBonusTileIndex();
	}

	@Override
	public String getTitle()
	{
		return game.getTitle(false);
	}

	@Override
	public List<Tile> getTileList()
	{
		return game.getTileRack().getTiles();
	}

	@Override
	public boolean isModeAvailable(LifeLine lifeLine)
	{
		return game != null && game.isLifelineAvailable(lifeLine);
	}

	@Override
	public boolean isLoaded()
	{
		return game != null;
	}

	@Override
	public String getPlayerAvatarId()
	{
		return game == null ? null : game.isPlayerTwo() ? game.getSecondPlayerAvatarId() : game.getFirstPlayerAvatarId();
	}

	@Override
	public String getOpponentAvatarId()
	{
		return game == null ? null : game.isPlayerTwo() ? game.getFirstPlayerAvatarId() : game.getSecondPlayerAvatarId();
	}

	// ====================================================================== GameView

	@Override
	public void finish()
	{
		returnToGameList();
	}

	/**
	 * Puts the tiles back on the player's rack.
	 */
	@Override
	public void reset()
	{
		if (game != null && game.getMode() == GamePhase.CreateWord)
		{
			TileRack2 rack = game.getTileRack();
			PlayerRack tray = game.getTileTray();
			for (Tile tile : new ArrayList<Tile>(rack.getNonNullTiles()))
			{
				rack.removeTile(tile.getNumber());
				tray.addTile(tile);
			}
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.BLOOP_SHUFFLE);
			getGameView().refreshBoard();
		}
	}

	/**
	 * The word rack's bonus has started animating at the start of a turn to build: the tutorial on
	 * the bonus ("get_bonus") shows once.
	 */
	@Override
	public void showReplayOptions()
	{
		ServiceLocator2.getExperimentController().fetchWithCallback(getActivity(), 5, false, null);
	}

	@Override
	public void showInstructions()
	{
		ServiceLocator2.getExperimentController().fetchWithCallback(getActivity(), tutorialFor(game.getMode()), false, null);
	}

	private static int tutorialFor(GamePhase phase)
	{
		switch (phase)
		{
			case CreateWord:
				return 4;
			case SolveWord:
				return 10;
			case Replay:
				return 9;
			case WaitingForSolve:
			case WaitingForWord:
			default:
				return 7;
		}
	}

	@Override
	public void hideAll()
	{
		if (lifelineDialog != null && lifelineDialog.isShowing())
		{
			lifelineDialog.dismiss();
		}
		TutorialManager.dismissCurrent();
	}

	@Override
	public void showHelp()
	{
		showInstructions();
	}

	@Override
	public void hideHelp()
	{
		TutorialManager.dismissCurrent();
	}

	/**
	 * A replay has ended: the game moves past it and the board is read again.
	 */
	@Override
	public void showResult(boolean endturn, boolean solved)
	{
		if (game != null && game.getMode() == GamePhase.Replay)
		{
			game.finishReplay();
			game.pushStateToServer();
			if (game.isFinished())
			{
				getGameManager().removeGame(game);
			}
		}
		SoundPlayer.getInstance3().playEffect(solved ? AnalyticsEvent.HISTORY_CORRECT : AnalyticsEvent.HISTORY_INCORRECT);
		if (endturn || game == null || game.isFinished())
		{
			getGameView().post(new ScreenClearTask(getGameView()));
		}
		else
		{
			getGameView().post(new UpdateViewRunnable(getGameView()));
		}
	}

	@Override
	public void showScore(int score)
	{
		getGameView().scoreView.setScore(0, score);
	}

	@Override
	public void showLives(int lives)
	{
		getGameView().scoreView.setScore(1, lives);
	}

	@Override
	public void showLoading()
	{
		showDialog(TextKey.WFGameFragment_SendingMove.ordinal());
		getGameView().post(new SendingMoveRunnable(this));
	}

	/**
	 * A tile or slot index picked on the board: a blank placed on the word rack gets its letter.
	 */
	@Override
	public void setPageIndex(int page)
	{
		pageIndex = page;
		if (game != null && game.getMode() == GamePhase.CreateWord && page >= 0)
		{
			Tile tile = game.getTileRack().getTileAt(page);
			if (tile != null && tile.getNumber() >= 100)
			{
				selectBlankLetter(page);
			}
		}
	}

	@Override
	public void setReplayEnabled(boolean enabled)
	{
		if (!enabled && game != null && game.getMode() == GamePhase.Replay)
		{
			game.finishReplay();
		}
	}

	@Override
	public void setInputEnabled(boolean enabled)
	{
		inputEnabled = enabled;
	}

	/**
	 * A guess of the solver. Once the round is over the game sends the guesses as the move.
	 */
	@Override
	public boolean guessLetter(Character letter)
	{
		if (game == null || game.getMode() != GamePhase.SolveWord || !inputEnabled)
		{
			return false;
		}
		boolean correct = game.guessLetter(letter);
		int remaining = game.getGuessTray().getUnguessedLetters().size();
		int left = game.getGuessLimit() - game.getGuessesUsed();
		if (correct)
		{
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CORRECT_SEQUENCE_8 - Math.min(7, remaining));
		}
		else if (left >= 0)
		{
			SoundPlayer.getInstance3().playEffect(left >= 8 ? AnalyticsEvent.INCORRECT_SEQUENCE_1 : AnalyticsEvent.INCORRECT_SEQUENCE_8_NO_BALLOON - left);
		}
		if (game.hasPendingSync())
		{
			// The game sent the guesses; the board shows the outcome.
			getGameView().post(new UpdateViewRunnable(getGameView()));
		}
		else
		{
			game.pushStateToServer();
		}
		return correct;
	}

	@Override
	public void switchMode(LifeLine mode)
	{
		showLifelineDialog(mode);
	}

	/**
	 * The number of moves made in the game; the board shows it on its attempts label.
	 */
	@Override
	public int getCurrentStep()
	{
		return game != null ? game.getMoveCount() : 0;
	}

	@Override
	public void onSolveDone()
	{
		getGameView().updateView();
	}

	@Override
	public void onNewRound()
	{
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.CLICK);
		getGameView().prepareTurn();
	}

	/**
	 * The game is over: the outcome is shown, and the rematch prompt follows.
	 */
	@Override
	public void showCompleteDialog()
	{
		if (game == null)
		{
			return;
		}
		int message;
		switch (game.getDisplayState())
		{
			case YouWon:
				message = R.string.txt_gameover_you_won;
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_WON);
				break;
			case TheyWon:
				message = R.string.txt_gameover_they_won;
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LOST);
				break;
			case YouResigned:
				message = R.string.txt_gameover_you_resigned;
				break;
			case TheyResigned:
				message = R.string.txt_gameover_they_resigned;
				break;
			case DeclinedInvite:
				message = R.string.txt_gameover_declined_invite;
				break;
			case Draw:
				message = R.string.txt_gameover_draw;
				break;
			default:
				return;
		}
		String text = (message == R.string.txt_gameover_you_won || message == R.string.txt_gameover_they_won) && getOpponentName() != null
				? String.format(getString(message), getOpponentName()) : getString(message);
		showDialog(WFNewAlertDialogFragment.newInstance(getContext(), GAME_OVER_DIALOG, getString(R.string.txt_game_over), text));
		// The board under the result offers the rematch.
		getGameView().refreshLayout();
	}

	@Override
	public void onDialogDismissed(int requestCode)
	{
		if (requestCode == GAME_OVER_DIALOG)
		{
			handleGameStarted(false);
		}
		else
		{
			super.onDialogDismissed(requestCode);
		}
	}

	@Override
	public void refresh()
	{
		resourceLoader.load();
	}

	// ====================================================================== missions

	/**
	 * Coins spent in the game count for the missions; a mission completed by them is announced.
	 */
	@Override
	public void onMissionsUpdated(List<Mission> newlyCompletedMissions)
	{
		if (newlyCompletedMissions != null && !newlyCompletedMissions.isEmpty())
		{
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MISSION_COMPLETE_POPUP);
		}
	}

	@Override
	public void onError(int requestId, String message)
	{
	}

	// ====================================================================== moves from the server

	@Override
	protected void refreshGameState(Map<Long, GameOutcome> removedGames)
	{
		super.refreshGameState(removedGames);
		resourceLoader.load();
	}

	@Override
	protected String getFirstTimeUserTitle()
	{
		return getString(R.string.txt_option_help_tutorial_title);
	}

	@Override
	protected String getFirstTimeUserMessage()
	{
		return getString(R.string.txt_settings_desc_help);
	}
}
