/*
 * Receives the result of a sync poll and applies it, or retries and reports failures. applyResult
 * runs the data store work through ApplySyncResultTask in one transaction. It then uses the sets
 * that task fills to pick background notifications, load inventory, refresh the user and game
 * list, decide on polling and notify MoveListeners. The request's date, watermarks, poll reason
 * and retry count are fixed at construction and feed both the task and the retry logic. Both
 * applyResult and the reporting failure path end the sync in a finally block.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFLocalNotification;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class SyncResultCallback extends ServiceCallback {
    final DefaultGameCenter gameCenter;
    final Date requestDate;
    /**
     * Attempts already made for this poll; onFailure passes retryCount + 1 to a retried poll.
     */
    final int retryCount;
    /**
     * Watermarks the request was sent with; ApplySyncResultTask starts from them and raises them.
     */
    final long syncLastChatMessageId;
    final long syncLastMoveId;
    final PollReason syncType;

    SyncResultCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback, Date date, long lastChatMessageId, long lastMoveId, PollReason pollReason, int retries) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
        this.requestDate = date;
        this.syncLastChatMessageId = lastChatMessageId;
        this.syncLastMoveId = lastMoveId;
        this.syncType = pollReason;
        this.retryCount = retries;
    }

    /**
     * Success has nothing to do here; all the work happens in applyResult through onResult.
     */
    @Override
    public void onSuccess(int i, Object result) {
        onSyncEmpty(i, (WFRemoteServiceSyncResult) result);
    }

    @Override
    public void onResult(int i, Object result) {
        applyResult(i, (WFRemoteServiceSyncResult) result);
    }

    public void applyResult(int i, WFRemoteServiceSyncResult result) {
        try {
            HashSet<Long> newMoveIds = new HashSet<>();
            Set<Long> changedGameIds = new HashSet<>();
            HashSet<Long> newChatMessageIds = new HashSet<>();
            HashSet<Long> opponentIds = new HashSet<>();
            HashMap<Long, GameOutcome> outcomes = new HashMap<>();
            HashSet<Long> matchedGameIds = new HashSet<>();
            Set<Long> chatOnlyGameIds = new HashSet<>();
            Set<Long> nudgedGameIds = new HashSet<>();
            // The transaction is skipped when the result has no games, chat messages or moves,
            // which leaves every set empty.
            if (result.getGames().size() > 0 || result.getChatMessages().size() > 0 || result.getMoves().size() > 0) {
                // A C2dmFail poll that did bring data logs a no-delivery event and schedules a
                // background poll.
                if (this.syncType == PollReason.C2dmFail) {
                    ServiceLocator.getAnalytics().logSessionEvent("notification_android", "c2dm", "24h_no_delivery", null, null, null, null);
                    PollScheduler.getInstance().scheduleBackgroundPoll(this.context);
                }
                ServiceLocator2.getDataStore().runInTransaction(new ApplySyncResultTask(this, result, opponentIds, changedGameIds, matchedGameIds, nudgedGameIds, outcomes, newMoveIds, newChatMessageIds, chatOnlyGameIds));
            }
            if (result.getCurrentUser() != null) {
                // A returned current user is saved and its server properties applied, even when
                // nothing else came back.
                ServiceLocator2.getDataStore().saveCurrentUser(result.getCurrentUser());
                this.gameCenter.applyServerProperties(result.getCurrentUser());
            }
            List<WFLocalNotification> notifications = null;
            if (result.getLocalNotifications() != null) {
                notifications = result.getLocalNotifications();
            }
            // Notifications are sent only for background polls.
            if (this.syncType == PollReason.Background) {
                if (changedGameIds.size() > 0) {
                    // Both checks require the set to match changedGameIds exactly; e.g. changed
                    // {1, 2} with chat-only {2} fails, so turn notifications go out for both
                    // games.
                    boolean onlyChats = chatOnlyGameIds.size() > 0 && chatOnlyGameIds.size() == changedGameIds.size() && chatOnlyGameIds.containsAll(changedGameIds);
                    boolean onlyNudges = nudgedGameIds.size() > 0 && nudgedGameIds.size() == changedGameIds.size() && nudgedGameIds.containsAll(changedGameIds);
                    if (onlyChats) {
                        this.gameCenter.sendChatNotifications(chatOnlyGameIds);
                    } else if (onlyNudges) {
                        Iterator<Long> it = nudgedGameIds.iterator();
                        // stops at the first nudge notification that was sent
                        while (it.hasNext() && !this.gameCenter.sendNudgeNotification(it.next())) {
                        }
                    } else {
                        this.gameCenter.sendTurnNotifications(changedGameIds);
                    }
                } else if (notifications != null && notifications.size() > 0) {
                    this.gameCenter.sendLocalNotifications(notifications);
                }
            }
            if (result.getGameTypes() != null) {
                ServiceLocator2.getPromoManager().setGameTypes(result.getGameTypes());
            }
            WFAppConfig.saveExperimentVariants(result.getExperimentVariants());
            // While updates are pending, each changed game's inventory is loaded on this thread.
            if (this.gameCenter.hasPendingUpdates()) {
                for (Long gameId : changedGameIds) {
                    this.gameCenter.loadGameInventory(gameId, null, ThreadMode2.CurrentThread);
                }
            }
            if (ServiceLocator2.getSessionManager().isLoggedIn()) {
                this.gameCenter.loadUser(null, ThreadMode2.CurrentThread);
            }
            if (ServiceLocator2.getSessionManager().isVerified()) {
                this.gameCenter.onGameListChanged();
            }
            // Polling is restarted or state cleared only when lapser badging is off.
            if (!ServiceLocator2.getDataStore().getUserPreferences().isLapserBadgingEnabled()) {
                if (this.gameCenter.isSyncing()) {
                    this.gameCenter.startPolling();
                } else {
                    this.gameCenter.clearState();
                }
            }
            // Listeners are called while holding the list's lock; the last argument tells them
            // whether the result carried game types.
            synchronized (this.gameCenter.listeners) {
                Iterator it = this.gameCenter.listeners.iterator();
                while (it.hasNext()) {
                    MoveListener listener = (MoveListener) it.next();
                    listener.onGameSetChanged(changedGameIds, newMoveIds, newChatMessageIds, opponentIds, outcomes, matchedGameIds, result.getGameTypes() != null);
                }
            }
        } catch (Throwable e) {
            // Any throw is logged and swallowed, so listeners may not hear about this sync, but
            // the finally block still ends it.
            Logger.error("WFDefaultGameCenter", "Throwable: " + e.toString());
        } finally {
            this.gameCenter.endSync();
        }
    }

    public void onSyncEmpty(int i, WFRemoteServiceSyncResult result) {
    }

    @Override
    public void onFailure(int i, ErrorCode2 errorCode2, String str) {
        ErrorCode errorCode;
        String message;
        // attempt counts this failure; e.g. a first failure has retryCount 0 and attempt 1.
        int attempt = this.retryCount + 1;
        // Only Background and Force polls retry, and only while attempt is below 3. Their first
        // two failures sleep 5 s and then 10 s before polling again, and the third is reported the
        // same way as a first failure of any other reason.
        if ((this.syncType != PollReason.Background && this.syncType != PollReason.Force) || attempt >= 3) {
            try {
                if (errorCode2 == ErrorCode2.NoConnection) {
                    errorCode = ErrorCode.NoConnection;
                    // The no-connection message is formatted with the app's software name.
                    message = String.format(this.context.getString(StringResourceIds.txt_network_required_message), new Object[]{GameApplication.getSoftwareNameFor(this.context)});
                } else if (errorCode2 == ErrorCode2.InternalServerError) {
                    errorCode = ErrorCode.UnknownServerFailure;
                    message = this.context.getString(StringResourceIds.error_code_unknown_server_error);
                } else if (errorCode2 == ErrorCode2.TimedOut) {
                    errorCode = ErrorCode.TimedOut;
                    message = this.context.getString(StringResourceIds.error_code_timed_out);
                } else if (errorCode2 == ErrorCode2.UnauthorizedAccess) {
                    errorCode = ErrorCode.UnauthorizedAccess;
                    message = this.context.getString(StringResourceIds.error_code_unauthorized_access);
                } else {
                    // Codes without their own case fall back to UnexpectedFailure.
                    errorCode = ErrorCode.UnexpectedFailure;
                    message = this.context.getString(StringResourceIds.error_code_unexpected_failure);
                }
                // Failures reach MoveListeners as onMoveSent with the mapped code and message.
                synchronized (this.gameCenter.listeners) {
                    Iterator it = this.gameCenter.listeners.iterator();
                    while (it.hasNext()) {
                        ((MoveListener) it.next()).onMoveSent(errorCode, message);
                    }
                }
            } finally {
                this.gameCenter.endSync();
            }
        } else {
            // back off longer with each retry before polling again
            try {
                // An interrupted sleep is ignored and the retry starts at once.
                Thread.sleep(attempt * 5000L);
            } catch (InterruptedException e) {
            }
            // This branch leaves endSync uncalled and passes the raised attempt count to
            // pollServerOnce.
            this.gameCenter.pollServerOnce(this.syncType, attempt);
        }
    }
}
