/*
 * Connects the word game to the shared game-center framework. It rebuilds a Game from the stored
 * game record and its moves, and posts a status line for each game to the data store, with text
 * chosen by the game's phase. It saves in-progress round state to the local TileRack database. It
 * forwards moves, guesses, purchases and avatar requests to worker threads or the server API. It
 * also decides, through isGameOver, whether a game waiting on the opponent is due for a nudge, and
 * logs played moves as analytics events.
 */
package com.meldelix.hanging;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HangingGameManager extends DefaultGameCenter implements GameManager {
	private static final String TAG = HangingGameManager.class.getSimpleName();
	
	public GameSummary getSummary() {
		return getCurrentGame();
	}

	/**
	 * Returns null when the data store has no record for the id.
	 */
	@Override
	protected GameSummary loadGameSession(long gameId) {
		return loadGameState(gameId);
	}

	/**
	 * Every time a session is set, the status line is refreshed for that game.
	 */
	@Override
	protected void onGameSessionSet(GameSummary summary) {
		showGameStatus(summary);
	}

	@Override
	public void showGameStatus( GameSummary summary )
	{
		// Only Game instances are handled; any other summary, including null, throws
		// IllegalArgumentException.
		if( !(summary instanceof Game) )
		{
			throw new IllegalArgumentException( "Hanging Game Manager expected" );
		}

		Game game = (Game)summary;

		final String opponentName = game.getCurrentPlayerName();

		// A finished game whose current player name is null is not treated as over here and falls
		// through to the phase checks below.
		if( game.isFinished() && opponentName != null )
		{
			String text = String.format( getContext().getString( R.string.txt_game_over_wins_the_game ), opponentName );
			ServiceLocator2.getDataStore().postStatus( game.getGameId(), text );
		}
		else if( game.getMode() == GamePhase.CreateWord  ||
				game.getMode() == GamePhase.SolveWord ||
				game.getMode() == GamePhase.WaitingForWord)
		{
			// In the three word phases, a generic waiting text is posted when no SolveWord move
			// exists yet.
			if( !postSolveWordResult( game ) )
			{
				ServiceLocator2.getDataStore().
				postStatus( game.getGameId(),
						getContext().getString( R.string.txt_game_status_waiting_to_solve_word_simple ) );
			}
		}
		else if( game.getMode() == GamePhase.Replay )
		{
			if( !postReplayStatus( game ) )
			{
				clearStatus( game );
			}
		}
		else if (game.getMode() == GamePhase.WaitingForSolve)
		{
			// WaitingForSolve posts an empty status; any phase not listed here posts nothing and
			// keeps the previous text.
			clearStatus( game );
		}
	}

	private void clearStatus( Game game )
	{
		long gameId = game.getGameId();
		ServiceLocator2.getDataStore().postStatus( gameId, "" );
	}

	/**
	 * Finds the most recent SolveWord move, picks the success or failure text by isCorrect and
	 * inserts the word in upper case, so a correct solve of "apple" posts the success text with
	 * "APPLE". Returns false and posts nothing when no such move exists.
	 */
	private boolean postSolveWordResult( Game game )
	{
		boolean postedStatus = false;

		// get the last player guess response
		GameAction lastAction = game.findLastMoveOfType(ActionType.SolveWord);

		if (lastAction != null) {
			// post status message
			int textId = lastAction.isCorrect() ? R.string.txt_game_status_solve_word_success_simple : R.string.txt_game_status_solve_word_failed;
			String specificWord = lastAction.getWordToSolve().toUpperCase();

			String text = String.format( getContext().getString( textId ), specificWord );

			ServiceLocator2.getDataStore().
			postStatus( game.getGameId(), text );

			postedStatus = true;
		}

		return postedStatus;
	}

	/**
	 * Unlike showGameStatus, this ignores the phase. Unless the game is finished with a named
	 * player, it only tries the last-solve text, and leaves the status unchanged when there is no
	 * SolveWord move.
	 */
	@Override
	public void updateGame( Game game )
	{
		final String opponentName = game.getCurrentPlayerName();

		if( game.isFinished() && opponentName != null )
		{
			String text = String.format( getContext().getString( R.string.txt_game_over_wins_the_game ), opponentName );
			ServiceLocator2.getDataStore().postStatus( game.getGameId(), text );
		}
		else
		{
			postSolveWordResult( game );
		}
	}

	/**
	 * Writes the record back with only the id and display state kept, and -1 or null for every
	 * other field.
	 */
	@Override
	public void removeGame(Game game) {
		ServiceLocator2.getDataStore().
		saveGameState(game.getGameId(), -1, game.getDisplayState(), null, -1, null, null);
	}

	/**
	 * When it is the local player's turn, posts the replay-attempt text with the word; otherwise
	 * posts the same success or failure text as postSolveWordResult. Returns false only when
	 * findUnplayedSolve finds nothing.
	 */
	private boolean postReplayStatus( Game game )
	{
		boolean posted = false;

		// get last player replay response
		GameAction lastAction = game.findUnplayedSolve();

		if (lastAction != null) {
			if (game.isMyTurn()) {
				// post status message
				String text = String.format( getContext().
						getString( R.string.txt_game_status_replay_attempt_your_turn ),
						lastAction.getWordToSolve().toUpperCase() );

				ServiceLocator2.getDataStore().
				postStatus( game.getGameId(), text );
			} else {
				// post status message
				int textId =
						lastAction.isCorrect() ?
								R.string.txt_game_status_solve_word_success_simple :
									R.string.txt_game_status_solve_word_failed;

								String text =
										String.format( getContext().
												getString( textId ),
												lastAction.getWordToSolve().toUpperCase() );

								ServiceLocator2.getDataStore().
								postStatus( game.getGameId(), text );
			}

			posted = true;
		}

		return posted;
	}

	/**
	 * Returns null when the data store has no game for the id. Otherwise builds a HangingGameModel
	 * from the record plus its moves, sorted in place and then split into remote and local lists.
	 */
	protected Game loadGameState(long gameId) {
		Game game = null;

		WFGame gameData = ServiceLocator2.getDataStore().getGame(gameId);
		if( gameData != null )
		{
			List<WFMove> moves = ServiceLocator2.getDataStore().getMoves(gameId);

			// first step is to sort the moves so that they are in the correct order
			Collections.sort(moves, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);

			// second step is to full partition the moves
			List<WFMove> localMoves = filterLocalMoves(moves);
			List<WFMove> remoteMoves = filterRemoteMoves(moves);

			game = new HangingGameModel( getContext(), gameData, remoteMoves, localMoves);
		}

		return game;
	}


	/**
	 * Returns null for out-of-sync games, for finished games whose state matches none of the
	 * cases, and for running games that cannot be loaded. Declines are checked before results, so
	 * a declined game never shows won or lost text. Running games use the model's own status text.
	 */
	@Override
	protected String buildGameStatusText(WFGame gameData) {
		String result = null;
		if(gameData.getDisplayState() != WFGameDisplayState.OutOfSync)
		{
			StringBuilder status = new StringBuilder();

			if (gameData.isGameOver()) {
				// custom status message appended for declines
				if (gameData.isDeclinedByOpponent()) {
					status.append(
							String.format(
									getContext().getString(R.string.txt_declined_you_1),
									gameData.getOpponentName()));
				} else if (gameData.isDeclinedByYou()) {
					status.append(
							String.format(
									getContext().getString(R.string.txt_you_declined_1),
									gameData.getOpponentName()));
				} else if (gameData.getDisplayState() == WFGameDisplayState.YouWon) {
					status.append(
							String.format(
									getContext().getString(R.string.txt_you_beat_1),
									gameData.getOpponentName()));
				} else if (gameData.getDisplayState() == WFGameDisplayState.TheyWon) {
					status.append(
							String.format(
									getContext().getString(R.string.txt_beat_you_1),
									gameData.getOpponentName()));
				} else if (gameData.getDisplayState() == WFGameDisplayState.Draw) {
					status.append(
							String.format(
									getContext().getString(R.string.txt_you_tied_1),
									gameData.getOpponentName()));
				}

				// fallback to "default" your move string
				else  if (gameData.getDisplayState() == WFGameDisplayState.YourMove) {
					// A finished game whose display state is still YourMove gets the plain
					// your-move text without the opponent name.
					status.append(getContext().getString(R.string.txt_your_move));
				} else {
					return result;
				}
			} else {
				// Builds a full model from the store, with a sorted move list, just to read its
				// status text.
				Game game = loadGameState(gameData.getGameId());
				if (game == null) {
					return result;
				}

				status.append(game.getStatusText(getContext()));
			}

			result = status.toString();
		}
		return result;
	}

	/**
	 * Each call starts its own thread and returns before the move is sent, so two quick calls may
	 * finish in either order.
	 */
	@Override
	public void sendMove(Word move, boolean silently) {
		new SendMoveThread(this, move, silently).start();
	}

	/**
	 * The thread constructor takes type before lineCount, the reverse of this method's parameter
	 * order.
	 */
	@Override
	public void submitGuesses(String finalWord, Collection<Character> guesses,
			int lineCount, LifeLine type, boolean silently) {
		new SubmitGuessesThread(this, finalWord, guesses, type, lineCount, silently).start();
	}

	/**
	 * Casts the framework's current game, so it throws ClassCastException if that object is not a
	 * Game.
	 */
	@Override
	public Game getCurrentGame() {
		return (Game) super.getCurrentGame();
	}

	@Override
	public TileRack getTileRack(long id) {
		return GameApp.getDatabase().getTileRack(id);
	}

	/**
	 * Loads or creates the game's TileRack record, overwrites the create-word fields and saves it;
	 * fields only saveSolveWord sets, such as guesses, keep their stored values. Some parameters
	 * go to differently named setters: money to setBonusIndex, useConjure to setCompleted and
	 * coordinates to setScores.
	 */
	@Override
	public void saveCreateWord(long gameId, int round, int[] tiles,
			int[] rack, int money, TileBonus tileBonus,
			boolean useConjure, int conjureCount,
			int tuneUpCount, String[] labels, int[] coordinates) {

		TileRack gameRecord = GameApp.getDatabase().getTileRack(gameId);
		if (gameRecord == null) {
			gameRecord = new TileRack(gameId);
		}
		gameRecord.setRound(round);
		gameRecord.setTileTray(tiles);
		gameRecord.setTileRack(rack);
		gameRecord.setBonusIndex(money);
		gameRecord.setBonus(tileBonus);
		gameRecord.setCompleted(useConjure);
		gameRecord.putLineCount(LifeLine.Conjure, conjureCount);
		gameRecord.putLineCount(LifeLine.TuneUp, tuneUpCount);
		gameRecord.setTileLabels(labels);
		gameRecord.setScores(coordinates);
		GameApp.getDatabase().save(gameRecord);
	}

	/**
	 * Uses the same load-or-create-then-save steps but touches only the guess round, guesses,
	 * lifeline and tile labels. Tile labels are shared with saveCreateWord, so whichever save runs
	 * last wins.
	 */
	@Override
	public void saveSolveWord(long id, int round, String[] guesses,
			LifeLine line, String[] labels) {
		TileRack gameRecord = GameApp.getDatabase().getTileRack(id);
		if (gameRecord == null) {
			gameRecord = new TileRack(id);
		}
		gameRecord.setGuessRound(round);
		gameRecord.setGuesses(guesses);
		gameRecord.setLine(line);
		gameRecord.setTileLabels(labels);
		GameApp.getDatabase().save(gameRecord);
	}


	/**
	 * Only the guess round changes; all other stored fields are kept.
	 */
	@Override
	public void saveWaitingForWord(long id, int round) {
		TileRack gameRecord = GameApp.getDatabase().getTileRack(id);
		if (gameRecord == null) {
			gameRecord = new TileRack(id);
		}
		gameRecord.setGuessRound(round);
		GameApp.getDatabase().save(gameRecord);
	}

	/**
	 * Throws IllegalStateException before any server call when no user is signed in. The caller's
	 * callback is wrapped in BuyLifelineCallback, and the request uses the
	 * BackgroundThreadCallbackToUI thread mode.
	 */
	@Override
	public void purchaseLifeline(String itemTitle,
			int maxCount,
			long price,
			long gameId,
			ResultCallback4<WFBuyCoinProductResult> callback) {

		if (!hasCurrentUser()) {
			throw new IllegalStateException("A current user is required");
		}

		BuyLifelineCallback callback2 =
				new BuyLifelineCallback(this, getContext(), callback);

		GameApp.getServerApi().buyLifeline(
				getContext(),
				itemTitle,
				price,
				gameId,
				callback2,
				ThreadMode2.BackgroundThreadCallbackToUI);
	}


	/**
	 * The HashSet keeps each id once, so three games against the same opponent add a single id,
	 * and the current user is added first so they are requested even when no games are listed. The
	 * fetch runs in the calling thread, and the list callback is given no caller callback.
	 */
	@Override
	protected void onGameListChanged() {
		// collect the current user and the opponents of the listed games,
		// then load the avatars for all of them
		List<WFGame> games =
				ServiceLocator2.getGameManager().getGamesByStatus(30);
		Set<Long> opponentSet = new HashSet<Long>();
		opponentSet.add(getCurrentUser().getUserId());
		for(WFGame gameData : games) {
			if (gameData.getDisplayState() == WFGameDisplayState.Matchmaking) {
				continue;
			}

			// Opponent id 4 is excluded here and in isGameOver.
			if(gameData.getOpponentId() != 4L) {
				opponentSet.add(gameData.getOpponentId());
			}
		}

		// load the avatar list
		AvatarListCallback listCallback = new AvatarListCallback(this, getContext(), null);
		GameApp.getServerApi().fetchUserData(
				getContext(),
				listCallback,
				ThreadMode2.CurrentThread,
				new ArrayList<Long>(opponentSet));
	}

	/**
	 * The three avatar values go both to the callback wrapper and to the server call, with the
	 * result delivered under the BackgroundThreadCallbackToUI thread mode.
	 */
	@Override
	public void saveAvatarData(
			String imageId, String frameId, String background,
			ResultCallback4<Void> callback) {
		SaveAvatarCallback callback2 =
				new SaveAvatarCallback(this, getContext(), callback, imageId, frameId, background);
		GameApp.getServerApi().saveAvatarData(getContext(), callback2, ThreadMode2.BackgroundThreadCallbackToUI, imageId, frameId, background);
	}


	@Override
	public boolean supportsNudges() {
		return true;
	}


	/**
	 * The label depends only on the current user's BackgroundId custom data, falling back to
	 * "default" when the data, the key or its value is null or empty, e.g.
	 * {"background":"default"}. Returns null only if JSONObject.put throws.
	 */
	@Override
	public String getPlayerLabel(long opponentId) {
		Map<String, String> data = ServiceLocator2.getSessionManager().getCurrentUser().getCustomData();
		String background;
		if (data == null || !data.containsKey("BackgroundId")) {
			background = "default";
		} else {
			background = data.get("BackgroundId");
			if (TextUtils.isEmpty(background)) {
				background = "default";
			}
		}

		JSONObject object = new JSONObject();
		String result = null;
		try {
			object.put("background", background);
		} catch (Exception e) {
			return result;
		}

		result = object.toString();
		return result;
	}

	/**
	 * All of these must hold: nudges supported and enabled in config, a non-null game in TheirMove
	 * state, not over, and an opponent id other than 4.
	 */
	@Override
	public boolean isGameOver(WFGame gameData) {
		// a running game waiting on the opponent becomes active once enough hours
		// have passed since its last update, or since the last nudge if there was one
		boolean active = false;
		if (supportsNudges() &&
				WFAppConfig.getNudgeRemindersEnabled() &&
				gameData != null &&
				gameData.getDisplayState() == WFGameDisplayState.TheirMove &&
				gameData.isGameOver() == false &&
				gameData.getOpponentId() != 4L) {
			Date gameDataTimestamp = gameData.getUpdatedAt();
			if (gameDataTimestamp != null) {
				int nudgeFirstTime = WFAppConfig.getNudgeFirstTime();
				// The subtraction and division are done on longs, so whole hours are truncated
				// before conversion to float; 23 hours 59 minutes counts as 23.
				float hours = (System.currentTimeMillis() - gameDataTimestamp.getTime()) / DateUtils.HOUR_IN_MILLIS;
				if (gameData.getNudgeTimestamp() == null && hours >= nudgeFirstTime) {
					active = true;
				} else if (gameData.getNudgeTimestamp() != null) {
					// After a nudge, the same nudgeFirstTime threshold is measured from the nudge
					// instead: with a threshold of 24, an update 30 hours ago and a nudge 10 hours
					// ago leave the game inactive.
					hours = (System.currentTimeMillis() - gameData.getNudgeTimestamp().getTime()) / DateUtils.HOUR_IN_MILLIS;
					if (hours >= nudgeFirstTime) {
						active = true;
					}
				}
			}
		}
		return active;
	}

	/**
	 * True when the current game has a nudge timestamp and the old game is null, has none, or has
	 * a different time in milliseconds. A nudge that is now null is never new. current must not be
	 * null.
	 */
	@Override
	protected boolean isNudgeNew(WFGame current, WFGame old) {

		boolean newNudge = false;

		Date oldNudgeTimestamp = null;
		if (old != null) {
			oldNudgeTimestamp = old.getNudgeTimestamp();
		}
		
		Date newNudgeTimestamp = current.getNudgeTimestamp();

		if (newNudgeTimestamp != null) {
			if (oldNudgeTimestamp == null || (newNudgeTimestamp.getTime() != oldNudgeTimestamp.getTime())) {
				newNudge = true;
			}
		}

		return newNudge;
	}

	@Override
	protected String formatChatMessage(String message, String nudge) {
		return String.format(getContext().getString(R.string.txt_sent_message), message);
	}

	/**
	 * Reports whether badging is enabled in the app config.
	 */
	@Override
	public boolean isSyncing() {
		return HangingAppConfig.isBadgingEnabled();
	}

	@Override
	public int getBadgeMode() {
		return HangingAppConfig.getBadgingValue();
	}

	/**
	 * Only moves with x1 equal to 102 or 103 are logged, as "Words Played" or "Words Guessed",
	 * each tagged with the app version name; null and other moves log nothing.
	 */
	@Override
	protected void logMovePlayed(WFMove move) {
		if (move != null) {
			final int sendWordMoveIndex = 102;
			final int changeLettersMoveIndex = 103;
			CustomEvent event = null;
			if (move.getX1() == sendWordMoveIndex) {
				event = new CustomEvent("Words Played");
			} else if (move.getX1() == changeLettersMoveIndex) {
				event = new CustomEvent("Words Guessed");
			}
			if (event != null) {
				event.putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance()));
				Answers.getInstance().logCustom(event);
			}
		}
	}


}
