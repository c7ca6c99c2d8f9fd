/*
 * Coordinates a player's games across the local data store, the game server API and the device's
 * notifications. Incoming moves go through applyMoves, which loads a session from stored moves,
 * lets it classify each move, saves new or corrected ones and returns the session's outcome when
 * the turn passes to the user. submitMove sends the stored local move to the server or, for
 * offline pass-and-play games, applies it at once; it tracks the move in pendingMoves and tells
 * every registered MoveListener. Game creation calls share a start timer that registerNewGame
 * stops, polling is gated by syncInProgress, and init must run first to supply the context and the
 * GameWatcher.
 */
package com.meldelix.hanging;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultGameCenter extends UserDataLoader implements GameManager2
{
    /**
     * Returns the offlineMode flag given to the constructor; no method here changes that flag
     * afterwards.
     */
    @Override
    public boolean hasPendingUpdates() 
    {
        return offlineMode;
    }
    /**
     * Wall-clock time in milliseconds of the most recent sendMoveToServer call.
     */
    long lastSubmitTime;
    /**
     * The open game's session. getCurrentGame, isReady and getCurrentGameId read it, applyMoves
     * and syncOpponentName consult it, and stopPolling clears it. No method here assigns it
     * anything but null.
     */
    protected GameSummary currentGame;
    /**
     * Observers of move and sync progress. Every access here synchronizes on the set itself, so
     * listeners can be added or removed from other threads while notifications run. A listener
     * added twice is kept only once.
     */
    Set<MoveListener> listeners = new HashSet<MoveListener>();
    /**
     * Moves handed to submitMove, keyed by game id. isGameFinished treats a game found here as
     * already submitting, which makes submitMove refuse a second send. In this class only the
     * offline pass-and-play branch removes an entry.
     */
    Map<Long, WFMove> pendingMoves = new HashMap<Long, WFMove>();
    /**
     * Stays null until init receives a non-null context, and every method that uses it checks for
     * null first.
     */
    private GameWatcher notifier;
    /**
     * Millisecond timestamp set by markCreateStart. The value -1 means no game creation is being
     * timed, which keeps clearCreateTimer from logging the same request twice.
     */
    private long createStartTime = -1;
    private boolean offlineMode = false;
    /**
     * Set when a poll starts and cleared by endSync. Being volatile, a poll started on one thread
     * is seen by pollServerOnce when it runs on another.
     */
    volatile boolean syncInProgress;
    
    /**
     * Creates a center whose hasPendingUpdates reports false.
     */
    public DefaultGameCenter()
    {
        this(false);
    }

    public DefaultGameCenter(boolean offlineMode)
    {
        this.offlineMode = offlineMode;
    }
    
    /**
     * Builds the watcher only once, passing this center wrapped in a MapListenerAdapter. A second
     * init call keeps the first watcher even if the context differs. A null context leaves the
     * watcher unset, so a later init can still create it.
     */
    private void initNotifier(Context context)
    {
        if (notifier == null && context != null)
            notifier = new GameWatcher(context,
                    new MapListenerAdapter(this));
    }

    /**
     * Read from the session manager on every call and never cached here.
     */
    protected WFUser getCurrentUser()
    {
        return ServiceLocator2.getSessionManager().getCurrentUser();
    }

    /**
     * Rebuilds a session from storage rather than reusing currentGame. It returns null when the
     * game id is not stored, and in that case no moves are read.
     */
    protected GameSummary loadGameSession(long gameId)
    {
        GameSummary game = null;
        
        // Get the requested game
        WFGame wfGame = ServiceLocator2.getDataStore().getGame(gameId);
        
        if (wfGame != null)
        {
            // Load the list of moves in the game
            List<WFMove> allMoves =
                    ServiceLocator2.getDataStore().getMoves(gameId);
            
            // Ensure the moves are correctly ordered by turn number    
            Collections.sort(allMoves, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
            
            // Separate moves by locality    
            List<WFMove> localMoves = filterLocalMoves(allMoves);
            // Both filters walk the sorted list in order, so each sublist keeps ascending move
            // order. A move lands in exactly one of them, decided by its isLocal flag.
            List<WFMove> remoteMoves = filterRemoteMoves(allMoves);
            
            // Create a game session from the moves    
            game = new ActiveGameState(getContext(), wfGame, remoteMoves, localMoves);
        }
        
        return game;
    }
    
    /**
     * Packs the coordinates, text, checksum and properties into one move and sends it through the
     * local branch of applyMoves. That branch reloads the session from storage and saves the move
     * only if the session classifies it as NewMove. The result is non-null only when the turn
     * passes to the user.
     */
    protected GameOutcome applyNewMove(long gameId, long sourceUserId, int moveNumber,
            int x1, int x2, int y1, int y2, int promoted, String text,
            int boardChecksum, Map<String, String> customProperties)
    {
        // Create a move record
        WFMove move =
                new WFMove(gameId, sourceUserId, moveNumber, x1, x2, y1, y2,
                        promoted, text, boardChecksum, customProperties);

        // Save the move as a local move
        List<WFMove> moves = new ArrayList<WFMove>(1);
        moves.add(move);
        return applyMoves(moves, true);
    }
    
    /**
     * Keeps the stored user record for the game's opponent in step with the name the game carries.
     * It acts when the opponent id is 4, the id createPnpGame gives its second player, or when the
     * game is not matchmaking and its opponent id is not -1. A missing user is saved from the
     * game's id and name. A stored user whose name differs gets the new name, and then any session
     * held in currentGame has resign called on it.
     */
    protected void syncOpponentName(WFGame game)
    {
        if (game.getOpponentId() == 4L || (!game.isMatchMaking() && game.getOpponentId() != -1))
        {
            /*If new opp or name changed, sync it*/
        	WFUser gameUser = ServiceLocator2.getDataStore().getUser(game.getOpponentId());
            if (gameUser == null)
                {
                    gameUser = new WFUser(game.getOpponentId(),game.getOpponentName());
            
                    ServiceLocator2.getDataStore().saveUser(
                            gameUser, false);
                }            
            else if (!gameUser.getName().equals(game.getOpponentName()))
            {
                ServiceLocator2.getDataStore().updateUserName(gameUser.getUserId(), game.getOpponentName());
                if (currentGame != null)
                {
                    currentGame.resign();
                }
            }
        }
    }

    
    /**
     * Hook called by applyMoves after a remote batch is stored, receiving the session the moves
     * were applied to; it is empty here.
     */
    protected void onGameSessionSet(GameSummary activeGame)
    {
    }
    
    /**
     * Applies a batch of moves that callers must take from one game, because the game id is read
     * from the first move only. An empty list or a null first element returns null without
     * touching storage. Local batches always reload the session from storage; remote batches reuse
     * getCurrentGame when it is the same game. The returned outcome is non-null only when the turn
     * went from not-yours to yours across the batch.
     */
    protected GameOutcome applyMoves(List<WFMove> moves, boolean isLocal)
    {
        GameOutcome endOfTurnOutcome = null;

        if (moves.size() != 0 && moves.get(0) != null)
        {
            long gameId = moves.get(0).getGameId();

            // Cache or load the current game session
            GameSummary selectedGame = null;
            GameSummary summary = getCurrentGame();
            boolean reloadGame = false;

            if (isLocal || summary == null || summary.getGameId() != gameId)
            {
                // Load the game session from storage.
                selectedGame = loadGameSession(gameId);
                reloadGame = true;
            }
            else
            {
                // use the current game if it matches the game id
                selectedGame = summary;
            }

            // A null session means the game row was missing, so the whole batch is dropped and
            // nothing is saved.
            if (selectedGame == null)
            {
                // Failed to load or start a game session.
                endOfTurnOutcome = null;
            }
            else
            {
                // Save the current state of turn before the changes are made
                boolean wasYourTurn = selectedGame.isYourTurn();

                // do we store unprocessed local moves?
                if (isLocal)
                {
                    // For local moves only a NewMove result is saved; any other outcome leaves
                    // storage unchanged. This branch neither saves the game state nor calls
                    // onGameSessionSet.
                    for (WFMove move : moves)
                    {
                        MoveOutcome moveOutcome = selectedGame.getTurnState(move, true);

                        if (moveOutcome == MoveOutcome.NewMove)
                        {
                            ServiceLocator2.getDataStore().saveMove(move);
                        }
                    }
                }
                else
                {
                    // save moves from server and process remote moves if
                    // necessary
                    for (WFMove move : moves)
                    {
                        // Attempt to apply the move to the game
                        MoveOutcome moveOutcome = selectedGame.getTurnState(move, false);

                        // Placed before the save below, so the status update for this game and
                        // move index happens before the incoming move is written.
                        if (moveOutcome == MoveOutcome.ReplacesExistingMoves)
                        {
                            // The incoming move corrects a previous move.
                            // In this case we force delete these moves.

                            ServiceLocator2.getDataStore()
                                    .updateMoveStatus(gameId, move.getMoveIndex());
                        }

                        // If a row already exists at this game and move index, only its server
                        // move id and creation time are updated and its other fields stay as they
                        // were. Otherwise the incoming move is inserted as a new row.
                        if (moveOutcome == MoveOutcome.NewMove
                                || moveOutcome == MoveOutcome.ReplacesExistingMoves)
                        {
                            // Save the move
                            WFMove storedMove =
                                    ServiceLocator2.getDataStore()
                                            .findMove(move.getGameId(),
                                                    move.getMoveIndex());

                            if (storedMove != null)
                            {
                                ServiceLocator2.getDataStore().updateMoveId(
                                        gameId, move.getMoveIndex(),
                                        move.getMoveId(), move.getCreatedAt());
                            }
                            else
                            {
                                ServiceLocator2.getDataStore().saveMove(move);
                            }
                        }
                    }

                    // Store the updated state of the game.
                    ServiceLocator2.getDataStore().saveGameState(
                            gameId, -1, selectedGame.getDisplayState(),
                            selectedGame.getLastUpdated(), -1, null, null);

                    // Called once per remote batch, after the session's display state and
                    // last-updated time have been saved.
                    onGameSessionSet(selectedGame);
                }

                // Report the outcome once the turn has just ended
                if (!wasYourTurn && selectedGame.isYourTurn())
                {   
                    // Example: an opponent's move arrives while wasYourTurn is false; if the
                    // session now reports your turn, its outcome is returned. A second batch that
                    // leaves the turn unchanged returns null.
                    endOfTurnOutcome = selectedGame.getOutcome();
                }
            }
        }

        return endOfTurnOutcome;
    }
    
    /**
     * Turn notifications for finished games are sent only when this returns true.
     */
    protected boolean allowsGameOverNotification()
    {
        return false;
    }

    /**
     * Shows one notification for each listed game that is not pass-and-play and is the user's
     * turn, or is over when allowsGameOverNotification is overridden to return true. Nothing is
     * shown when notifications are disabled in preferences. The text is the game-over string, the
     * built status text, or a generic your-turn fallback. When the unique_notifications feature is
     * off, the loop stops after the first notification shown.
     */
    protected void sendTurnNotifications (Set<Long> yourMoveUpdates)
    {
        WFUserPreferences userPreferences = ServiceLocator2.getSessionManager().getPreferences();
        if (userPreferences.areNotificationsEnabled())
        {
            for (Long gameId : yourMoveUpdates)
            {
                // Each id is expected to name a stored game, because the result is dereferenced
                // directly.
                WFGame updatedGame = ServiceLocator2.getDataStore().getGame(gameId);
                if (!updatedGame.isPassAndPlay() && (allowsGameOverNotification() && updatedGame.isGameOver() || updatedGame.isYourTurn()))
                {
                    /*Builds the Intent that opens the game from the notification*/
                    Intent i = new Intent(getContext(), (ActivityRegistry.getInstance().getGameListActivity()));
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(GameLaunchSource.GameId.name(), updatedGame.getGameId());
                    i.putExtra(GameLaunchSource.FromMoveNotif.name(), true);
                    i.putExtra(GameLaunchSource.FromNotif.name(), true);
                    
                    String body;
                    if (updatedGame.isGameOver())
                    {
                        body = getContext().getString(StringResourceIds.txt_game_over_see_who_won);
                    }
                    else
                    {
                        // buildGameStatusText returns null for out-of-sync games and for states it
                        // has no text for; both fall back to the generic your-turn string.
                        body = buildGameStatusText(updatedGame);
                        if (body == null)
                        {
                            body = getContext().getString(StringResourceIds.txt_your_turn_to_play);
                        }
                    }
                    
                    // Record the fact that a notification was sent
                    ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                                               "game",  
                                               "sent",
                                               AppInfoUtils.getNetworkType(
                                                          getContext()), 
                                               AppInfoUtils.getVersionName(getContext()), 
                                               null, 
                                               null);

                    // The notification id is the game id cast to int, which keeps only its low 32
                    // bits.
                    ServiceLocator.getNotificationService().showNotification(getContext(),(int)updatedGame.getGameId(),
                               getNotificationIcon(),
                                 GameApplication.getSoftwareNameFor(getContext())
                                 ,body,i, userPreferences.isNotificationVibrationEnabled(),
                                 Uri.parse(userPreferences.getNotificationRingetoneUri()), true);

                    if (!ServiceLocator.getFeatureStore().isFeatureEnabled("unique_notifications"))
                    {
                        // If we don't want unique notifications then stop after the first one.
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Notifies about the newest chat message of each listed game, but only when that message was
     * sent by the game's opponent; games with no messages are skipped. The sender's display name
     * is cut to a first name plus an initial, so "Jane Doe" becomes "Jane D.". A single word stays
     * unchanged, and so does a double-spaced "Ann  Lee", because splitting it yields an empty
     * second part. With unique_notifications off, only the first notification is shown.
     */
    protected void sendChatNotifications(Set<Long> chatUpdates)
    {
        WFUserPreferences userPreferences = ServiceLocator2.getSessionManager().getPreferences();
        if (userPreferences.areNotificationsEnabled())
        {
            for (Long gameId : chatUpdates)
            {
                WFGame updatedGame = ServiceLocator2.getDataStore().getGame(gameId);
                List<WFChatMessage> chats =
                        ServiceLocator2.getChatMessageTable().getChatMessagesForGame(updatedGame.getGameId());
                if (chats.size() == 0)
                {
                    continue;
                }
                
                WFChatMessage chat = chats.get(chats.size() - 1);
                if (chat.getUserId() == updatedGame.getOpponentId())
                {
                    // Don't create a notification from yourself.
                    
                    String firstname = ServiceLocator2.getSessionManager()
                            .getUserById(chat.getUserId())
                            .getDisplayName();
                    if (firstname != null)
                    {
                        firstname = firstname.trim();
                        String[] names = firstname.split(" ");
                        if (names.length > 1 && names[0].length() > 0
                                && names[1].length() > 0)
                        {
                            firstname = names[0] + " "
                                    + names[1].substring(0, 1) + ".";
                        }
                    }
    
    
                    String toastText = formatChatMessage(firstname, chat.getMessage());
    
                    Intent i = new Intent(getContext(),
                             ActivityRegistry.getInstance().getGameListActivity());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(GameLaunchSource.GameId.name(), updatedGame.getGameId());
                i.putExtra(GameLaunchSource.FromChatNotif.name(), true);
                i.putExtra(GameLaunchSource.FromNotif.name(), true);
    
                // Record the fact that a notification was sent
                ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                        "chat",  
                        "sent",
                        null, 
                        null, 
                        null,
                        null);
                // Uses the same game-id-derived notification id as turn notifications, so a chat
                // notice and a turn notice for one game share an id.
                ServiceLocator.getNotificationService().showNotification(getContext(),(int)updatedGame.getGameId(),
                        getNotificationIcon(),
                        GameApplication.getSoftwareNameFor(getContext()),
                        toastText, i, userPreferences.isNotificationVibrationEnabled(),
                        Uri.parse(userPreferences.getNotificationRingetoneUri()), true);
    
                if (!ServiceLocator.getFeatureStore().isFeatureEnabled("unique_notifications"))
                {
                    // If we don't want unique notifications then stop after the first one.
                    return;
                }
                }
            }
        }
    }

    /**
     * String.format fills the localized template's placeholders with the name first and the
     * message second.
     */
    protected String formatChatMessage(String firstname, String message)
    {
        return String.format(
                getContext().getString(StringResourceIds.txt_they_just_said),
                firstname, message);
    }

    /**
     * Shows a nudge notice for one game and returns whether it did. It needs notifications
     * enabled, a stored game showing YourMove that is not over and whose opponent id is not 4, and
     * a known opponent user. If any check fails it returns false without logging anything. The
     * body embeds the opponent's display name, and this call passes no vibration or ringtone
     * settings.
     */
    protected boolean sendNudgeNotification(long gameId)
    {
        boolean notificationSent = false;
        WFUserPreferences userPreferences = ServiceLocator2.getSessionManager().getPreferences();
        if (userPreferences.areNotificationsEnabled())
        {
            WFGame updatedGame = getGame(gameId);
            if (updatedGame != null 
                    && updatedGame.getDisplayState() == WFGameDisplayState.YourMove 
                    && updatedGame.getOpponentId() != 4L 
                    && !updatedGame.isGameOver())
            {
                WFUser user =
                        ServiceLocator2.getSessionManager().getUserById(updatedGame.getOpponentId());
                if (user != null)
                {
                    // Record the fact that a nudge notification was sent
                    ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                                                "nudge",  
                                                "sent",
                                                AppInfoUtils.getNetworkType(
                                                        getContext()), 
                                                AppInfoUtils.getVersionName(
                                                        getContext()), 
                                                null, 
                                                null);
                    
                    String title = getContext().getString(StringResourceIds.txt_nudge_notification_title);
                    String body = getContext().getString(StringResourceIds.txt_nudge_notification_message, user.getDisplayName());

                    Intent i = new Intent(getContext(),
                            ActivityRegistry.getInstance().getGameListActivity());
                    i.putExtra(GameLaunchSource.FromNotif.name(), true);
                    i.putExtra(GameLaunchSource.FromNudge.name(), true);
                    i.putExtra(GameLaunchSource.GameId.name(), gameId);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    
                    ServiceLocator.getNotificationService().showNotification(getContext(), (int) updatedGame.getGameId(), 
                            getNotificationIcon(), title, body, i);
                    notificationSent = true;
                }
             }
        }
        return notificationSent;
    }
    
    /**
     * Shows scheduled local notifications, skipping null entries and any entry without a launch
     * URI or text. Each launch URI gets query flags marking it as a local notification with its
     * category, and the same flags ride along as intent extras, so the opened screen can read
     * either. The notification id is the launch URI's hashCode, so two entries with equal URIs get
     * the same id. No ringtone is passed.
     */
    protected void sendLocalNotifications (List<WFLocalNotification> notifications)
    {
        WFUserPreferences userPreferences = ServiceLocator2.getSessionManager().getPreferences();
        if(userPreferences.areNotificationsEnabled())
        {
            for (WFLocalNotification notification : notifications)
            {
                if(notification == null || notification.getLaunchUri() == null || notification.getNotificationText() == null)
                    continue;

                //Building Uri
                Uri.Builder uriBuilder = Uri.parse(notification.getLaunchUri()).buildUpon();
                uriBuilder.appendQueryParameter(GameLaunchSource.FromNotif.name(), "true");
                uriBuilder.appendQueryParameter(GameLaunchSource.FromLocalNotif.name(), "true");
                uriBuilder.appendQueryParameter(GameLaunchSource.FromLocalNotifCategory.name(), notification.getZTrackNotificationCategory());
                Uri builtUri = uriBuilder.build();

                // Record the fact that a local notification was sent
                if(notification.getZTrackNotificationCategory() != null)
                {
                    // The analytics event is named after the category, so a notification without a
                    // category is still shown but is not logged.
                    ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                                                notification.getZTrackNotificationCategory(),  
                                                "sent",
                                                null, 
                                                null, 
                                                null,
                                                null);
                }
                
                //Building Intent
                Intent i = new Intent(Intent.ACTION_VIEW, builtUri);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(GameLaunchSource.FromNotif.name(), true);
                i.putExtra(GameLaunchSource.FromLocalNotif.name(), true);
                i.putExtra(GameLaunchSource.FromLocalNotifCategory.name(), notification.getZTrackNotificationCategory());

                ServiceLocator.getNotificationService().showNotification(getContext(), notification.getLaunchUri().hashCode(),
                        getNotificationIcon(), 
                        GameApplication.getSoftwareNameFor(getContext()),
                        notification.getNotificationText(),
                        i, userPreferences.isNotificationVibrationEnabled(),
                        null, true);
    
                if (!ServiceLocator.getFeatureStore().isFeatureEnabled("unique_notifications"))
                {
                    // If we don't want unique notifications then stop after the first one.
                    return;
                }
            }
        }
    }
    
    
    /**
     * Builds a one-line status about the opponent for a notification body. It returns null when no
     * text applies: for out-of-sync games, for finished games in an unlisted state, and for
     * unfinished games whose session cannot be loaded.
     */
    protected String buildGameStatusText(WFGame game)
    {
        String result = null;
        if (game.getDisplayState() == WFGameDisplayState.OutOfSync)
        {
            return null;
        }

        // The game's own opponent name is the fallback. For any opponent id other than 4, a stored
        // user's short display name replaces it.
        String userName = game.getOpponentName();
        if (game.getOpponentId() != 4L)
        {
            WFUser user =
                    ServiceLocator2.getDataStore().getUser(game.getOpponentId());
            if (user != null)
            {
                userName = user.getShortDisplayName();
            }
        }
        
        StringBuilder statusBuilder = new StringBuilder();
        // Finished games are tested in order, with declined-by-opponent first. A game declined by
        // the opponent therefore gets that text even if its display state would also match a later
        // branch.
        if (game.isGameOver())
        {
            if (game.isDeclinedByOpponent())
            {
                statusBuilder.append(String.format(
                        getContext().getString(StringResourceIds.txt_declined_you_1),
                        userName));
            }
            else if (game.getDisplayState() == WFGameDisplayState.DeclinedInvite)
            {
                statusBuilder.append(String.format(
                        getContext().getString(StringResourceIds.txt_you_declined_1),
                        userName));
            }
            else if (game.getDisplayState() == WFGameDisplayState.YouWon
                    || game.getDisplayState() == WFGameDisplayState.TheyResigned)
            {
                statusBuilder.append(String.format(getContext().getString(StringResourceIds.txt_you_beat_1), userName));
            }
            else if (game.getDisplayState() == WFGameDisplayState.TheyWon
                    || game.getDisplayState() == WFGameDisplayState.YouResigned)
            {
                statusBuilder.append(String.format(
                        getContext().getString(StringResourceIds.txt_beat_you_1),
                        userName));
            }
            else if (game.getDisplayState() == WFGameDisplayState.Draw)
            {
                statusBuilder.append(String.format(
                        getContext().getString(StringResourceIds.txt_you_tied_1),
                        userName));
            }
            else
            {
                return null;
            }
        }
        else
        {
            // Unfinished games load a fresh session from storage to pick the wording. When that
            // session's isResigned is true the your-move text is used; otherwise the their-move
            // text is used.
            GameSummary gameSession = loadGameSession(game.getGameId());
            if (gameSession == null)
            {
                return null;
            }

            if (gameSession.isResigned())
            {
                statusBuilder.append(String.format(
                        getContext().getString(StringResourceIds.txt_your_move_1),
                        userName));
            }
            else
            {
                statusBuilder.append(String.format(
                        getContext().getString(StringResourceIds.txt_their_move_1),
                        userName));
            }
        }

        result = statusBuilder.toString();

        return result;
    }

    /**
     * Copies the poll timers and the feature list from the user's server properties into the
     * config and feature stores. Only keys that are present are written, so an absent timer keeps
     * the value stored earlier. The casts require Long and String values; a value of any other
     * type throws ClassCastException.
     */
    protected void applyServerProperties(WFUser currentUser)
    {
        if (currentUser.getServerProperties() != null)
        {
            Map<String, Object> serverProperties =
                    currentUser.getServerProperties();
            Long backgroundPollTimer = (Long) serverProperties.get("BackgroundPollTimer");
            Long shortPollTimer = (Long) serverProperties.get("ShortPollTimer");
            Long longPollTimer = (Long) serverProperties.get("LongPollTimer");
            Long MergeLockedNotificationTimer = (Long) serverProperties.get("MergeLockedNotificationTimer");
            String featureList = (String) serverProperties.get("features");

            if (shortPollTimer != null)
            {
                ServiceLocator.getConfigStore().putLong(
                        "ShortPollTimer", shortPollTimer);
            }
            if (longPollTimer != null)
            {
                ServiceLocator.getConfigStore().putLong(
                        "LongPollTimer", longPollTimer);
            }
            if (backgroundPollTimer != null)
            {
                ServiceLocator.getConfigStore().putLong(
                        "BackgroundPollTimer", backgroundPollTimer);
            }
            if (MergeLockedNotificationTimer != null)
            {                
                ServiceLocator.getConfigStore().putLong(
                        "MergeLockedNotificationTimer", MergeLockedNotificationTimer);
            }
            // An empty string clears every feature. A value such as "a,b," yields two features,
            // because String.split drops trailing empty strings, while spaces after a comma stay
            // part of the next name.
            if(featureList != null)
            {
                if(featureList.length() == 0)
                {
                    ServiceLocator.getFeatureStore().setFeatures(new ArrayList<String>());
                }
                else
                {
                    String[] features = featureList.split(",");
                    ServiceLocator.getFeatureStore().setFeatures(Arrays.asList(features));
                }
            }
        }
    }
    
    /**
     * Keeps the input order. filterRemoteMoves keeps exactly the other moves, so together the two
     * split the list without overlap.
     */
    protected List<WFMove> filterLocalMoves(List<WFMove> allMoves)
    {
        List<WFMove> localMoves = new ArrayList<WFMove>();
        for (WFMove move : allMoves)
        {
            if (move.isLocal())
            {
                localMoves.add(move);
            }
        }
        return localMoves;
    }

    protected List<WFMove> filterRemoteMoves(List<WFMove> allMoves)
    {
        List<WFMove> remoteMoves = new ArrayList<WFMove>();
        for (WFMove move : allMoves)
        {
            if (!move.isLocal())
            {
                remoteMoves.add(move);
            }
        }
        return remoteMoves;
    }
    
    /**
     * The opponent's user record is synced before the game is saved. The creation timer is stopped
     * afterwards, which logs the elapsed time if a creation was being timed.
     */
    protected void registerNewGame(WFGame game)
    {
        syncOpponentName(game);
        ServiceLocator2.getDataStore().saveGame(game);
        clearCreateTimer();
    }
    /**
     * Sends the game's stored local move. It refuses with a warning when no local move is stored
     * or when the game already has an entry in pendingMoves. Otherwise the move is recorded as
     * pending and every listener hears onMoveSending before the path is chosen. Offline
     * pass-and-play games apply the move locally at once; all other games send it to the server
     * with retry count 0. The sending_move state is added on every call, including refused ones.
     */
    protected void submitMove(long gameId, ThreadMode2 mode)
    {      
        ServiceLocator.getStateStore().add("sending_move");
        
        WFMove move = getMove(gameId);
        if (move == null)
        {
            Logger.warn("WFDefaultGameCenter", "Cannot submit move.  No local move exists.");
        }
        else if (isGameFinished(gameId))
        {
            Logger.warn("WFDefaultGameCenter", "Cannot submit move.  Submit is already in progress");
        }
        else
        {
            pendingMoves.put(gameId, move);
            
            //Notify move status
            synchronized (listeners)
            {
                for (MoveListener mov : listeners)
                {
                    mov.onMoveSending(move);
                }
            }
            
            // The stored game must exist here. Its pass-and-play flag, the offline-pnp feature and
            // its offline flag together select the local path.
            WFGame game = ServiceLocator2.getDataStore().getGame(gameId);
            if (game.isPassAndPlay() && ServiceLocator.getFeatureStore().isFeatureEnabled("offline-pnp") && game.isOfflineGame())
            {
                // The new move id is the negated game id plus the move index. Offline games have
                // non-positive ids, so game -500 with move index 3 gets id 503.
                WFMove newMove = new WFMove(-1 * gameId + move.getMoveIndex(), gameId, new Date(), move.getUserId(), move.getMoveIndex(), move.getX1(), move.getX2(), move.getY1(), move.getY2(), move.getPromoted(), move.getText(), move.getBoardChecksum());
                // ApplySingleMoveTask, built with this center and the rebuilt move, runs inside a
                // data store transaction.
                ServiceLocator2.getDataStore().runInTransaction(new ApplySingleMoveTask(this, newMove));
                
                // The local path finishes synchronously, so the pending entry is dropped here and
                // the next submit for this game is let through.
                pendingMoves.remove(newMove.getGameId());
                // onMoveSubmitted runs while the listener set is locked, so an override must not
                // wait on another thread that adds or removes listeners.
                synchronized (listeners)
                {
                    for (MoveListener mov : listeners)
                    {
                        mov.onMoveReceived(newMove);
                    }
                    onMoveSubmitted(newMove);
                }
            }
            else
            {
                // The pending entry stays in place while the server call runs.
                sendMoveToServer(gameId, mode, move, 0);        
            }
        }
    }

    /**
     * Hook called after an offline pass-and-play move has been applied; it is empty here.
     */
    protected void onMoveSubmitted(WFMove move)
    {
        // To be overridden if needed
        
    }

    /**
     * Stamps lastSubmitTime, then passes every field of the move plus its primary key to the API.
     * retryCount only travels into the MoveCallback built here, and mode selects the API's
     * threading.
     */
    void sendMoveToServer(long gameId, ThreadMode2 mode, WFMove move, int retryCount)
    {
        lastSubmitTime = System.currentTimeMillis();
        
        ServiceLocator2.getHangmanApi().submitMove(getContext(), 
                move.getX1(),
                move.getX2(),
                move.getY1(),
                move.getY2(),
                move.getPromoted(),
                move.getText(),
                gameId,
                move.getPrimaryKey(),
                move.getMoveIndex(),
                move.getBoardChecksum(),
                move.getCustomProperties(),
                new MoveCallback(this, getContext(), null, move, retryCount, gameId),
                mode);
    }
    
    /**
     * Logs a "Moves Played" custom event through Crashlytics Answers, tagged with the app version;
     * no detail of the move itself is included.
     */
    protected void logMovePlayed(WFMove move)
    {
        CustomEvent movePlayed = new CustomEvent("Moves Played")
                .putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance()));
        Answers.getInstance().logCustom(movePlayed);        
    }
    
    /**
     * Stores the context in the superclass for getContext and builds the watcher if none exists
     * yet. Methods that need either of them depend on this call.
     */
    @Override
    public void init(Context context)
    {
        super.setContext(context);
        initNotifier(context);
    }

    /**
     * Adding a listener that is already present has no further effect.
     */
    @Override
    public void addMoveListener(MoveListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    @Override
    public void removeMoveListener(MoveListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }    

    /**
     * Looks the id up as a stored game key. When nothing is stored, InvalidOpponentNotifier is
     * posted to the main thread for the callback. Otherwise a Rematch game is requested against
     * that game's opponent. Without a current user it throws IllegalStateException synchronously
     * instead of using the callback.
     */
    @Override
    public void createRematch(long opponentId, ResultCallback4<WFGame> callback)
    {
        if (hasCurrentUser())
        {
            WFGame game =
                    ServiceLocator2.getDataStore().getGame(
                            opponentId);
            
            if (game == null)
            {
                // Posting makes the callback run later on the main looper rather than inside this
                // call, even when the caller is already on the main thread.
                new Handler(Looper.getMainLooper()).post(
                        new InvalidOpponentNotifier(this, callback));
            }
            else
            {
                createGame(game.getOpponentId(), callback, WFGameCreationType.Rematch);
            }
        }
        else 
        {
            throw new IllegalStateException("A current user is required");
        }
    }

    /**
     * Asks the server for a game against one opponent. A request against the current user's own id
     * is reported through InvalidOpponentReporter on the main thread, and the timer is not
     * started. Otherwise the creation timer starts, a tracker event records the type, and the API
     * is called. The type is reported as react_modal_2 for LapsedUser and by enum name for every
     * other type. The result goes to the caller's callback by way of TooManyGamesCallback.
     */
    @Override
    public void createGame(long opponentId,
            ResultCallback4<WFGame> callback,
            WFGameCreationType gameType)
    {
        if (hasCurrentUser())
        {
            if (getCurrentUser().getUserId() == opponentId)
            {
                // Can't request a game against yourself
                new Handler(Looper.getMainLooper()).post(
                        new InvalidOpponentReporter(this, callback));
            }
            else
            {
                markCreateStart();
                
                TooManyGamesCallback tooManyCallback =
                        new TooManyGamesCallback(this, getContext(), callback);
                ServiceLocator.getTrackerListener().onEventData(getContext(), GameTypes.typeD,
                        GameTypes.createGameTypeKey, (gameType == WFGameCreationType.LapsedUser)? "react_modal_2":gameType.toString());
                
                ServiceLocator2.getHangmanApi().createGame(getContext(),
                        opponentId,
                        getPlayerLabel(opponentId),
                        gameType,
                        tooManyCallback,
                        ThreadMode2.BackgroundThreadCallbackToUI);
            }
        }
        else 
        {
            throw new IllegalStateException("A current user is required");
        }
    }
    
    /**
     * Creates games from contact ids and names in one API call. ContactListGameCallback receives
     * the result and holds both the caller's callback and a TooManyGamesInviteCallback. The
     * creation timer starts before the call.
     */
    @Override
    public void createGame(List<String> userIds, List<String> userNames, ResultCallback4<WFGame> callback)
    {
        if (hasCurrentUser())
        {
            markCreateStart();
            TooManyGamesInviteCallback inviteCallback = new TooManyGamesInviteCallback(this, getContext(), callback);
            
            ContactListGameCallback contactCallback = new ContactListGameCallback(this, getContext(), callback, inviteCallback);

            ServiceLocator2.getHangmanApi().createGamesFromContacts(getContext(),
                    userIds,
                    userNames,
                    contactCallback,
                                        ThreadMode2.BackgroundThreadCallbackToUI);
        }
        else 
        {
            throw new IllegalStateException("A current user is required");
        }
    }
    
    /**
     * Starts matchmaking unless a matchmaking game is already stored. In that case
     * AlreadyMatchmakingNotifier is posted to the main thread, and neither the request nor the
     * timer starts. getPlayerLabel(-1) returns null in this class.
     */
    @Override
    public void createRandomGame(ResultCallback4<WFGame> callback)
    {
        if (hasCurrentUser())
        {
            // Refused while a matchmaking game is stored, because hasActiveGames() checks exactly
            // that.
            if (hasActiveGames())
            {
                // Can't request any more matchmaking request when already in a game
                new Handler(Looper.getMainLooper()).post(
                        new AlreadyMatchmakingNotifier(this, callback));
            }
            else
            {
                markCreateStart();
                GameFetchRequest request = new GameFetchRequest(this, getContext(), callback);
                ServiceLocator.getTrackerListener().onEventData(getContext(), GameTypes.typeD,
                        GameTypes.createGameTypeKey, WFGameCreationType.Random.toString());
                
                ServiceLocator2.getHangmanApi().createRandomGame(getContext(),
                        getPlayerLabel(-1),
                        request,
                        ThreadMode2.BackgroundThreadCallbackToUI);
               
            }
        }
        else 
        {
            throw new IllegalStateException("A current user is required");
        }
    }
    
    /**
     * Creates a pass-and-play game. With offline-pnp on, the game is built and stored on the
     * calling thread and the callback runs before this method returns. Otherwise the server
     * creates it with opponent id 4. The creation timer starts in both cases, and the offline path
     * stops it right away through registerNewGame.
     */
    @Override
    public void createPnpGame(ResultCallback4<WFGame> callback)
    {
        if (hasCurrentUser())
        {
            markCreateStart();
            
            if (ServiceLocator.getFeatureStore().isFeatureEnabled("offline-pnp"))
            {
                // A positive draw is negated so offline ids are never positive: 9876 becomes
                // -9876, while a negative draw is kept as it is.
                long uniqueGameId = new Random(System.currentTimeMillis()).nextLong();
                if (uniqueGameId > 0)
                {
                    uniqueGameId = -1 * uniqueGameId;
                }
                
                // The second player is opponent id 4 with the fixed name "Player 2".
                // registerNewGame then creates that user record through syncOpponentName if it is
                // missing.
                WFGame wfGame = new WFGame(uniqueGameId, new Date(), getCurrentUser().getUserId(), 4L, "Player 2", false, false, uniqueGameId, 0, null, null, 0);
                registerNewGame(wfGame);
                callback.onComplete(wfGame);
            }
            else
            {
                CreateGameCallback2 gameCallback = new CreateGameCallback2(this, getContext(), callback);
                ServiceLocator.getTrackerListener().onEventData(getContext(), GameTypes.typeD,
                        GameTypes.createGameTypeKey, WFGameCreationType.PassAndPlay.toString());
                
                ServiceLocator2.getHangmanApi().createGame(getContext(),
                        4L,
                        getPlayerLabel(4L),
                        WFGameCreationType.PassAndPlay,
                        gameCallback,
                                            ThreadMode2.BackgroundThreadCallbackToUI);
                
            }
        }
        else 
        {
            throw new IllegalStateException("A current user is required");
        }
        
    }

    /**
     * Looks one user up by name through the API, which takes a list, so the single id is wrapped
     * in one. CreateGameFromUserCallback continues with the postInvite flag and an
     * InviteGameCallback.
     */
    @Override
    public void fetchGamesForUser(String userId, ResultCallback4<WFGame> callback, boolean postInvite)
    {
        if (hasCurrentUser())
        {
            markCreateStart();
            InviteGameCallback inviteCallback = new InviteGameCallback(this, getContext(), callback);
            
            CreateGameFromUserCallback gameCallback = new CreateGameFromUserCallback(this, getContext(), callback, postInvite, inviteCallback);

            List<String> userIds = new ArrayList<String>(1);
            userIds.add(userId);
            ServiceLocator2.getHangmanApi().fetchUsersByNames(getContext(),
                    userIds,
                    gameCallback,
                                        ThreadMode2.BackgroundThreadCallbackToUI);
        }
        else 
        {
            throw new IllegalStateException("A current user is required");
        }
    }
    /**
     * The value is passed straight to the data store as the game key; other methods in this class
     * call it with game ids.
     */
    @Override
    public WFGame getGame(long opponentId)
    {
        return ServiceLocator2.getDataStore().getGame(opponentId);
    }

    /**
     * Returns games for the game list. A negative status returns every game, and 0 returns only
     * matchmaking, your-move and their-move games. A positive status also appends up to that many
     * finished games, in store order after all active ones, and saves every later finished game as
     * Hidden. Offline games are included only when offline-pnp is on.
     */
    @Override
    public List<WFGame> getGamesByStatus(int status)
    {
        List<WFGame> allGames = ServiceLocator2.getDataStore().getGames();

        List<WFGame> filteredGames;
        if(ServiceLocator.getFeatureStore().isFeatureEnabled("offline-pnp"))
        {
            filteredGames = allGames;
        }
        else
        {
            filteredGames = new ArrayList<WFGame>();
            for (WFGame game : allGames)
            {
                if (!game.isOfflineGame())
                {
                    filteredGames.add(game);
                }
            }
        }

        
        // get game list of given status    
        if (filteredGames == null || filteredGames.size() == 0 || status < 0)
        {
            // A negative status skips all state filtering and all hiding.
            return filteredGames;
        }

        List<WFGame> gameDetails = new ArrayList<WFGame>();

        for (int i = 0; i < filteredGames.size(); i++)
        {
            WFGame game = filteredGames.get(i);
            if (game == null)
            {
                continue;
            }

            if (game.getDisplayState() == WFGameDisplayState.Matchmaking
                    || game.getDisplayState() == WFGameDisplayState.YourMove
                    || game.getDisplayState() == WFGameDisplayState.TheirMove)
            {
                gameDetails.add(game);
            }
        }
        
        // Example: status 2 with stored games YouWon, TheirMove, Draw, TheyWon returns TheirMove,
        // YouWon, Draw and saves TheyWon as Hidden. With fewer finished games than status, nothing
        // is hidden.
        if(status > 0)
        {
            int totalSize = 0;
            for (int i = 0; i < filteredGames.size(); i++)
            {
                WFGame game = filteredGames.get(i);
                if (game == null)
                {
                    continue;
                }
    
                // These seven states count as finished. Any other state, such as Hidden, is
                // neither active nor finished and is left out of the result.
                if (game.getDisplayState() == WFGameDisplayState.Draw
                        || game.getDisplayState() == WFGameDisplayState.YouWon
                        || game.getDisplayState() == WFGameDisplayState.TheyWon
                        || game.getDisplayState() == WFGameDisplayState.YouResigned
                        || game.getDisplayState() == WFGameDisplayState.TheyResigned
                        || game.getDisplayState() == WFGameDisplayState.DeclinedInvite
                        || game.getDisplayState() == WFGameDisplayState.OutOfSync)
                {
                    gameDetails.add(game);
                    totalSize++;
    
                    // Once the quota is met, every later finished game is hidden and the scan
                    // ends, so at most status finished games are returned.
                    if (totalSize >= status && status > 0)
                    {
                            // Hide the remaining finished games
                            for (int j = i + 1; j < filteredGames.size(); j++)
                            {
                                WFGame hideGame = filteredGames.get(j);
                                if (hideGame == null)
                                {
                                    continue;
                                }
                                if (hideGame.getDisplayState() == WFGameDisplayState.Draw
                                        || hideGame.getDisplayState() == WFGameDisplayState.YouWon
                                        || hideGame.getDisplayState() == WFGameDisplayState.TheyWon
                                        || hideGame.getDisplayState() == WFGameDisplayState.YouResigned
                                        || hideGame.getDisplayState() == WFGameDisplayState.TheyResigned
                                        || hideGame.getDisplayState() == WFGameDisplayState.DeclinedInvite
                                        || hideGame.getDisplayState() == WFGameDisplayState.OutOfSync)
                                {
                                    // A Hidden game drops out of later lists, because Hidden is
                                    // not one of the states either loop keeps.
                                    ServiceLocator2.getDataStore().saveGameState(hideGame.getGameId(), -1, WFGameDisplayState.Hidden, null,
                                            -1, null, null);
                                }
                            }
                            break;
                    }
                }
            }
        }
        return gameDetails;
    }
    
    /**
     * Starts a fresh poll with retry count 0, which pollServerOnce ignores while another poll is
     * running.
     */
    @Override
    public void sync(PollReason mode)
    {
        pollServerOnce(mode, 0);     
    }

    /** The running poll has ended: a nudge waiting for it (NudgeGameCallback) goes on. */
    synchronized void endSync()
    {
        syncInProgress = false;
        // notifyAll wakes threads waiting on this center's monitor, and it needs that monitor
        // held, which the synchronized method provides.
        notifyAll();
    }

    /**
     * Runs one poll against the server. A new poll (retry count 0) is dropped while one is in
     * progress, but retries pass through. With no current user the flag is cleared and waiters are
     * woken instead. Otherwise listeners hear onSyncStarted, and the user's last synced game date,
     * chat message id and move id go to the API. A SyncResultCallback carrying the mode and retry
     * count receives the result.
     */
    void pollServerOnce(final PollReason mode, int pollRetryCount)
    {
        if (syncInProgress && pollRetryCount == 0)
        {
            return;
        }

        if (!hasCurrentUser())
        {
            endSync();
        }
        else
        {
            // Set before any listener call or API request, so an overlapping sync call stops at
            // the guard above.
            syncInProgress = true;

            synchronized (listeners)
            {
                for (MoveListener mov : listeners)
                {
                    mov.onSyncStarted();
                }
            }

            final WFUser currentUser = getCurrentUser();
            
            final Date lastSyncGameDate = currentUser.getLastSyncGameDate();
            final long lastSyncChatMessageId =
                    currentUser.getLastSyncChatMessageId();

            final long lastSyncMoveId = currentUser.getLastSyncMoveId();
            WFRemoteServicePollType pollType;
            // A user who has never synced a game always gets the EmptyDB poll, whatever the mode.
            // Otherwise Force maps to Load, the push and background reasons map to Timer, and
            // every other reason maps to Game.
            if (lastSyncGameDate == null)
            {
                pollType = WFRemoteServicePollType.EmptyDB;
            }
            else
            {
                switch (mode)
                {
                case Force:
                    pollType = WFRemoteServicePollType.Load;
                    break;
                case C2dm:
                case C2dmFail:
                case Background:
                    pollType = WFRemoteServicePollType.Timer;
                    break;
                default:
                    pollType = WFRemoteServicePollType.Game;
                }
            }


            final AtomicInteger thirtyGames = new AtomicInteger(0);
            SyncResultCallback syncCallback = new SyncResultCallback(this, getContext(), null,
                    lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId, mode, pollRetryCount);

            ServiceLocator2.getHangmanApi().poll(getContext(), lastSyncGameDate, lastSyncChatMessageId, lastSyncMoveId, pollType, syncCallback);
        } 
    }
    /**
     * Launcher badges are used only when both the badge read and write permissions checked here
     * are granted.
     */
    public boolean hasBadgePermission()
    {
        int readPerm = getContext().checkCallingOrSelfPermission("com.sec.android.provider.badge.permission.READ");
        int writePerm = getContext().checkCallingOrSelfPermission("com.sec.android.provider.badge.permission.WRITE");
        return readPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED;
    }
    
    @Override
    public boolean isSyncing()
    {
        return false;
    }

    /**
     * Resets the badge to 0, but only when the permissions are held and the badge manager reports
     * support.
     */
    @Override
    public void clearState()
    {
        if (hasBadgePermission())
        {
            SamsungBadgeManager badger = SamsungBadgeManager.getInstance(getContext());
            if (badger.isSupported())
            {
                badger.setBadgeCount(ActivityRegistry.getInstance().getMainActivity(), 0);
            }
        }
    }

    /**
     * Only refreshes the launcher badge from the stored games, using the mode that getBadgeMode
     * returns.
     */
    @Override
    public void startPolling()
    {
        setBadgeCount(countBadgeItems(getBadgeMode()));
    }

    /**
     * Mode 2 is fixed here. An override returning 3 changes how unread chat is counted, and any
     * value other than 2 or 3 counts your-turn games only.
     */
    public int getBadgeMode()
    {
        return 2;
    }
    
    /**
     * Without the permissions or device support nothing happens. An IllegalArgumentException from
     * the badge manager is logged rather than thrown.
     */
    public void setBadgeCount(int numturns)
    {
        if (hasBadgePermission())
        {
            SamsungBadgeManager badger = SamsungBadgeManager.getInstance(getContext());
            if (badger.isSupported())
            {
                try
                {
                    badger.setBadgeCount(ActivityRegistry.getInstance().getMainActivity(), numturns);
                }
                catch (IllegalArgumentException iae)
                {
                    Logger.error("WFDefaultGameCenter", "You must pass a valid context to use the badger!");
                }
            }
        }
    }

    /**
     * Counts active games where it is the user's turn, then under mode 2 or 3 adds games with
     * unread chat, taken from a second fetch of active games. Under mode 2 a game that is your
     * turn and also has unread chat counts twice. Example with A (your turn, unread), B (your
     * turn, none) and C (their turn, unread): mode 2 gives 2 + 2 = 4, mode 3 gives 2 + 1 = 3, and
     * any other mode gives 2.
     */
    private int countBadgeItems(int badgeCountMode)
    {
        int turnCount = 0;
        List<WFGame> games = ServiceLocator2.getGameDao().findActiveGames();

        for (WFGame game : games)
        {

            if (game == null)
            {
                continue;
            }

            if (game.isYourTurn())
            {
                turnCount++;
            }
        }

        // Mode 2 counts every game with unread chat, mode 3 only those that are not your turn
        if (badgeCountMode == 2 || 
            badgeCountMode == 3)
        {
            List<WFGame> cloneList = 
                    new ArrayList<WFGame>(ServiceLocator2.getGameDao().findActiveGames());

            for (WFGame game : cloneList)
            {

                if (badgeCountMode == 2 && game.getNumberOfUnreadChatMessages() != 0)
                {
                    turnCount++;
                }
                else if(badgeCountMode == 3 &&game.getNumberOfUnreadChatMessages() != 0 && !game.isYourTurn())
                {
                    turnCount++;
                }
            }
        }

        return turnCount;
    }
    /**
     * Updates the move status at move index 0 of the game, then fetches its moves with the id cast
     * to int. GameMovesCallback receives the result along with the caller's callback and the full
     * game id.
     */
    @Override
    public void declineGame(long gameId, ResultCallback4<WFGame> callback)
    {
        ServiceLocator2.getDataStore().updateMoveStatus(gameId, 0);
        
        GameMovesCallback movesCallback = new GameMovesCallback(this, getContext(), callback, gameId);
        
        ServiceLocator2.getHangmanApi().fetchMoves(getContext(), (int)gameId, movesCallback, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    /**
     * True only while a session is held in currentGame.
     */
    @Override
    public boolean isReady()
    {
        return currentGame != null;
    }

    /**
     * Marks setCurrentGame in the state store, then returns at once. The work and the callback are
     * handed to SetCurrentGameTask, running on a new plain thread.
     */
    @Override
    public void loadSummary(long opponentId, ResultCallback4<GameSummary> callback)
    {
        ServiceLocator.getStateStore().add("setCurrentGame");
        
        new Thread(new SetCurrentGameTask(this, opponentId, callback)).start();
    }
    
    /**
     * Hook for subclasses; it is empty and not called anywhere in this class.
     */
    protected void onCurrentGameChanged(GameSummary game) 
    {
        
    }

    /**
     * Hook for subclasses; it is empty and not called anywhere in this class.
     */
    protected void onGameListChanged() 
    {
        
    }
    
    @Override
    public void stopPolling()
    {
        // Dropping the current game makes isReady() false and getCurrentGameId() return -1.
        if (currentGame != null)
        {
            currentGame = null;
        }
    }

        
    @Override
    public long getCurrentGameId()
    {
        return (currentGame == null) ? -1: currentGame.getGameId();
    }

    /**
     * Only saves the game's display state as Hidden locally; no server request is made here.
     */
    @Override
    public void sendInvite(long gameId)
    {
        ServiceLocator2.getDataStore().saveGameState(gameId, -1, WFGameDisplayState.Hidden, null, -1, null, null);
    }

    @Override
    public GameSummary getCurrentGame()
    {
        return currentGame;
    }

    /**
     * True whenever the data store holds this game.
     */
    @Override
    public boolean hasPendingMove(long gameId)
    {
        return ServiceLocator2.getDataStore().hasGame(gameId);
    }
    
    /**
     * The locally stored move returned here is the one that submitMove sends.
     */
    @Override 
    public WFMove getMove(long gameId)
    {
        return ServiceLocator2.getDataStore().getLocalMove(gameId);
    }

    /**
     * True while the game has an entry in pendingMoves, which is the check submitMove uses to
     * refuse a second send.
     */
    @Override
    public boolean isGameFinished(long gameId)
    {
        return pendingMoves.containsKey(gameId);
    }

    /**
     * Goes through the same checks as submitMove, with ThreadMode2.BackgroundThread passed on to
     * the API.
     */
    @Override
    public void sendPendingMove(long gameId)
    {
        submitMove(gameId, ThreadMode2.BackgroundThread);
    }

    /**
     * Marks the game read. If it is the open session, decline is called on that session object.
     */
    @Override
    public void acceptGame(long gameId)
    {
        ServiceLocator2.getDataStore().markGameRead(gameId);
        if (getCurrentGameId() == gameId) {
            getCurrentGame().decline();
        }
    }
    
    /**
     * The work runs on a new SendGameStateThread, so this call returns right away.
     */
    @Override
    public void declineGame(long gameId, boolean mute)
    {
        new SendGameStateThread(this, gameId, mute).start();
    }

    /**
     * The work runs on a new SendTurnThread, so this call returns right away.
     */
    @Override
    public void resignGame(long gameId, boolean hidden)
    {
        new SendTurnThread(this, gameId,hidden).start();
    }
    @Override
    public boolean hasActiveGames()
    {
        return ServiceLocator2.getDataStore().hasMatchmakingGame();
    }

    /**
     * Acts only when the observer feature is on. The request runs with
     * ThreadMode2.BackgroundThread, and ClearGameCallback gets no caller callback.
     */
    @Override
    public void acceptInvite(long gameId)
    {
        if (ServiceLocator.getFeatureStore().isFeatureEnabled("observer"))
        {
            ClearGameCallback clearCallback = 
                    new ClearGameCallback(this, getContext(), null);
            
            ServiceLocator2.getHangmanApi().requestObserverGame(getContext(), gameId, 
                    clearCallback, ThreadMode2.BackgroundThread);
        }
    }
    /**
     * Acts only when the observer feature is on; DeleteGameCallback handles the result with no
     * caller callback.
     */
    @Override
    public void save()
    {
        if (ServiceLocator.getFeatureStore().isFeatureEnabled("observer"))
        {
            DeleteGameCallback deleteCallback = new DeleteGameCallback(this, getContext(), null);
            ServiceLocator2.getHangmanApi().requestObserverGames(getContext(), deleteCallback, ThreadMode2.BackgroundThread);
        }
    }
    /**
     * Hands the id to the watcher's watchGame; before init has built the watcher, this does
     * nothing.
     */
    @Override
    public void forfeitGame(long gameId)
    {
        if (notifier != null)
        {
            notifier.watchGame(gameId);
        }
    }
    @Override
    public void clearCache()
    {
        if (notifier != null)
        {
            notifier.clearWatchedGames();
        }
    }
    /**
     * Resuming restarts the watcher's polling and pause stops it. Both do nothing until init has
     * created the watcher.
     */
    @Override
    public void onAppResumed()
    {
        if (notifier != null)
        {
            notifier.startPolling();
        }
    }
    @Override
    public void pause()
    {
         if (notifier != null)
         {
             notifier.stopPolling();
         }       
    }
    /**
     * This query and the two after it answer false until the watcher exists, and defer to it from
     * then on.
     */
    @Override
    public boolean canRematch(WFGame game)
    {
        return (notifier != null && notifier.isCurrentGame(game));
    }
    @Override
    public boolean isCurrentPlayer(long gameId, long opponentId)
    {
        return (notifier != null && notifier.isGameOf(gameId, opponentId));
    }
    @Override
    public boolean isOpponentTurn(long opponentVectorId)
    {
        return (notifier != null && notifier.containsOpponent(opponentVectorId));
        
    }
    /**
     * Delegates to the superclass loader, with the result delivered through
     * ThreadMode2.BackgroundThreadCallbackToUI.
     */
    @Override
    public void loadUserData(ResultCallback4<WFUserData> callback)
    {
        super.loadUser(callback, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void syncInventory(long gameId, ResultCallback4<List<WFGameInventoryItem>> callback)
    {
        loadGameInventory(gameId, callback, ThreadMode2.BackgroundThreadCallbackToUI);        
    }

    /**
     * A new creation overwrites any earlier start time, so only the latest request is timed.
     */
    private void markCreateStart()
    {
        ServiceLocator.getStateStore().add("create_game");
        createStartTime = System.currentTimeMillis();
    }

    /**
     * Always removes the create_game state, but logs the response time only if a start time is
     * recorded. Elapsed milliseconds are cut to whole seconds, so 2,500 ms logs "2". Resetting to
     * -1 afterwards keeps a second call from logging again.
     */
    private void clearCreateTimer()
    {
        ServiceLocator.getStateStore().remove("create_game");
        if (createStartTime != -1)
        {
            long responseTime =
                    (System.currentTimeMillis() - createStartTime) / 1000;

            ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", 
                    "new_game_request", 
                    "time_to_respond", 
                    AppInfoUtils.getNetworkType(
                            getContext()), 
                    AppInfoUtils.getVersionName(getContext()), 
                    String.valueOf(responseTime), 
                    null);
            createStartTime = -1;
        }
    }
    
    /**
     * GameInventoryCallback receives the fetched inventory along with the caller's callback and
     * the game id.
     */
    void loadGameInventory(long gameId, ResultCallback4<List<WFGameInventoryItem>> callback, ThreadMode2 threadMode)
    {
        GameInventoryCallback inventoryCallback = new GameInventoryCallback(this, getContext(), callback, gameId);
        ServiceLocator2.getHangmanApi().fetchInventory(getContext(), gameId, inventoryCallback, threadMode);
    }
    
    /**
     * Label sent with create requests; it is null in this class for every id.
     */
    public String getPlayerLabel(long typeId)
    {
        return null;
    }

    /**
     * False here, so sendNudge and isGameOver do nothing unless this is overridden.
     */
    public boolean supportsNudges()
    {
        return false;
    }
    /**
     * The nudge is recorded right after the request is issued, without waiting for
     * NudgeGameCallback's result.
     */
    @Override
    public void sendNudge(long gameId, ResultCallback4<Void> callback)
    {
        if (supportsNudges())
        {
            NudgeGameCallback nudgeCallback =
                    new NudgeGameCallback(this, getContext(), callback, gameId);
            ServiceLocator2.getHangmanApi().sendNudge(getContext(),
                    gameId, nudgeCallback, ThreadMode2.BackgroundThreadCallbackToUI);
            ServiceLocator2.getGameDao().onNudgeSent(gameId);
        }
    }

    /**
     * Returns true when the opponent may be nudged. That needs nudges supported and enabled in
     * WFAppConfig, a game showing TheirMove that is not over, an opponent id other than 4, and no
     * nudge timestamp yet. The game must also have been idle long enough; a null game or a missing
     * update time gives false.
     */
    @Override
    public boolean isGameOver(WFGame game)
    {
        boolean isActive = false;

        if (supportsNudges())
        {
            if (WFAppConfig.getNudgeRemindersEnabled() && game != null 
                    && game.getDisplayState() == WFGameDisplayState.TheirMove 
                    && !game.isGameOver() 
                    && game.getOpponentId() != 4L 
                    && game.getNudgeTimestamp() == null)
            {
                Date lastActive = game.getUpdatedAt();
                if (lastActive != null)
                {
                    long currentTime = System.currentTimeMillis();

                    // convert the difference to hours
                    // 3600 seconds in an hour
                    // 1000 milliseconds in a second
                    final long MILLISECONDS = 3600 * 1000;
                    // Elapsed time is cut to whole hours, and the configured minimum is divided by
                    // 60 before the comparison. With a minimum of 120, a game idle for 150 minutes
                    // gives 2 >= 2.0 and qualifies, while one idle for 119 minutes gives 1 and
                    // does not.
                    long staleTime =
                            (currentTime - lastActive.getTime()) / MILLISECONDS;

                    if (staleTime >= (WFAppConfig.getNudgeMinimumTime() / 60.0f))
                    {
                        isActive = true;
                    }
                }
            }
        }
        
        return isActive;
    }
        
    /**
     * Fixed to false in this class.
     */
    static final boolean isTestMode()
    {
        return false;
    }
    
    /**
     * An icon override registered in ImageOverrides takes the place of the bundled default for
     * every notification built here.
     */
    private static int getNotificationIcon() {
        if(ImageOverrides.getInstance().hasOverride(CommonImages.NotificationIcon))
            return ImageOverrides.getInstance().getOverride(CommonImages.NotificationIcon);
        else return DrawableIds.ic_stat_notify_icon;
    }
    
    /**
     * True when the current copy has a nudge timestamp and the previously notified copy is null or
     * has none.
     */
    protected boolean isNudgeNew(WFGame currentGame, WFGame notifiedGame)
    {
        return (currentGame.getNudgeTimestamp() != null
                && (notifiedGame != null ? notifiedGame.getNudgeTimestamp() : null) == null);
    }

    /**
     * Turns a push intent into a notification. It reads the alert, title, badge and ztrack_key
     * extras, and the game id from action_params[game_id], which defaults to -1. A notification
     * appears only when notifications are enabled and both title and ztrack_key are present. The
     * key selects the intent extras and the analytics event, and an unrecognized key is treated as
     * a blast tagged with that key.
     */
    @Override
    public void handleIntent(Intent intent)
    {
        WFUserPreferences userPreferences = ServiceLocator2.getSessionManager().getPreferences();
        if (userPreferences.areNotificationsEnabled())
        {
            String body = intent.getExtras().getString("alert");
            String gameIDStr = intent.getStringExtra(actionParamKey("game_id"));
            
            long gameId = -1;
            if (gameIDStr != null)
            {
                // Long.parseLong throws NumberFormatException on a non-numeric id, and this method
                // does not catch it.
                gameId = Long.parseLong(gameIDStr);
            }
    
            String title = intent.getExtras().getString("title");
    
            // Without a title the intent is dropped entirely, its badge value included.
            if (title != null)
            {
                Intent i = new Intent(getContext(), (ActivityRegistry.getInstance().getGameListActivity()));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                i.putExtra(GameLaunchSource.GameId.name(), gameId);
                i.putExtra(GameLaunchSource.FromNotif.name(), true);
                
                String badgeString = intent.getExtras().getString("badge");
                int badgeCount = -1;
                
                if (badgeString != null)
                {
                    // Integer.parseInt likewise throws on a non-numeric badge. A positive count
                    // turns lapser badging on and sets the badge even when no notification
                    // follows, while 0 or a negative count leaves the badge alone.
                    badgeCount = Integer.parseInt(badgeString);
                }
                if (badgeCount > 0)
                {
                    ServiceLocator2.getDataStore().getUserPreferences()
                            .setLapserBadgingEnable(true);
                    setBadgeCount(badgeCount);
                }
    
                String ztrackKey = intent.getExtras().getString("ztrack_key");
                if (ztrackKey != null)
                {
                    if (ztrackKey.equals("chat_notext"))
                    {
                        i.putExtra(GameLaunchSource.FromChatNotif.name(), true);
                        // A missing defer parameter, or any value other than "true", parses to
                        // false.
                        i.putExtra(GameLaunchSource.ChatDefer.name(), Boolean.parseBoolean(intent.getStringExtra(actionParamKey("defer"))));

                        // Record the fact that a notification was sent
                        ServiceLocator.getAnalytics().logSessionEvent("notification_android", "chat", "sent", null, null, null, null);
                    }
                    else if (ztrackKey.equals("your_turn"))
                    {
                        i.putExtra(GameLaunchSource.FromMoveNotif.name(), true);
                        
                        // Record the fact that a notification was sent
                        ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                                                   "game",  
                                                   "sent",
                                                   AppInfoUtils.getNetworkType(
                                                              getContext()), 
                                                   AppInfoUtils.getVersionName(getContext()), 
                                                   null, 
                                                   null);                        
                    }
                    else if (ztrackKey.equals("nudge"))
                    {
                        i.putExtra(GameLaunchSource.FromNudge.name(), true);
                        
                        // Record the fact that a notification was sent
                        ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                                                   "nudge",  
                                                   "sent",
                                                   null, 
                                                   null, 
                                                   null, 
                                                   null);                        
                    }
                    else
                    {
                        i.putExtra(GameLaunchSource.FromPNBlast.name(), ztrackKey);
                        
                        // Record the fact that a notification was sent
                        ServiceLocator.getAnalytics().logSessionEvent("notification_android",  
                                                   ztrackKey,  
                                                   "sent",
                                                   null, 
                                                   null, 
                                                   null, 
                                                   null);                        
                    }
    
                    // The notification id is the game id cast to int, so a push without a game id
                    // uses -1.
                    ServiceLocator.getNotificationService().showNotification(getContext(),(int) gameId,
                            getNotificationIcon(), title, body, i, 
                            userPreferences.isNotificationVibrationEnabled(), 
                            Uri.parse(userPreferences.getNotificationRingetoneUri()), true);
                }
            }
        }
    }
    
    /**
     * Marks the day-one alarm as fired before checking preferences. Later scheduleDay1Alarm calls
     * without enableNotif will not arm it again, even when notifications were off and nothing was
     * shown. The notification opens the game list through a custom-scheme URI that names that
     * activity's class and carries the GameList launch action. A ringtone is attached only when
     * one is set.
     */
    private void sendDay1Notification()
    {
        SharedPreferences settings =
                GameApplication.getInstance().getSharedPreferences("alarm_prefs", 0);

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("day1AlarmFired", true);

        // commit edits
        editor.apply();

        WFUserPreferences userPreferences =
                ServiceLocator2.getSessionManager().getPreferences();
        if (userPreferences.areNotificationsEnabled())
        {
            Class<?> listActivity = ActivityRegistry.getInstance().getGameListActivity();
            String schemeHost =
                    "zyngawf://"
                            + listActivity.getCanonicalName() + "?";

            Uri sound = null;

            Intent intent = new Intent(getContext(), ActivityRegistry.getInstance().getGameListActivity());
            // REORDER_TO_FRONT brings an existing game list activity forward instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setData(Uri.parse(schemeHost).buildUpon()
                            .appendQueryParameter(LaunchAction.getLaunchExtraKey(),
                                    LaunchAction.GameList.getActionName()).build());

            if (!TextUtils.isEmpty(userPreferences.getNotificationRingetoneUri()))
            {
                sound =
                        Uri.parse(userPreferences.getNotificationRingetoneUri());
            }

            ServiceLocator.getNotificationService().showNotification(getContext(), 666, getNotificationIcon(), 
                    GameApplication.getAppIdentifier(getContext()), 
                    getContext().getString(StringResourceIds.game_notification_day1), 
                    intent, userPreferences.isNotificationVibrationEnabled(), sound, true);        

            // Record the fact we sent the notification.
            ServiceLocator.getAnalytics().logSessionEventWithTag("notification", "game", "local_notif", "d1_notif", null, null, null, null, true);
        }
    }
    
    /**
     * Decides when to fire the day-one alarm, then stores and arms it when that time is positive.
     * enableNotif fires it now, whatever happened before. Otherwise nothing happens once the alarm
     * has fired. Before that, a normal call arms it one day ahead only if no time is stored yet. A
     * call with cancel true re-arms at the stored time, or does nothing when none is stored.
     */
    @Override
    public void scheduleDay1Alarm(boolean enableNotif, boolean cancel)
    {
        SharedPreferences settings =
                GameApplication.getInstance().getSharedPreferences("alarm_prefs", 0);
        long notificationTime = 0;
        if (enableNotif)
        {
            notificationTime = System.currentTimeMillis();
        }
        else
        {
            boolean alarmFired = settings.getBoolean("day1AlarmFired", false);
            
            if (!alarmFired)
            {
                long existingTimestamp = settings.getLong("day1AlarmSetTime", 0);
                if (!cancel)
                {
                    if (existingTimestamp <= 0)
                    {
                        // One day from now.
                        notificationTime = System.currentTimeMillis() + 86400000L;
                    }
                    else
                    {
                        notificationTime = 0;
                    }
                }
                else
                {
                    notificationTime = existingTimestamp;
                }
            }
        }
        // AlarmManager replaces an earlier alarm for an equal intent, and an RTC time already in
        // the past fires straight away, as when a reboot comes after the stored time. RTC alarms
        // do not wake a sleeping device.
        if (notificationTime > 0)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("day1AlarmSetTime", notificationTime);
    
            // commit edits
            editor.apply();
    
            AlarmManager alarmMgr =
                    (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent();
            notificationIntent.setAction("com.meldelix.wfframework.day1AlarmNotification");
            notificationIntent.putExtra("meldelixGameAlarmExpired", GameApplication.getAppIdentifier(getContext()));

            alarmMgr.set(AlarmManager.RTC, notificationTime,
                    PendingIntent.getBroadcast(getContext(), 0,
                            notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT));
        }
    }

    /**
     * The day-one broadcast shows the notification. After a reboot, which clears alarms, the
     * cancel path re-arms the alarm at its stored time.
     */
    @Override
    public void handleAlarm(Intent intent)
    {
        String action = intent.getAction();
        if ("com.meldelix.wfframework.day1AlarmNotification".equals(action))
            sendDay1Notification();
        else if (Intent.ACTION_BOOT_COMPLETED.equals(action))
        {
            scheduleDay1Alarm(false, true);
        }

    }

    /**
     * Wraps a key in the bracket form that handleIntent reads: "game_id" becomes
     * "action_params[game_id]".
     */
    public static String actionParamKey(String key)
    {
        return "action_params[" + key + "]";
    }
}
