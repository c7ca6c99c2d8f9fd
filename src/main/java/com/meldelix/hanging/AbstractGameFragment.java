/*
 * Runs the screen for one game. In onCreate it sends the user back through the delegate unless a
 * user is logged in and the game manager is ready (debug mode skips the readiness check). In
 * onResume it registers for move callbacks, starts polling and posts a SendMoveRunnable; onPause
 * undoes the listener and the timer. Dialog answers are routed by their TextKey ordinal to the
 * invite, rematch, resign, Twitter and create-game-prompt actions. Manager callbacks mostly post
 * runnables to the chat view, and the helper classes read and write this fragment's
 * package-visible members such as actionPending, gameFlow, surveyText and joinGameCallback.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public abstract class AbstractGameFragment extends BaseFragment implements MoveListener, RowDataSource, RowDelegate, RematchView
{
	private static final String TAG = AbstractGameFragment.class.toString();

	/**
	 * Stays true until the first onResume has synced the game and bound the chat row, so later
	 * resumes skip that work.
	 */
	protected boolean needsInitialLoad = true;
	/**
	 * Set from game.isYourTurn() by syncCurrentGameState and handleGameStarted; while true,
	 * handleGameStarted skips result handling, so the result is shown once unless a later sync
	 * sets it back to false.
	 */
	protected boolean gameEnded = false;
	/**
	 * Set by resignCurrentGame and by SendMoveRunnable when it sends a pending move;
	 * SendMoveRunnable clears it and calls handleGameStarted once no move is left pending. While
	 * true, resign and decline are ignored.
	 */
	protected boolean actionPending = false;
	/**
	 * Only selects which analytics event a rematch dialog answer logs; either answer resets it to
	 * false.
	 */
	protected boolean manualRematch = false;
	/**
	 * True from showing the resign confirmation until either answer to it.
	 */
	protected boolean resignPending = false;
	/**
	 * Created only on onCreate's success branch, so it is null when onCreate sent the user back to
	 * the game list; rematch prompts and queued outcomes go through it.
	 */
	protected RematchController gameFlow;
	/**
	 * Kept so that schedulePoll and onPause can cancel the previous timer before replacing or
	 * dropping it.
	 */
	private Timer pollTimer;
	/**
	 * Seeded in onCreate, refreshed by onGameSetChanged when any game changed, and zeroed by
	 * onRowMoved once the controller has been told to refresh.
	 */
	private int unreadChatCount = 0;

	/**
	 * schedulePoll doubles this value and converts it to milliseconds, so 60 seconds becomes 60 *
	 * 1000 * 2 = 120000 ms.
	 */
	private static long getShortPollInterval()
	{
		// poll interval in seconds, 60 by default
		return ServiceLocator.getConfigStore().getLong("ShortPollTimer", 60);
	}

	/**
	 * Once the preference is stored, needsFirstTimeUserExperience returns false.
	 */
	private static void markFirstTimeExperienceDone()
	{
		WFUserPreferences settings = ServiceLocator2.getSessionManager().getPreferences();
		settings.setFirstTimeUserExperienceCompleted(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Login is checked first; debug mode lets the screen open with a manager that is not
		// ready, which is why readiness is checked again before the game is read.
		if (!ServiceLocator2.getSessionManager().isLoggedIn())
		{
			Logger.warn(TAG, "No current user is set.  Taking user back to game list activity.");
			returnToGameList();
		}
		else if (!ServiceLocator2.getGameManager().isReady() && !ServiceLocator2.getDebugMode())
		{
			Logger.warn(TAG, "No current game is set.  Taking user back to game list activity.");
			returnToGameList();
		}
		else
		{
			if (ServiceLocator2.getGameManager().isReady()) {
				WFGame game = ServiceLocator2.getGameManager().getGame(getCurrentGameId());
				if (game != null)
					unreadChatCount = game.getNumberOfUnreadChatMessages();
			}
			gameFlow = new RematchController(this, false);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Registered here and removed in onPause, so move callbacks only arrive while the fragment
		// is resumed.
		ServiceLocator2.getGameManager().addMoveListener(this);

		schedulePoll();

		ServiceLocator.getAnalytics().logEvent("games_opened");

		// Prepare the list data
		if (needsInitialLoad)
		{
			// The game state is synced before the chat view relayouts and binds its row, so both
			// work from the synced state.
			syncCurrentGameState();
			getChatView().refreshLayout();
			getChatView().bindRow();
			needsInitialLoad = false;
		}

		// Queued on the view's message queue, so it runs on the UI thread after this resume pass
		// instead of inside it.
		getChatView().post(new SendMoveRunnable(this));

		// check for an NPS Survey
		if (System.currentTimeMillis() - ServiceLocator.getConfigStore().getLong("LastNPSSurveyCheck", 0) > 24 * 60 * 60 * 1000)
		{
			ServiceLocator2.getSessionManager().fetchNpsSurvey(GameApplication.getInstance().getNpsSurveyId(), new NpsSurveyCallback(this));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		ServiceLocator2.getGameManager().removeMoveListener(this);

		if (pollTimer != null)
		{
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	/**
	 * Routes BaseFragment's delegate lookup through getGameController, which casts it to
	 * GameViewListener.
	 */
	@Override
	protected BaseDelegate getDelegate()
	{
		return getGameController();
	}

	/**
	 * Filled by NpsSurveyCallback only with a non-empty result; onBackPressed hands it to the
	 * controller.
	 */
	String surveyText;

	@Override
	public boolean onBackPressed()
	{
		// Clears the game first, then reports any survey text, then leaves; returning true marks
		// the back press as handled.
		clearCurrentGame();

		if (surveyText != null && getGameController() != null)
			getGameController().onGameFailed(this, surveyText);

		returnToGameList();
		return true;
	}

	protected void showFirstTimeUserExperience()
	{
		showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.WFGameFragment_FirstTimeUserExperience.ordinal(), getFirstTimeUserTitle(), getFirstTimeUserMessage()));
	}

	protected abstract void clearCurrentGame();

	/**
	 * The input field is prefilled with the game title; whatever the user edits there comes back
	 * as the tag in onDialogPositive.
	 */
	private void showTwitterBragDialog(GameSummary game)
	{
		WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.WFGameFragment_TwitterBrag.ordinal());
		builder.setInputEnabled(true);
		builder.setTitle(String.format(getString(R.string.txt_twitter_brag_title), game.getSecondPlayer().getName()));
		builder.setMessage(getString(R.string.txt_twitter_brag_message));
		builder.setInputEnabled(true);
		builder.setInputText(game.getTitle(false));
		builder.setNegativeText(getString(R.string.btn_cancel));
		builder.setPositiveText(getString(R.string.btn_ok));
		showDialog(builder.build());
	}

	/**
	 * Dispatches on the dialog id; ids not handled here fall through to BaseFragment.
	 */
	@Override
	public void onDialogPositive(int dialogId, String tag) {
		if (dialogId == TextKey.WFGameFragment_FirstTimeUserExperience.ordinal()) {
			markFirstTimeExperienceDone();
		}
		else if (dialogId == TextKey.WFGameFragment_TwitterBrag.ordinal()) {
			WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();

			if (user != null) {
				// The placeholder is swapped for the user's brag link before posting. The progress
				// dialog uses the Progress id, which TwitterPostCallback dismisses.
				if(tag.contains(getString(R.string.txt_twitter_link_placeholder)))
					tag = tag.replace(getString(R.string.txt_twitter_link_placeholder), user.getTwitterBragLink());
				showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.WFGameFragment_Progress.ordinal(), getString(R.string.txt_loading)));
				ServiceLocator2.getSessionManager().postToTwitter(tag, new TwitterPostCallback(this));
			}
		}
		else if (dialogId == TextKey.WFGameFragment_Invite.ordinal()) {
			acceptInvite();
		}
		else if (dialogId == TextKey.WFGameFragment_Rematch.ordinal()) {
			// A true argument makes createGame use rematchCallback rather than createGameCallback.
			createGame(true);
			if (manualRematch) {
				ServiceLocator.getAnalytics().logEvent("game_action: create_game: manual_rematch_yes");
			}
			else
				ServiceLocator.getAnalytics().logEvent("game_action: create_game: rematch_yes");
			manualRematch = false;
		}
		else if (dialogId == TextKey.WFGameFragment_Resign.ordinal()) {
			ServiceLocator.getAnalytics().logEvent("game_action: game_ended: resign_button: yes");
			resignCurrentGame();
			resignPending = false;
		}
		else if (dialogId == TextKey.WFGameFragment_CreateGamePrompt.ordinal()) {
			gameFlow.onRematchYes();
		}
		else {
			super.onDialogPositive(dialogId, tag);
		}
	}

	/**
	 * Declining the Twitter brag leads straight to the same create-game prompt that
	 * CreateGamePromptRunnable shows.
	 */
	@Override
	public void onDialogNegative(int dialogId, String tag) {
		if (dialogId == TextKey.WFGameFragment_TwitterBrag.ordinal()) {
			showDialog(gameFlow.buildRematchDialog(getActivity(), TextKey.WFGameFragment_CreateGamePrompt.ordinal()));
		}
		else if (dialogId == TextKey.WFGameFragment_Invite.ordinal()) {
			declineInvite();
		}
		else if (dialogId == TextKey.WFGameFragment_Rematch.ordinal()) {
			if (manualRematch) {
				ServiceLocator.getAnalytics().logEvent("game_action: create_game: manual_rematch_no");
			}
			else
				ServiceLocator.getAnalytics().logEvent("game_action: create_game: rematch_no");
			manualRematch = false;
		}
		else if (dialogId == TextKey.WFGameFragment_Resign.ordinal()) {
			ServiceLocator.getAnalytics().logEvent("game_action: game_ended: resign_button: no");
			resignPending = false;
		}
		else if (dialogId == TextKey.WFGameFragment_CreateGamePrompt.ordinal()) {
			gameFlow.onRematchNo();
		}
		else {
			super.onDialogNegative(dialogId, tag);
		}
	}

	protected GameViewListener getGameController()
	{
		return (GameViewListener)super.getDelegate();
	}

	/**
	 * Takes the first game from getGamesByStatus(0) for which isYourTurn is true, in list order,
	 * and loads its summary through joinGameCallback. Returns false when the manager is not ready
	 * or no game qualifies.
	 */
	public boolean joinFirstGameYourTurn()
	{
		if (ServiceLocator2.getGameManager().isReady())
		{
			List<WFGame> games = ServiceLocator2.getGameManager().getGamesByStatus(0);
			WFGame game = null;
			for (WFGame g:games)
			{
				if (g.isYourTurn())
				{
					game = g;
					break;
				}
			}
			if (game != null)
			{
				ServiceLocator2.getGameManager().loadSummary(game.getGameId(), joinGameCallback);
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the same list as joinFirstGameYourTurn but skips its isReady check; an empty list
	 * gives 0.
	 */
	public int countGamesYourTurn()
	{
		int result = 0;

		List<WFGame> games = ServiceLocator2.getGameManager().getGamesByStatus(0);
		for (WFGame g:games)
		{
			if (g.isYourTurn())
			{
				result++;
			}
		}

		return result;
	}

	@Override
	public void onRowTapped(ExpandableRowView row) {}

	/**
	 * Analytics are logged only when canExpand is true, and canCollapse picks the your_move or
	 * their_move label. The unread count is reset only when a controller is present to refresh.
	 */
	@Override
	public void onRowMoved(ExpandableRowView row)
	{
		if (canExpand(row))
		{
			if (canCollapse(row))
				ServiceLocator.getAnalytics().logSessionEvent("flows", "chat", "your_move", "googly_eyes", null, "1", null);
			else
				ServiceLocator.getAnalytics().logSessionEvent("flows", "chat", "their_move", "googly_eyes", null, "1", null);
		}
		if (getGameController() != null)
		{
			getGameController().onGameRefreshed(this);
			unreadChatCount = 0;
		}
	}

	@Override
	public void onRowExpanded(ExpandableRowView row) {}

	@Override
	public void onRowCollapsed(ExpandableRowView row) {}

	public void showAcceptInviteDialog(ExpandableRowView row)
	{
		GameSummary summary = ServiceLocator2.getGameManager().getCurrentGame();

		// The invite question is shown only when the current summary reports isDraw(); otherwise
		// nothing happens.
		if (summary != null && summary.isDraw()) {
			String message = String.format(getString(R.string.txt_accept_invite_question),
					ServiceLocator2.getGameManager().getCurrentGame().getSecondPlayer().getDisplayName());
			WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.WFGameFragment_Invite.ordinal());
			builder.setMessage(message);
			builder.setNegativeText(getString(R.string.txt_no));
			builder.setPositiveText(getString(R.string.txt_yes));
			showDialog(builder.build());
		}
	}

	/**
	 * Sets actionPending before asking the manager to resign, so repeated calls are ignored until
	 * SendMoveRunnable clears the flag.
	 */
	protected void resignCurrentGame()
	{
		if (!actionPending)
		{
			ServiceLocator.getSoundPlayer().playEffect(900);

			actionPending = true;
			ServiceLocator2.getGameManager().resignGame(getCurrentGameId(), true);
		}
	}

	/**
	 * Ignored while an action is pending, but unlike resignCurrentGame it does not set the flag
	 * itself.
	 */
	protected void declineInvite()
	{
		if (!actionPending)
		{
			ServiceLocator.getSoundPlayer().playEffect(900);

			ServiceLocator2.getGameManager().declineGame(getCurrentGameId(), true);
		}
	}

	private void acceptInvite()
	{
		ServiceLocator2.getGameManager().acceptGame(getCurrentGameId());
	}

	/**
	 * The CreatingGame progress dialog stays up until the chosen callback, or the JoinGameCallback
	 * that RematchCallback chains to, dismisses it.
	 */
	private void createGame(boolean rematch)
	{
		showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.WFGameFragment_CreatingGame.ordinal(), getString(R.string.txt_creating_game)));
		ServiceLocator2.getGameManager().createRematch(getCurrentGameId(), rematch? rematchCallback : createGameCallback);
	}

	/**
	 * Created once per fragment, so joinFirstGameYourTurn and RematchCallback share the same
	 * joinGameCallback instance.
	 */
	private final ResultCallback4<WFGame> createGameCallback = new CreateGameCallback4(this);

	private final ResultCallback4<WFGame> rematchCallback = new RematchCallback(this);

	final ResultCallback4<GameSummary> joinGameCallback = new JoinGameCallback(this);

	protected void showRematchDialog()
	{
		WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.WFGameFragment_Rematch.ordinal());
		builder.setMessage(getString(R.string.txt_rematch));
		builder.setNegativeText(getString(R.string.txt_no));
		builder.setPositiveText(getString(R.string.txt_yes));
		showDialog(builder.build());
	}

	/**
	 * With allowsResign() true, canRematch() false and isResigned() false, the user gets the
	 * NoResign notice. In every other case the confirmation dialog is shown and resignPending is
	 * set. Nothing happens without a current game.
	 */
	protected void showResignDialog()
	{
		GameSummary summary = ServiceLocator2.getGameManager().getCurrentGame();
		if (summary != null)
		{
			if (allowsResign() && !summary.canRematch() && !summary.isResigned())
			{
				showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.WFGameFragment_NoResign.ordinal(), null, getString(R.string.txt_no_resign_message)));
			}
			else
			{
				WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.WFGameFragment_Resign.ordinal());
				builder.setMessage(getString(R.string.txt_resign_message));
				builder.setNegativeText(getString(R.string.txt_no));
				builder.setPositiveText(getString(R.string.txt_yes));
				showDialog(builder.build());
				resignPending = true;
			}
		}
	}

	/**
	 * Maps isYourTurn() to gameEnded: false calls forfeitGame with the game id, true clears the
	 * manager cache. With no current game, flags and manager are left untouched.
	 */
	protected void syncCurrentGameState()
	{
		GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();
		if (game != null) {
			gameEnded = game.isYourTurn();

			// if game isn't complete, just fetch the current state, otherwise sync the games
			if (!gameEnded)
			{
				ServiceLocator2.getGameManager().forfeitGame(game.getGameId());
			}
			else
			{
				ServiceLocator2.getGameManager().clearCache();
			}
		}
	}

	/**
	 * The unread count is refreshed whenever any game changed, even if the current one is not
	 * among them. The poll is rescheduled and UserDataLoader2 posted only when the current id
	 * appears in gameIds.
	 */
	@Override
	public void onGameSetChanged(Set<Long> gameIds, Set<Long> newGames, Set<Long> changedGames, Set<Long> removedGames, Map<Long, GameOutcome> outcomes, Set<Long> finishedGames, boolean fullSync)
	{
		// only refresh when the current game is among the updated games
		if (ServiceLocator2.getGameManager().getCurrentGame() == null || getChatView() == null) {
			return;
		}

		boolean currentGame = false;

		Iterator<Long> iter = gameIds.iterator();
		while (iter.hasNext())
		{
			long gameId = iter.next();
			if (gameId == getCurrentGameId())
			{
				currentGame = true;
				break;
			}
		}

		if (changedGames.size() > 0) {
			WFGame game = ServiceLocator2.getGameManager().getGame(getCurrentGameId());
			if (game != null)
				unreadChatCount = game.getNumberOfUnreadChatMessages();
		}

		if (currentGame) {
			schedulePoll();
			getChatView().post(new UserDataLoader2(this, outcomes));
		}
	}

	@Override
	public void onSyncStarted() {

	}

	@Override
	public void onMoveSent(ErrorCode phase, String errorMessage)
	{

	}

	@Override
	public void onMoveReceived(WFMove move)
	{
		// Moves for other games, or arrivals after the chat view is gone, are ignored; matching
		// ones are handled on the UI thread.
		if (move.getGameId() == getCurrentGameId() && getChatView() != null)
		{
			getChatView().post(new MoveSendTask(this));
		}
	}

	@Override
	public void onMoveSubmitted(WFMove move, ErrorCode error, String errorMessage)
	{
		if (move.getGameId() == getCurrentGameId() && getChatView() != null)
		{
			getChatView().post(new MoveErrorTask(this, error));
		}
	}
	@Override
	public void onMoveSending(WFMove move)
	{
		// Unlike the other move callbacks, this one checks for a current game rather than for the
		// chat view before posting.
		if (move.getGameId() == getCurrentGameId() && ServiceLocator2.getGameManager().getCurrentGame() != null)
		{
			getChatView().post(new MoveSentRunnable(this));
		}
	}

	/**
	 * Not filtered by game; it always rebinds the chat row through RefreshChatRunnable.
	 */
	@Override
	public void onOpponentsChanged(Map<Long, Long> opponentBefore) {
		getChatView().post(new RefreshChatRunnable(this));
	}

	/**
	 * Does nothing without a game or when canRematch() is true. Otherwise it replaces any running
	 * timer: with an unresigned game PollScheduler owns the timer, and with a resigned one a
	 * one-shot SchedulePollTask fires after twice the short interval and calls this method again.
	 */
	public void schedulePoll()
	{
		GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();

		if (game != null && !game.canRematch()) {
	
			// if there is already a timer, cancel it
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer = null;
			}
	
			if (!game.isResigned()) {
				pollTimer = PollScheduler.getInstance().startGamePollTimer(getActivity(), getCurrentGameId());
			} else {
				// otherwise poll again after twice the interval
				pollTimer = new Timer();
				pollTimer.schedule(new SchedulePollTask(this), getShortPollInterval() * 1000 * 2);
			}
		}
	}

	protected abstract ExpandableRowView getChatView();

	protected long getCurrentGameId()
	{
		return ServiceLocator2.getGameManager().getCurrentGameId();
	}

	/**
	 * canSelect, canExpand, canCollapse and canMove each read one property of the current game and
	 * return false when there is none.
	 */
	@Override
	public boolean canSelect(ExpandableRowView row)
	{
		boolean result = false;
		GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();

		if (game != null)
			result = game.isYourTurn();

		return result;
	}

	@Override
	public boolean canExpand(ExpandableRowView row)
	{
		boolean result = false;
		GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();

		// True when the manager reports the second player as the current player of this game.
		if (game != null)
			result = ServiceLocator2.getGameManager().isCurrentPlayer(game.getSecondPlayer().getUserId(), game.getGameId());

		return result;
	}

	@Override
	public boolean canCollapse(ExpandableRowView row)
	{
		boolean result = false;
		GameSummary summary = ServiceLocator2.getGameManager().getCurrentGame();
		if (summary != null)
			result = summary.isResigned();

		return result;
	}

	@Override
	public boolean canMove(ExpandableRowView row)
	{
		boolean result = false;
		GameSummary summary = ServiceLocator2.getGameManager().getCurrentGame();
		if (summary != null)
			result = summary.canRematch();

		return result;
	}

	/**
	 * When the game newly reports isYourTurn(), gameEnded is latched. A DeclinedInvite state
	 * leaves the screen, and any other state shows the result. The layout is refreshed on every
	 * call, including ones skipped by the guard.
	 */
	protected void handleGameStarted(boolean forceRefresh)
	{
		// handle the end of the game only once
		if (!gameEnded)
		{
			GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();
			if (game.isYourTurn())
			{
				gameEnded = true;

				if (game.getDisplayState() == WFGame.WFGameDisplayState.DeclinedInvite)
				{
					returnToGameList();
				}
				else {
					showGameResult();
				}
			}
		}

		getChatView().refreshLayout();
	}

	/**
	 * Refreshes the chat layout, then hands the outcome map to gameFlow to queue.
	 */
	protected void refreshGameState(Map<Long, GameOutcome> removedGames)
	{
		getChatView().refreshLayout();
		gameFlow.queueGames(removedGames);
	}

	/**
	 * OutOfSync shows only its dialog and queues nothing. Other outcomes log success for YouWon,
	 * TheyWon or Draw, play 901 for wins, their declines or their resigns, play 902 for the mirror
	 * cases (Draw plays neither), then queue the outcome in gameFlow.
	 */
	protected void showGameResult()
	{
		GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();
		if (game.getOutcome() == GameOutcome.OutOfSync) {
			showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.WFGameFragment_OutOfSync.ordinal(), null, getString(R.string.txt_gameover_oos)));
		}
		else {
			if (game.getOutcome() == GameOutcome.YouWon || game.getOutcome() == GameOutcome.TheyWon || game.getOutcome() == GameOutcome.Draw)
			{
				ServiceLocator.getAnalytics().logEvent("state_info: game_ended: success");
			}

			if (game.getOutcome() == GameOutcome.YouWon || game.getOutcome() == GameOutcome.TheyDeclined || game.getOutcome() == GameOutcome.TheyResigned)
			{
				ServiceLocator.getSoundPlayer().playEffect(901);
			}
			else if (game.getOutcome() == GameOutcome.TheyWon || game.getOutcome() == GameOutcome.YouDeclined || game.getOutcome() == GameOutcome.YouResigned)
			{
				ServiceLocator.getSoundPlayer().playEffect(902);
			}

			gameFlow.queueGame(game.getGameId(), game.getOutcome());
		}
	}

	void showErrorDialog(String title, String message)
	{
		showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.WFGameFragment_Error.ordinal(), title, message));
	}

	/**
	 * The first-time title, message and resign permission are hooks for subclasses; the defaults
	 * are no title or message and resigning allowed.
	 */
	protected String getFirstTimeUserTitle() { return null; }

	protected String getFirstTimeUserMessage() { return null; }

	/**
	 * True only for a logged-in user whose preferences do not yet mark the experience completed.
	 */
	protected boolean needsFirstTimeUserExperience() {
		return ServiceLocator2.getSessionManager().isLoggedIn() && !ServiceLocator2.getSessionManager().getPreferences().isFirstTimeUserExperienceCompleted();
	}

	protected boolean allowsResign() { return true; }

	/**
	 * Calls the controller's onGameFinished, then returnToGameList, which calls its onGameStarted.
	 */
	@Override
	public void refreshGameView() {
		if (getGameController() != null)
		{
			getGameController().onGameFinished(this);
		}
		returnToGameList();
	}

	/**
	 * Tells the controller onGameUpdated before leaving through returnToGameList.
	 */
	public void onGameFinished() {
		if (getGameController() != null)
		{
			getGameController().onGameUpdated(this);
		}
		returnToGameList();
	}

	@Override
	public void showGameStarted()
	{
		GameSummary game = ServiceLocator2.getGameManager().getCurrentGame();
		// The brag dialog needs all three: a YouWon outcome, a current user logged into Twitter,
		// and a second player whose server id is not 4. Otherwise the create-game prompt is
		// posted.
		if (game != null && game.getOutcome() == GameOutcome.YouWon &&
			ServiceLocator2.getSessionManager().getCurrentUser().isLoggedIntoTwitter() && game.getSecondPlayer().getServerId() != 4)
		{
			showTwitterBragDialog(game);
		}
		else
		{
			getChatView().post(new CreateGamePromptRunnable(this));
		}
	}

	@Override
	public void prepareRematch() {
		// Uses the same CreatingGame id as createGame, so hideProgress and showError close
		// whichever progress dialog opened it.
		showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.WFGameFragment_CreatingGame.ordinal(), getString(R.string.txt_creating_game)));
	}

	@Override
	public void hideProgress() {
		dismissDialog(TextKey.WFGameFragment_CreatingGame.ordinal());
	}

	@Override
	public void showError(String message) {
		dismissDialog(TextKey.WFGameFragment_CreatingGame.ordinal());
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Without a controller this does nothing, so the screen stays open.
	 */
	protected void returnToGameList()
	{
		if (getGameController() != null)
			getGameController().onGameStarted(this);
	}

	protected int getUnreadChatCount() { return unreadChatCount; }
}
