/*
 * Holds one game's record and decides where it sits in the games list. Constructors either start a
 * new game or restore a stored one with every field given. A new game gets its first display state
 * from the matchmaking flag and from who created it. The turn, game-over and resign checks read
 * only the display state. The list comparator chains those checks with the creation or update time
 * and with four feature flags. Two nested enums turn stored integer indexes back into creation
 * types and display states.
 */
package com.meldelix.wfframework.datamodel;

import android.content.Context;
import android.text.format.DateUtils;

import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WFGame extends WFModelObject {

    public static final String LOG_TAG = WFGame.class.getSimpleName();
    /**
     * getNudgeTimestamp looks this key up in the game data JSON string, not in the custom data
     * map.
     */
    public static final String CUSTOM_DATA_KEY_NUDGE = "nudged";

    /**
     * Newest update first. A game with no update time yet (isUnstarted) counts from its creation
     * time, as the stored games are ordered.
     */
    public static final Comparator<WFGame> DESCENDING_DATE_ORDER_COMPARATOR = new Comparator<WFGame>(){
        public int compare(WFGame a, WFGame b){
            return ASCENDING_DATE_ORDER_COMPARATOR.compare(b, a);
        }};
    /**
     * Oldest update first, with the same creation time for a game not updated yet.
     */
    public static final Comparator<WFGame> ASCENDING_DATE_ORDER_COMPARATOR = new Comparator<WFGame>(){
        public int compare(WFGame a, WFGame b){
            return (a.isUnstarted() ? a.getCreatedAt() : a.getUpdatedAt()).compareTo(b.isUnstarted() ? b.getCreatedAt() : b.getUpdatedAt());
        }};
    /**
     * Each flag is read from the feature store once, when the class is initialized, so a flag
     * changed later does not affect sorting while the loaded class lives.
     */
    static boolean mGameOverOldestFirst = ServiceLocator.getFeatureStore().isFeatureEnabled("game-over-oldest-first");
    static boolean mYourTurnNewestFirst = ServiceLocator.getFeatureStore().isFeatureEnabled("your-turn-newest-first");
    static boolean mYourTurnOldestFirst = ServiceLocator.getFeatureStore().isFeatureEnabled("your-turn-oldest-first");
    static boolean mTheirTurnOldestFirst = ServiceLocator.getFeatureStore().isFeatureEnabled("their-turn-oldest-first");

    /**
     * Sorts into buckets in this order: matchmaking games, then unviewed finished games created by
     * the current user, then live games, then other finished games. Live games put your turn
     * before the rest. Within a turn bucket, games with unread chat come first, and ties go to a
     * date order chosen by the feature flags.
     */
    public static final Comparator<WFGame> LIST_DISPLAY_ORDER_COMPARATOR = new Comparator<WFGame>(){
        public int compare( WFGame a, WFGame b){
            // Lump all of the matchmaking games together and put 'em on top
            if (a.getDisplayState() == WFGameDisplayState.Matchmaking ^ b.getDisplayState() == WFGameDisplayState.Matchmaking) {
                if (a.getDisplayState() == WFGameDisplayState.Matchmaking) {
                    return -1;
                } else {
                    return 1;
                }
            }

            // The current-user lookup runs only when the game is over and unviewed, because &&
            // stops early; it then needs getCurrentUser() to return a user. A declined invite also
            // counts, since DeclinedInvite is a game-over state.
            final boolean aIsInvite = (a.isGameOver() && !a.hasViewedCurrentDisplayState() && a.getCreatedByUserId() == ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
            final boolean bIsInvite = (b.isGameOver() && !b.hasViewedCurrentDisplayState() && b.getCreatedByUserId() == ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
            // Example: a is YouWon, unviewed and created by the current user, and b is YourMove,
            // so a sorts first (-1) even though b is your turn.
            if (aIsInvite && bIsInvite) {
                final Comparator<WFGame> sortBy;
                if( mGameOverOldestFirst ) {
                    sortBy = ASCENDING_DATE_ORDER_COMPARATOR;
                } else {
                    sortBy = DESCENDING_DATE_ORDER_COMPARATOR;
                }
                return sortBy.compare(a,b);
            } else if (aIsInvite) {
                return -1;
            } else if (bIsInvite) {
                return 1;
            }

            // If neither is in the match making state, we'll bucket the remaining games by your turn/their turn/game over, and then sort those buckets by relevant preference
            final boolean aIsGameOver = a.isGameOver();
            final boolean bIsGameOver = b.isGameOver();

            // Finished games sink below every live game. This runs only after the invite rule, so
            // unviewed finished games created by the current user have already been placed above.
            if (aIsGameOver ^ bIsGameOver) {
                if (aIsGameOver) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (aIsGameOver && bIsGameOver) {
                final Comparator<WFGame> sortBy;
                if( mGameOverOldestFirst ) {
                    sortBy = ASCENDING_DATE_ORDER_COMPARATOR;
                } else {
                    sortBy = DESCENDING_DATE_ORDER_COMPARATOR;
                }
                return sortBy.compare(a,b);
            }

            final boolean aIsYourTurn = a.isYourTurn();
            final boolean bIsYourTurn = b.isYourTurn();
            // Games that are not your turn, including TheirMove, OutOfSync, Unknown and two
            // matchmaking games, sort after your-turn games.
            if (aIsYourTurn ^ bIsYourTurn) {
                if (!aIsYourTurn) {
                    return 1;
                } else {
                    return -1;
                }
            }

            // Any nonzero unread count counts as having chat, and such a game sorts ahead of one
            // with none.
            final boolean aHasChat = a.getNumberOfUnreadChatMessages() != 0;
            final boolean bHasChat = b.getNumberOfUnreadChatMessages() != 0;

            if (aHasChat ^ bHasChat) {
                if (a.getNumberOfUnreadChatMessages() == 0) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                final Comparator<WFGame> sortBy;
                // Both games share the same turn flag here because the XOR check above returned
                // for any mismatch, so testing a alone is enough.
                if (a.isYourTurn()) {
                    // Newest-first wins when both your-turn flags are set; with neither set,
                    // your-turn games still go oldest first.
                    if( mYourTurnNewestFirst ) {
                        sortBy = DESCENDING_DATE_ORDER_COMPARATOR;
                    } else if( mYourTurnOldestFirst ) {
                        sortBy = ASCENDING_DATE_ORDER_COMPARATOR;
                    } else {
                        sortBy = ASCENDING_DATE_ORDER_COMPARATOR;
                    }
                } else {
                    // Their-turn games default to newest first unless the oldest-first flag is on.
                    if( mTheirTurnOldestFirst ) {
                        sortBy = ASCENDING_DATE_ORDER_COMPARATOR;
                    } else {
                        sortBy = DESCENDING_DATE_ORDER_COMPARATOR;
                    }
                }
                return sortBy.compare(a,b);
            }
        }
    };

    /**
     * A negative id marks an offline game (see isOfflineGame), and getServerId returns this value.
     */
    private final long mGameId;
    private final Date mCreatedAt;
    private final long mCreatedByUserId;

    private final long mOpponentId;
    private final String mOpponentName;

    private final WFGameDisplayState mDisplayState;
    private final int mNumNudgesSentSinceDisplayStateChange;
    private final int mNumUnviewedNudges;

    /**
     * Together with the created-by check, this flag marks a finished game for the top "invite"
     * bucket in the list order.
     */
    private final boolean mCurrentDisplayStateViewed;

    private final String mDisplayString;
    private final int mNumberOfUnreadChatMessages;
    private final Date mUpdatedAt;

    /**
     * mIsMatchMaking can be true only through the new-game constructor; restored games always get
     * false, and a matchmaking state then shows only through mDisplayState.
     */
    private final boolean mWasMatchMaking;
    private final boolean mIsMatchMaking;

    private final boolean mAcceptedInvite;

    private final long mRandomSeed;
    /**
     * JSON text that getNudgeTimestamp parses; null or empty means no nudge time.
     */
    private final String mGameData;
    /**
     * Stored as the caller's map reference, not copied.
     */
    private final Map<String, String> mCustomData;

    /**
     * Every field is zero, false or null. A null display state makes every state check
     * (isYourTurn, isGameOver and the rest) return false.
     */
    public WFGame() {
        mGameId = 0;
        mCreatedAt = null;
        mCreatedByUserId = 0;
        mOpponentId = 0;
        mOpponentName = null;
        mDisplayState = null;
        mNumNudgesSentSinceDisplayStateChange = 0;
        mCurrentDisplayStateViewed = false;
        mDisplayString = null;
        mNumberOfUnreadChatMessages = 0;
        mUpdatedAt = null;
        mWasMatchMaking = false;
        mIsMatchMaking = false;
        mAcceptedInvite = false;
        mRandomSeed = 0;
        mGameData = null;
        mCustomData = null;
        mNumUnviewedNudges = 0;
    }

    /**
     * Builds a game that has not been played yet. It calls no super(pk), so no primary key is set
     * here. The update time stays null, so isUnstarted is true and the date comparators use the
     * creation time.
     */
    public WFGame(
            long gameId,
            Date createdAt,
            long createdByUserId,
            long opponentId,
            String opponentName,
            boolean isMatchMaking,
            boolean wasMatchMaking,
            long randomSeed,
            int nudgesSinceStateChange,
            String gameData,
            Map<String, String> customData,
            int unviewedNudges) {
        this.mGameId = gameId;
        this.mCreatedAt = createdAt;
        this.mCreatedByUserId = createdByUserId;
        this.mOpponentId = opponentId;
        this.mOpponentName = opponentName;
        this.mWasMatchMaking = wasMatchMaking;
        this.mIsMatchMaking = isMatchMaking;
        this.mRandomSeed = randomSeed;
        // Must run after the matchmaking flag, creator id and opponent id are set, because
        // getInitialGameState reads all three. Moving it earlier would make it see false and 0 and
        // always give TheirMove.
        this.mDisplayState = getInitialGameState();
        this.mNumNudgesSentSinceDisplayStateChange = nudgesSinceStateChange;
        this.mNumUnviewedNudges = unviewedNudges;
        this.mCurrentDisplayStateViewed = false;
        this.mDisplayString = null;
        this.mNumberOfUnreadChatMessages = 0;
        this.mUpdatedAt = null;
        this.mAcceptedInvite = false;
        this.mGameData = gameData;
        this.mCustomData = customData;
    }

    /**
     * Fills in zero nudges, null game data, null custom data and zero unviewed nudges.
     */
    @Deprecated
    public WFGame(
            long gameId,
            Date createdAt,
            long createdByUserId,
            long opponentId,
            String opponentName,
            boolean isMatchMaking,
            boolean wasMatchMaking,
            long randomSeed) {
        this(gameId,
            createdAt,
            createdByUserId,
            opponentId,
            opponentName,
            isMatchMaking,
            wasMatchMaking,
            randomSeed,
            0,
            null,
            null,
            0);
    }

    /**
     * Fills in zero nudges sent, an unviewed current state and zero unviewed nudges, then passes
     * everything to the full restoring constructor.
     */
    @Deprecated
    public WFGame(int pk,
                  long gameId,
                  Date createdAt,
                  Date updatedAt,
                  long createdByUserId,
                  long opponentId,
                  String opponentName,
                  WFGameDisplayState displayState,
                  String displayString,
                  int numberOfUnreadChatMessages,
                  boolean wasMatchMaking,
                  long randomSeed,
                  boolean acceptedInvite,
                  String gameData,
                  Map<String, String> customData) {
        this(pk,
                gameId,
                createdAt,
                updatedAt,
                createdByUserId,
                opponentId,
                opponentName,
                displayState,
                0,  // Nudges sent
                false,  // Current Display State viewed
                displayString,
                numberOfUnreadChatMessages,
                wasMatchMaking,
                randomSeed,
                acceptedInvite,
                gameData,
                customData,
                0); // Unviewed nudges
    }

    /**
     * Restores a stored game with its primary key and every field given. The display state is
     * taken as passed, not derived.
     */
    public WFGame(int pk,
            long gameId,
            Date createdAt,
            Date updatedAt,
            long createdByUserId,
            long opponentId,
            String opponentName,
            WFGameDisplayState displayState,
            int numNudgesSentSinceDisplayStateChange,
            boolean currentDisplayStateViewed,
            String displayString,
            int numberOfUnreadChatMessages,
            boolean wasMatchMaking,
            long randomSeed,
            boolean acceptedInvite,
            String gameData,
            Map<String, String> customData,
            int unviewedNudges) {

        super(pk);

        this.mGameId = gameId;
        this.mCreatedAt = createdAt;
        this.mUpdatedAt = updatedAt;
        this.mCreatedByUserId = createdByUserId;
        this.mOpponentId = opponentId;
        this.mOpponentName = opponentName;
        this.mDisplayState = displayState;
        this.mNumNudgesSentSinceDisplayStateChange = numNudgesSentSinceDisplayStateChange;
        this.mNumUnviewedNudges = unviewedNudges;
        this.mCurrentDisplayStateViewed = currentDisplayStateViewed;
        this.mDisplayString = displayString;
        this.mNumberOfUnreadChatMessages = numberOfUnreadChatMessages;
        this.mWasMatchMaking = wasMatchMaking;
        this.mIsMatchMaking = false;
        this.mRandomSeed = randomSeed;
        this.mAcceptedInvite = acceptedInvite;
        this.mGameData = gameData;
        this.mCustomData = customData;
    }

    /**
     * Chains through the fifteen-argument constructor with null game data and null custom data,
     * and so picks up its nudge and viewed defaults too.
     */
    @Deprecated
    public WFGame(int pk,
            long gameId,
            Date createdAt,
            Date updatedAt,
            long createdByUserId,
            long opponentId,
            String opponentName,
            WFGameDisplayState displayState,
            String displayString,
            int numberOfUnreadChatMessages,
            boolean wasMatchMaking,
            long randomSeed,
            boolean acceptedInvite) {

        this(pk, gameId, createdAt, updatedAt, createdByUserId, opponentId, opponentName, displayState,
                displayString, numberOfUnreadChatMessages, wasMatchMaking, randomSeed, acceptedInvite,
                null, null);
    }

    public long getGameId() {
        return this.mGameId;
    }

    public Date getCreatedAt() {
        return this.mCreatedAt;
    }

    public long getCreatedByUserId() {
        return this.mCreatedByUserId;
    }

    public Date getUpdatedAt() {
        return this.mUpdatedAt;
    }

    /**
     * A null update time marks a game with no moves; the date comparators take its creation time.
     */
    public boolean isUnstarted() {
        return this.mUpdatedAt == null;
    }

    public long getOpponentId() {
        return this.mOpponentId;
    }

    public WFGameDisplayState getDisplayState() {
        return this.mDisplayState;
    }

    public boolean hasViewedCurrentDisplayState() {
        return this.mCurrentDisplayStateViewed;
    }

    public int getNumNudgesSentSinceDisplayStateChange() {
        return this.mNumNudgesSentSinceDisplayStateChange;
    }

    public int getNumUnviewedNudges() {
        return this.mNumUnviewedNudges;
    }

    public String getOpponentName() {
        return this.mOpponentName;
    }

    public boolean wasMatchMaking() {
        return this.mWasMatchMaking;
    }

    public String getDisplayString() {
        return this.mDisplayString;
    }

    public boolean isPassAndPlay() {
        // Pass-and-play games use a fixed opponent id
        return mOpponentId == 4L;
    }

    public boolean isDeclinedByOpponent() {
        // Only a DeclinedInvite game splits here: if the opponent id differs from the creator id,
        // the opponent declined; if they match, isDeclinedByYou is true instead.
        return mDisplayState == WFGameDisplayState.DeclinedInvite && mOpponentId != mCreatedByUserId;
    }

    public boolean isDeclinedByYou() {
        return mDisplayState == WFGameDisplayState.DeclinedInvite && mOpponentId == mCreatedByUserId;
    }

    public boolean isMatchMaking() {
        return mIsMatchMaking;
    }

    public long getRandomSeed() {
        return this.mRandomSeed;
    }

    public int getNumberOfUnreadChatMessages() {
        return this.mNumberOfUnreadChatMessages;
    }



    public boolean isYourTurn() {
        return getDisplayState() == WFGameDisplayState.YourMove;
    }

    public boolean isTheirTurn() {
        return getDisplayState() == WFGameDisplayState.TheirMove;
    }

    public boolean isGameOver() {
        // Seven states end a game, Hidden and DeclinedInvite among them. Unknown, Matchmaking,
        // YourMove, TheirMove, OutOfSync and a null state all return false.
        return getDisplayState() == WFGameDisplayState.TheyWon ||
               getDisplayState() == WFGameDisplayState.YouWon ||
               getDisplayState() == WFGameDisplayState.Draw ||
               getDisplayState() == WFGameDisplayState.DeclinedInvite ||
               getDisplayState() == WFGameDisplayState.Hidden ||
               getDisplayState() == WFGameDisplayState.TheyResigned ||
               getDisplayState() == WFGameDisplayState.YouResigned;
    }

    public boolean wasResigned() {
        return getDisplayState() == WFGameDisplayState.TheyResigned ||
               getDisplayState() == WFGameDisplayState.YouResigned;
    }

    public boolean isGameOutOfSync() {
        return getDisplayState() == WFGameDisplayState.OutOfSync;
    }

    public WFGameDisplayState getInitialGameState() {
        // Only the new-game constructor uses this to seed the display state. Matchmaking takes
        // priority over the turn rule.
        return isMatchMaking() ? WFGameDisplayState.Matchmaking : getInitialTurnState();
    }

    public WFGameDisplayState getInitialTurnState() {
        // If the creator id equals the opponent id, the opponent moves first (TheirMove);
        // otherwise YourMove.
        return ( (getCreatedByUserId() == getOpponentId() ) ? WFGameDisplayState.TheirMove : WFGameDisplayState.YourMove );
    }

    public boolean isOfflineGame() {
        // The assumption here is that no one ever has a negative ID.
        return mGameId < 0;
    }

    public boolean isAcceptedInvite() {
        return mAcceptedInvite;
    }

    @Override
    public long getServerId() {
        return mGameId;
    }

    /**
     * @return the last time the server said we were nudged
     */
    public Date getNudgeTimestamp() {
        Date nudgeDate = null;
        // Null or empty game data skips parsing and returns null.
        if( getGameData() != null && getGameData().length() != 0 ) {
            try {
                JSONObject gameData = new JSONObject(getGameData());
                if( gameData.has(CUSTOM_DATA_KEY_NUDGE ) ) {
                    // The value is read as a string and parsed as seconds since the epoch. For
                    // example, "1500" gives 1,500,000 ms.
                    final long timeInSeconds = Long.valueOf(gameData.getString(CUSTOM_DATA_KEY_NUDGE));
                    nudgeDate = new Date(timeInSeconds * DateUtils.SECOND_IN_MILLIS);
                }
            } catch( JSONException e)
            {
            }
        }
        return nudgeDate;
    }

    public Map<String,String> getCustomData() {
        return mCustomData;
    }

    public String getGameData() {
        return mGameData;
    }


    /**
     * Builds a relative "time ago" label from the update time, using the largest whole unit
     * reached.
     */
    public String lastMoveToString(final Context context)
    {
        final long updateMillis;
        final Date updatedAtDate = this.getUpdatedAt();
        if( updatedAtDate != null )
        {
            updateMillis = updatedAtDate.getTime();
        }
        else
        {
            // With no update time the reference point is the epoch. The delta is then the whole
            // current time, which gives the days label.
            updateMillis = 0L;
        }

        // Current wall-clock time minus the update time. A future update time makes this zero or
        // negative.
        final long deltaMillis = Calendar.getInstance().getTimeInMillis() - updateMillis;

        String theString = context.getString(StringResourceIds.txt_time_moments);

        // A delta of zero or less keeps the "moments" text.
        if( deltaMillis > 0 )
        {
            // Each unit is truncated from the one below. For example, 7,250,000 ms is 7250 s,
            // which is 120 min, 2 h and 0 days, so the hours text gets 2 and "s".
            final int secondsElapsed = (int) (deltaMillis / DateUtils.SECOND_IN_MILLIS);
            final int minutesElapsed = secondsElapsed / 60;
            final int hoursElapsed = minutesElapsed / 60;
            final int daysElapsed = hoursElapsed / 24;

            if( daysElapsed >= 1 )
            {
                // The second format argument is the plural suffix: empty for exactly 1, "s"
                // otherwise.
                theString = context.getString(StringResourceIds.txt_time_days_ago_2, daysElapsed, ( daysElapsed == 1 ) ? "" : "s");
            }
            else if( hoursElapsed >= 1)
            {
                theString = context.getString(StringResourceIds.txt_time_hours_ago_2, hoursElapsed, ( hoursElapsed == 1) ? "" : "s");
            }
            else if( minutesElapsed >= 1 )
            {
                theString = context.getString(StringResourceIds.txt_time_minutes_ago_2, minutesElapsed, ( minutesElapsed == 1) ? "" : "s");
            }
            else if( secondsElapsed >= 1 )
            {
                // A delta under 1000 ms gives 0 seconds and falls through every branch, so it also
                // keeps the "moments" text.
                theString = context.getString(StringResourceIds.txt_time_seconds_ago_2, secondsElapsed, ( secondsElapsed == 1 ) ? "" : "s");
            }
        }

        return theString;
    }

    @Override
    public String toString() {
        // One "label = value" line per field under a "GAME" heading, for debugging. Null fields
        // print as "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("GAME").append("\n");
        sb.append("PK = ").append(this.getPrimaryKey()).append("\n");
        sb.append("ID = ").append(this.mGameId).append("\n");
        sb.append("Created At = ").append(this.mCreatedAt).append("\n");
        sb.append("Updated At = ").append(this.mUpdatedAt).append("\n");
        sb.append("Created By User Id = ").append(this.mCreatedByUserId).append("\n");
        sb.append("Opponent Id = ").append(this.mOpponentId).append("\n");
        sb.append("Opponent Name = ").append(this.mOpponentName).append("\n");
        sb.append("Display State = ").append(this.mDisplayState).append("\n");
        sb.append("Nudges sent since display state changed = ").append(this.mNumNudgesSentSinceDisplayStateChange).append("\n");
        sb.append("Current Display State Viewed = ").append(this.mCurrentDisplayStateViewed).append("\n");
        sb.append("Display String = ").append(this.mDisplayString).append("\n");
        sb.append("Unread Chats = ").append(this.mNumberOfUnreadChatMessages).append("\n");
        sb.append("Was Match Making = ").append(this.mWasMatchMaking).append("\n");
        sb.append("Random Seed = ").append(this.mRandomSeed).append("\n");
        sb.append("Accepted Invite = ").append(this.mAcceptedInvite).append("\n");
        sb.append("Game Data = ").append(this.mGameData).append("\n");
        sb.append("Custom Data = ").append(this.mCustomData).append("\n");
        sb.append("Unviewed Nudges = ").append(this.mNumUnviewedNudges).append("\n");

        return sb.toString();
    }

    /**
     * Each creation type pairs a stored integer index with a tracking string.
     */
    public enum WFGameCreationType {
        Unknown( 0, "unknown" ),
        ContactList( 1, "AddressBook" ),
        Facebook ( 2, "Facebook"),
        PassAndPlay (3, "PassAndPlay"),
        Random (4, "Matchmaking"),
        Rematch (5, "Rematch"),
        UserName (6, "UserName"),
        SuggestedFriend (7, "Suggested"),
        ServerType (8, "Server"),
        LapsedUser (9, "reactExp2"),
        RecentOpponent (10, "RecentOpponent");
        private int mIndex;
        private String mZTrackString;

        /**
         * Does a linear scan over all constants and returns null, not Unknown, when no index
         * matches.
         */
        public static WFGameCreationType valueByIndex( int aIndex )
        {
            for(WFGameCreationType theType : WFGameCreationType.values())
            {
                if(theType.index() == aIndex){ return theType; }
            }
            return null;
        }

        private WFGameCreationType(int aIndex, String aZtrackString)
        {
            mIndex = aIndex;
            mZTrackString = aZtrackString;
        }

        public int index()
        {
            return mIndex;
        }
        public String zTrackString()
        {
            return mZTrackString;
        }
        /**
         * Enum constants are single shared instances, so this changes the tracking string for
         * every user of that constant in the process.
         */
        public void setZTrackString(String aValue)
        {
            mZTrackString = aValue;
        }
    }

    /**
     * Indexes 0 to 11 are the stored form of a display state; valueByIndex maps them back.
     */
    public enum WFGameDisplayState {
        Unknown( 0 ),
        Matchmaking( 1 ),
        YourMove ( 2 ),
        TheirMove ( 3 ),
        YouWon ( 4 ),
        TheyWon ( 5 ),
        DeclinedInvite  ( 6 ),
        Draw ( 7 ),
        OutOfSync( 8 ),
        Hidden( 9 ),
        YouResigned( 10 ),
        TheyResigned( 11 );
        private int mIndex;

        /**
         * An index with no match, such as 12, gives null rather than Unknown. Callers that switch
         * on the result must handle null.
         */
        public static WFGameDisplayState valueByIndex( int aIndex )
        {
            for(WFGameDisplayState theState : WFGameDisplayState.values())
            {
                if(theState.index() == aIndex){ return theState; }
            }
            return null;
        }

        private WFGameDisplayState(int aIndex)
        {
            mIndex = aIndex;
        }

        public int index()
        {
            return mIndex;
        }
    }
}
