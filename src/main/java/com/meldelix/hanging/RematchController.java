/*
 * Queues finished games and takes the player through rematch prompts one game at a time. Games
 * enter pendingGames through addGames; when no game is active, promoteNextGame moves one into
 * activeGameId and activeGame; buildRematchDialog then builds the prompt for it. onRematchYes asks
 * the game manager for a rematch, and onRematchNo clears the active game and promotes the next
 * one. The three callback objects share the controller's fields and set activeGameId back to -1 on
 * error or when their chain ends.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RematchController {

	/**
	 * Keyed by game id, so queuing an id again overwrites its outcome; reads and writes happen
	 * under the controller's monitor.
	 */
	private Map<Long, GameOutcome> pendingGames;

	protected RematchView view;
	protected boolean playerFirst;
	/**
	 * -1 means no game is active; promoteNextGame fills this slot only while it holds -1.
	 */
	protected long activeGameId;
	protected GameOutcome activeGame;

	public RematchController(RematchView view, boolean playerFirst) {
		pendingGames = new HashMap<Long, GameOutcome>();
        this.view = view;
        this.playerFirst = playerFirst;
		this.activeGameId = -1;
		this.activeGame = null;
	}

	// Queues up games that have ended.
	public void queueGames(Map<Long, GameOutcome> games) {
		addGames(games, false);
	}

	public void queueGame(long gameId, GameOutcome outcome) {
		Map<Long, GameOutcome> tempMap;
		tempMap = new HashMap<Long, GameOutcome>();
		tempMap.put(gameId, outcome);
		// A single game is queued with forceDraw true, so it is kept even when it is the game
		// currently open.
		addGames(tempMap, true);
	}

	// Out-of-sync games are skipped; so is the current game unless forced.
	public void addGames(Map<Long, GameOutcome> games, boolean forceDraw) {
		// An empty map skips promotion entirely.
		if (games.size() > 0) {
			Iterator<Entry<Long, GameOutcome>> iter;
			Entry<Long, GameOutcome> entry;
			iter = games.entrySet().iterator();
			while (iter.hasNext()) {
				entry = iter.next();
				// A game is kept when it is not OutOfSync and the manager is not ready, or its id
				// differs from the current game id, or forceDraw is set. Example: the manager is
				// ready on game 7, and queueGames gets 7 and 9 as YouWon; only 9 is kept.
				if ((!ServiceLocator2.getGameManager().isReady()
						|| (ServiceLocator2.getGameManager().getCurrentGameId() != entry
								.getKey()) || forceDraw)
						&& entry.getValue() != GameOutcome.OutOfSync) {
					synchronized (this) {
						pendingGames.put(entry.getKey(), entry.getValue());
					}
				}
			}
			// Runs once after the loop and does nothing if a game is already active.
			promoteNextGame();
		}
	}

	private void startRematchGame() {
		view.prepareRematch();
		// Starts from playerFirst; when the manager is ready and still on the active game, the
		// rematch callback is used regardless.
		boolean useRematch = playerFirst;
		if (ServiceLocator2.getGameManager().isReady()
				&& ServiceLocator2.getGameManager().getCurrentGameId() == activeGameId) {
			useRematch = true;
		}
		// rematchCallback goes on to load the new game's summary; resetCallback only hides
		// progress and clears the active game.
		ServiceLocator2.getGameManager().createRematch(activeGameId,
				(useRematch) ? rematchCallback : resetCallback);
	}

	/**
	 * Once the player chooses to start a rematch, this fires.
	 */
	public void onRematchYes() {
		startRematchGame();
		ServiceLocator.getAnalytics().logEvent(
				"game_action: create_game: rematch_yes");
	}

	/**
	 * Player chose 'no' when queried about starting a rematch
	 */
	public void onRematchNo() {
		// Clearing first is what lets promoteNextGame pick the next queued game, since it only
		// acts while activeGameId is -1.
		activeGameId = -1;
		activeGame = null;
		ServiceLocator.getAnalytics().logEvent(
				"game_action: create_game: rematch_no");
		promoteNextGame();
	}

	/**
	 * Pull the next game ID out of pendingGames and make it the active game.
	 */
	protected void promoteNextGame() {
		synchronized (this) {
			if (pendingGames.size() > 0 && activeGameId == -1) {
				Set<Long> keys;
				Iterator<Long> iter;
				keys = pendingGames.keySet();
				iter = keys.iterator();
				// HashMap keeps no order, so the promoted game is not necessarily the earliest
				// queued.
				activeGameId = iter.next();
				activeGame = pendingGames.get(activeGameId);
				// Removing the entry means a game is promoted once unless it is queued again.
				pendingGames.remove(activeGameId);
				// The view call and the vibration happen only when a game is actually promoted.
				view.showGameStarted();
				ServiceLocator.getVibrationHandler().vibrate();
			}
		}
	}

	public WFNewAlertDialogFragment buildRematchDialog(Context context,
			int rematchRequestCode) {
		// Returns null when no game is active, so callers must check before showing the dialog.
		if (activeGameId == -1)
			return null;

		WFGame game = ServiceLocator2.getGameManager()
				.getGame(activeGameId);
		WFUser user = ServiceLocator2.getSessionManager().getUserById(
				game.getOpponentId());

		WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
				context, rematchRequestCode);
		// Prefers the display name from getUserById and falls back to the game's stored opponent
		// name when that lookup returns null.
		builder.setMessage(getGameOverMessage(context, activeGame, (user != null) ? user.getDisplayName() : game.getOpponentName()));
		builder.setNegativeText(StringResourceIds.btn_ok);
		builder.setPositiveText(StringResourceIds.btn_rematch);

		return builder.build();
	}

	protected String getGameOverMessage(Context context, GameOutcome outcome,
			String opposingName) {
		String result = null;
		// Wins, losses and draws also log a game_ended success event, so each call logs again;
		// resignations and declines log nothing. An outcome with no case, such as OutOfSync,
		// leaves result null.
		switch (outcome) {
		case YouWon:
			ServiceLocator.getAnalytics().logEvent(
					"state_info: game_ended: success");
			result = String.format(
					context.getString(StringResourceIds.txt_gameover_you_won),
					opposingName);
			break;
		case TheyWon:
			ServiceLocator.getAnalytics().logEvent(
					"state_info: game_ended: success");
			result = String.format(
					context.getString(StringResourceIds.txt_gameover_they_won),
					opposingName);
			break;
		case YouResigned:
			result = String
					.format(context
							.getString(StringResourceIds.txt_gameover_you_resigned),
							opposingName);
			break;
		case TheyResigned:
			result = String
					.format(context
							.getString(StringResourceIds.txt_gameover_they_resigned),
							opposingName);
			break;
		case Draw:
			ServiceLocator.getAnalytics().logEvent(
					"state_info: game_ended: success");
			result = String
					.format(context
							.getString(StringResourceIds.txt_gameover_draw),
							opposingName);
			break;
		// When the player declined, the message is formatted with the current user's own name, not
		// the opponent's.
		case YouDeclined:
			result = String
					.format(context
							.getString(StringResourceIds.txt_gameover_declined_invite),
							ServiceLocator2
									.getSessionManager().getCurrentUser()
									.getName());
			break;
		case TheyDeclined:
			result = String
					.format(context
							.getString(StringResourceIds.txt_gameover_declined_invite),
							opposingName);
			break;
		}
		return result;
	}

	/**
	 * Each callback is created once with the controller and reused for every request.
	 */
	private final ResultCallback4<WFGame> resetCallback = new ResetRematchCallback(
			this);
	private final ResultCallback4<WFGame> rematchCallback = new RematchCreateCallback(
			this);
	/**
	 * Package-visible so RematchCreateCallback can pass it to loadSummary.
	 */
	final ResultCallback4<GameSummary> rematchSyncCallback = new RematchSyncCallback(
			this);

}
