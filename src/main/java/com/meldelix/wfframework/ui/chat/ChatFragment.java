package com.meldelix.wfframework.ui.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meldelix.hanging.AppInfoUtils;
import com.meldelix.hanging.AvatarLoadedCallback;
import com.meldelix.hanging.BaseDelegate;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.ChatDataSource;
import com.meldelix.hanging.ChatFragmentDelegate;
import com.meldelix.hanging.ChatMessage;
import com.meldelix.hanging.ChatViewDelegate;
import com.meldelix.hanging.CreateGameCallback3;
import com.meldelix.hanging.ErrorCode;
import com.meldelix.hanging.GameOutcome;
import com.meldelix.hanging.GameSummary;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.Logger;
import com.meldelix.hanging.MessageType;
import com.meldelix.hanging.MoveListener;
import com.meldelix.hanging.OpponentAvatarLoadedCallback;
import com.meldelix.hanging.PlayerAvatarFactory;
import com.meldelix.hanging.PollScheduler;
import com.meldelix.hanging.RematchController;
import com.meldelix.hanging.RematchView;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.hanging.RefreshChatTask;
import com.meldelix.hanging.SendChatCallback;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ShowCreateGamePromptTask;
import com.meldelix.hanging.ShowErrorTask;
import com.meldelix.hanging.StartGameCallback;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.UpdateAdapterTask;
import com.meldelix.hanging.ViewIds;
import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class ChatFragment extends BaseFragment implements MoveListener, ChatDataSource, ChatViewDelegate, RematchView {

    /**
     * Uses the host activity's class string, so log lines carry ChatActivity's name.
     */
    private static final String TAG = ChatActivity.class.toString();
    /**
     * 5 × 60000 = 300000 ms. Messages further apart than this get a fresh date/time header row.
     */
    private static long MESSAGE_GAP_MS = (DateUtils.MINUTE_IN_MILLIS * 5);

    private Timer refreshTimer;
    private ChatView chatView;
    private String currentUserName;
    private String opponentName;
    private long gameId;
    private long opponentId;
    /**
     * -1 means no load-time measurement is pending. onResume reports it once and then resets it.
     */
    private long loadStartTime = -1;

    // Data source stuff
    private List<ChatMessage> chatItems = new ArrayList<ChatMessage>();

    private Bitmap myAvatar = null;
    private Bitmap opponentAvatar = null;

    // track analytics
    private long visibleSince;
    private long lastSendTime;

    // create game prompt controller
    private RematchController createGamePrompt;
    private boolean rematchRequested = false;

    /**
     * Let the prompt tasks reach the create-game prompt.
     */
    public static RematchController getCreateGamePrompt(ChatFragment fragment) {
        return fragment.createGamePrompt;
    }

    /**
     * Lets the rematch callback allow the next rematch request.
     */
    public static void setRematchRequested(ChatFragment fragment, boolean requested) {
        fragment.rematchRequested = requested;
    }

    /**
     * Let the avatar callbacks store the loaded avatars.
     */
    public static void setMyAvatar(ChatFragment fragment, Bitmap avatar) {
        fragment.myAvatar = avatar;
    }

    public static void setOpponentAvatar(ChatFragment fragment, Bitmap avatar) {
        fragment.opponentAvatar = avatar;
    }

    /**
     * The callback that opens the game of a created rematch.
     */
    public static ResultCallback4<GameSummary> getPlayerListener(ChatFragment fragment) {
        return fragment.playerListener;
    }

    /**
     * When the last chat message was sent, for the send callback's timing.
     */
    public static long getLastSendTime(ChatFragment fragment) {
        return fragment.lastSendTime;
    }

    private final ResultCallback4<WFGame> gameListener = new CreateGameCallback3(this);
    private final ResultCallback4<GameSummary> playerListener = new StartGameCallback(this);
    private ResultCallback4<WFChatMessage> messageListener;

    private ChatConfiguration configuration = new ChatConfiguration();

    protected BaseDelegate createPresenter() {
        return getDelegate();
    }

    /**
     * Must be called before onCreate. The config is also stored in the arguments so it survives
     * fragment recreation, and getConfiguration reads it back from there.
     */
    public void setConfiguration(ChatConfiguration config) {
        if (isAdded()) {
            throw new IllegalStateException("You must set the configuration before the Fragment is created.");
        }

        this.configuration = config;

        Bundle args = new Bundle();
        args.putParcelable("configuration", configuration);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // validate starting condition is correct
        if (!ServiceLocator2.getSessionManager().isLoggedIn() && !ServiceLocator2.getDebugMode()) {
            throw new IllegalStateException("Must have current user to show Chat Activity");
        }

        // make sure a current game is set
        if (!ServiceLocator2.getGameManager().isReady() && !ServiceLocator2.getDebugMode()) {
            Logger.warn(TAG, "No current game is set.  Taking user back to game activity.");
            // Through ChatActivity this finishes the host. loadStartTime stays -1, so no load time
            // is reported.
            leaveToGame();
        } else {
            // log time to load
            loadStartTime = System.currentTimeMillis();

            createGamePrompt = new RematchController(this, false);

            // Only debug mode can reach here without a current game. In that case no data is
            // loaded and gameId and opponentId keep their initial 0.
            if (ServiceLocator2.getGameManager().isReady()) {
                loadGameData();
            }
        }
    }

    /**
     * Formats a chat message for display in chat view.
     */
    private String formatMessage(WFChatMessage message) {
        // Any sender whose id is not opponentId is labelled with the current user's name.
        StringBuilder msgBuilder = new StringBuilder();

        // If configuration requests, append the name of the message sender
        if (getConfiguration().messageDisplayUsername) {
        	msgBuilder.append((message.getUserId() == opponentId) ? opponentName : currentUserName);
        	msgBuilder.append(": ");
        }

        // Append the message
        msgBuilder.append(message.getMessage());

        return msgBuilder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutResourceIds.chat_fragment, container, false);
        chatView = (ChatView) v.findViewById(ViewIds.chat_view);

        // Handle events
        chatView.setDataSource(this);
        chatView.setDelegate(this);
        // Apply configuration
        chatView.applyConfiguration();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // mark for state change
        ServiceLocator2.getGameManager().addMoveListener(this);

        // Start a timer to poll for status updates
        startRefreshTimer();

        // update time if necessary
        if (loadStartTime != -1) {
            // Integer division truncates to whole seconds, so 2500 ms is reported as 2.
            long loadTime = (System.currentTimeMillis() - loadStartTime) / DateUtils.SECOND_IN_MILLIS;
            ServiceLocator.getAnalytics().logSessionEvent(
                    "client_performance_tracking", "open_chat_screen",
                    "time_to_load",
                    AppInfoUtils.getNetworkType(getContext()),
                    AppInfoUtils.getVersionName(getContext()),
                    String.valueOf(loadTime), null);

            // reset it so we don't log again
            loadStartTime = -1;
        }

        ServiceLocator.getAnalytics().logEvent("chats_opened");
        // Start of the visible interval. onPause reports the time since this point.
        visibleSince = System.currentTimeMillis();

        chatView.refresh();

        // Set the soft-input mode to what we want for chat.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();

        // disable event listener
        ServiceLocator2.getGameManager().removeMoveListener(this);

        // stop the timer refresh
        if (null != refreshTimer) {
            // The timer is nulled as well as cancelled. startRefreshTimer only schedules a new one
            // when the field is null.
            refreshTimer.cancel();
            refreshTimer = null;
        }

        ServiceLocator.getAnalytics().logEventWithValue("time_in_chat_screen", System.currentTimeMillis() - visibleSince);
    }

    protected ChatFragmentDelegate getDelegate() {
        // The base presenter must implement ChatFragmentDelegate, or this cast throws.
        // createPresenter returns the same object.
        return (ChatFragmentDelegate) super.getDelegate();
    }

    protected ResultCallback4<WFChatMessage> getMessageListener() {
        // Created lazily once and reused for every send.
        if (null == messageListener) {
            messageListener = new SendChatCallback(this);
        }
        return messageListener;
    }

    public void refreshChat() {
        // Load the messages
        loadMessages();
        // Refresh the view
        chatView.refresh();
    }

    //region - Data source

    @Override
    public long getItemId() {
        return opponentId;
    }

    @Override
    public String getSenderName() {
        return opponentName;
    }

    @Override
    public Date getDate(int position) {
        // Positions index chatItems, which includes date header rows. So a position does not map
        // one-to-one onto a chat message.
        return chatItems.get(position).getDate();
    }

    @Override
    public String getMessageText(int position) {
        return chatItems.get(position).getText();
    }

    @Override
    public MessageType getMessageType(int position) {
        return chatItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return chatItems.size();
    }

    @Override
    public String getSubtitle() {
        if(ServiceLocator2.getDebugMode()) {
            // Debug mode always shows an empty subtitle, as does having no current game.
            return "";
        }

        return (ServiceLocator2.getGameManager().getCurrentGame() == null)
                ? ""
                : ServiceLocator2.getGameManager().getCurrentGame().getStatusText(getContext());
    }

    //endregion

    public ChatView getChatViewInstance() {
        return chatView;
    }

    //region - Chat view delegate

    @Override
    public void onUrlSelected(ChatView chatView, String message) {
        lastSendTime = System.currentTimeMillis();
        ServiceLocator.getAnalytics().logSessionEvent("game_actions", "chatted", null, null, null, "1", null);

        // show progress while the message is sent
        showDialog(WFNewAlertDialogFragment.newProgressDialog(
                getContext(),
                TextKey.ChatFragment_Sending.ordinal(),
                getString(StringResourceIds.txt_sending)));

        // The sending progress dialog is shown before the request is issued.
        ServiceLocator2.getChatCenter().sendMessage(message, gameId, getMessageListener());
    }

    //endregion

    //region Events for MoveListener
    @Override
    public void onSyncStarted() {

    }

    @Override
    public void onMoveReceived(WFMove move) {

    }


    @Override
    public void onMoveSubmitted(WFMove move, ErrorCode errorCode, String errorDetail) {

    }

    @Override
    public void onMoveSending(WFMove move) {

    }

    @Override
    public void onMoveSent(ErrorCode errorCode, String errorDetail) {

    }


    @Override
    public void onGameSetChanged(Set<Long> updatedGameIds,
                                 Set<Long> newGameIds,
                                 Set<Long> removedGameIds,
                                 Set<Long> expiredGameIds,
                                 Map<Long, GameOutcome> outcomeChangedGameIds,
                                 Set<Long> startedLocalGameIds,
                                 boolean fromNewGame) {


        //reload messages if chat message received for current game
        boolean foundGameId = false;
        // Linear scan for this fragment's game among the updated ids.
        for (Long g : updatedGameIds) {
            if (g.longValue() == gameId) {
                foundGameId = true;
                break;
            }
        }

        if (foundGameId) {
            // The list is rebuilt on the chat view's queue with the view's refresh, so the rows
            // the view reads never change under it on the calling thread.
            chatView.post(new RefreshChatTask(this));
        }

        // Reacts to an outcome change for any game, not just this one. Skipped in debug mode.
        if (!ServiceLocator2.getDebugMode() && outcomeChangedGameIds.size() > 0) {
            chatView.post(new UpdateAdapterTask(this, outcomeChangedGameIds));

        }
    }

    @Override
    public void onOpponentsChanged(Map<Long, Long> gameIdsOpponents) {
        // Not used
    }

    //endregion

    private void startRefreshTimer() {
        // start a timer to check on chat status
        if (!ServiceLocator2.getDebugMode()) {
            WFGame game = ServiceLocator2.getGameManager().getGame(gameId);
            // Debug mode and pass-and-play games never poll. A missing game also skips polling.
            if (null != game && !game.isPassAndPlay()) {
                // Don't schedule this timer if one is currently active.
                if (refreshTimer == null) {
                    // This timer is cancelled in onPause, which runs before the next onResume.
                    refreshTimer = PollScheduler.getInstance().startGamePollTimer(getContext(), gameId);
                }
            }
        }
    }

    /**
     * Determines if the time gap between messages is greater than some pre-determined value.
     *
     * @param messageTime Date/time of current message.
     * @param lastMessageTime Date/time of last message.
     * @return True if the time-difference between the two specified dates exceed the pre-determined limit.
     */
    protected boolean isGapExceeded(Date messageTime, Date lastMessageTime) {
        // Strictly greater than the limit. A gap of exactly 5:00 adds no header, while 5:01 does.
        return ((messageTime.getTime() - lastMessageTime.getTime()) > MESSAGE_GAP_MS);
    }

    /**
     * Rebuilds chatItems from scratch using at most 20 messages. The first message always gets a
     * header. lastMessageTime only moves when a header is added, so the gap is measured from the
     * last header. For example, messages at 10:00, 10:03 and 10:06 give headers at 10:00 and 10:06
     * only.
     */
    private void loadMessages() {
        // Get the most recent 20 messages from the state manager
        List<WFChatMessage> messages = ServiceLocator2.getChatCenter().getMessages(gameId, 20);

        // Clear the list
        chatItems.clear();

        // Iterate over the messages and add each one to the chat list
        Date lastMessageTime = null;
        ChatMessage chatMessage = null;


        for (WFChatMessage message : messages) {

            // Should we display the date/time above the message?
            if ((lastMessageTime == null) || (isGapExceeded(message.getCreatedAt(), lastMessageTime))) {
                // Create date/time item
                ChatMessage dateItem = new ChatMessage(MessageType.DateTime, message.getCreatedAt());
                chatItems.add(dateItem);
                lastMessageTime = message.getCreatedAt();
            }

            // Every sender other than the opponent is shown as your own chat.
            if (message.getUserId() != opponentId) {
                // Create the chat message for display within chat view framework
                chatMessage = new ChatMessage(MessageType.YourChat, formatMessage(message), message.getCreatedAt());
            } else {
                // Create the chat message for display within chat view framework
                chatMessage = new ChatMessage(MessageType.TheirChat, formatMessage(message), message.getCreatedAt());
            }

            // Add to the chat display list
            chatItems.add(chatMessage);
        }
    }

    @Override
    public void refreshGameView() {
        // Let the delegate know we are finished
        if (null != getDelegate()) {
            // Via ChatActivity this opens the game activity and closes chat.
            getDelegate().onChatStopped(ChatFragment.this);
        }
    }

    @Override
    public void showGameStarted() {
        chatView.post(new ShowCreateGamePromptTask(this));
    }

    @Override
    public void onDialogPositive(int reason, String payload) {
        // Dialogs are told apart by TextKey ordinals. Any other reason falls through to the base
        // handling.
        if (reason == TextKey.ChatFragment_CreateGamePrompt.ordinal()) {
            createGamePrompt.onRematchYes();
        } else {
            super.onDialogPositive(reason, payload);
        }
    }

    @Override
    public void onDialogNegative(int reason, String payload) {
        if (reason == TextKey.ChatFragment_CreateGamePrompt.ordinal()) {
            createGamePrompt.onRematchNo();
        } else {
            super.onDialogNegative(reason, payload);
        }
    }

    protected void showCreatingGameDialog() {
        // show progress
        showDialog(WFNewAlertDialogFragment.newProgressDialog(
                getContext(),
                TextKey.ChatFragment_CreatingGame.ordinal(),
                getString(StringResourceIds.txt_creating_game)));
    }

    @Override
    public void prepareRematch() {
        showCreatingGameDialog();
    }

    @Override
    public void hideProgress() {
        dismissDialog(TextKey.ChatFragment_CreatingGame.ordinal());
    }

    @Override
    public void showError(String message) {
        // Closes the creating-game progress dialog, then posts the error display to the view's
        // queue.
        dismissDialog(TextKey.ChatFragment_CreatingGame.ordinal());
        chatView.post(new ShowErrorTask(this, message));
    }

    protected void leaveToGame() {
        // Let the delegate know we are finished
        if (null != getDelegate()) {
            getDelegate().onChatStarted(ChatFragment.this);
        }
    }

    public void loadGameData() {
        // Only valid while a current game exists, because both avatar lookups dereference
        // getCurrentGame() directly.
        myAvatar = PlayerAvatarFactory.getAvatar(getContext(),
                ServiceLocator2.getGameManager().getCurrentGame().getFirstPlayer(),
                true,
                new AvatarLoadedCallback(this));

        opponentAvatar = PlayerAvatarFactory.getAvatar(getContext(),
                ServiceLocator2.getGameManager().getCurrentGame().getSecondPlayer(),
                true,
                new OpponentAvatarLoadedCallback(this));

        // The name is empty when there is no logged-in user.
        currentUserName = null != ServiceLocator2.getSessionManager().getCurrentUser()
            ? ServiceLocator2.getSessionManager().getCurrentUser().getDisplayName()
                : "";

        opponentId = ServiceLocator2.getGameManager().isReady()
            ? ServiceLocator2.getGameManager().getCurrentGame().getSecondPlayer().getUserId()
                : -1;

        gameId = ServiceLocator2.getGameManager().isReady()
            ? ServiceLocator2.getGameManager().getCurrentGame().getGameId()
                : -1;

        // check the player id to know if it is PassAndPlay
        if (opponentId == 4L) {
            opponentName = getString(StringResourceIds.txt_player2);
        } else {
            WFUser opponentUser = ServiceLocator2.getSessionManager().getUserById(opponentId);
            if (null == opponentUser) {
                opponentName = ServiceLocator2.getDebugMode() ? "" : getString(
                        StringResourceIds.txt_unknown);
            } else {
                opponentName = opponentUser.getDisplayName();
            }
        }

        loadMessages();
        // show messages
        if (null != chatView) {
            // chatView is still null when this runs from onCreate, before onCreateView. onResume
            // refreshes the view later.
            chatView.refresh();
        }
    }

    public void showError(String message, String details) {
        showDialog(WFNewAlertDialogFragment.newInstance(
                getContext(),
                TextKey.ChatFragment_Error.ordinal(),
                message, details));
    }

    @Override
    public void onAction() {
        // only run the request process if it was not done yet
        if (!rematchRequested) {
            // The flag is set before the sound and the request, so repeated taps start only one
            // rematch. It is never reset within this fragment.
            rematchRequested = true;
            ChatConfiguration config = getConfiguration();
            if (config.rematchButtonClickSound != null) {
                ServiceLocator.getSoundPlayer().playEffect(config.rematchButtonClickSound);
            }

            ServiceLocator.getAnalytics().logEvent("game_action: create_game: rematch_yes");

            // run the request process
            startRematch();
        }
    }

    private void startRematch() {
        // show dialog
        showCreatingGameDialog();

        // create request
        ServiceLocator2.getGameManager().createRematch(ServiceLocator2.getGameManager().getCurrentGameId(), gameListener);
    }

    @Override
    public ChatConfiguration getConfiguration() {

        // Arguments win on every call. Without a "configuration" entry, the field's default or
        // last-read value is returned.
        Bundle args = getArguments();
        if (null != args && args.containsKey("configuration")) {
            configuration = args.getParcelable("configuration");
        }

        return configuration;
    }

    @Override
    public Bitmap getAvatar() {
        return myAvatar;
    }

    @Override
    public Bitmap getDefaultAvatar() {
        // Returns the opponent's avatar.
        return opponentAvatar;
    }
}
