/*
 * Holds the client-side state of one two-player word-guessing game and keeps it in step with the
 * local database and the server. Server data arrives through parser, parseMove, parseChatMessage
 * and parseUser, which fill fields and buffers that parseComplete then applies in server-id order,
 * flagging the game out of sync when a move index skips. Local moves go through makePendingMove
 * and then submitPendingMove, which stores the move in mSendingMove and sends it with
 * WordGameHandler as the reply target; a successful reply calls connection, which appends the move
 * to mMoves. Turn, win and status text are derived from mMoves, mLastLocalMove, mDisplayState and
 * move counts read back from the Move table.
 */
package com.meldelix.hanging.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldelix.gwf.AlphaNumericParser;
import com.meldelix.gwf.Assertion;
import com.meldelix.gwf.ChatMessage;
import com.meldelix.gwf.DatabaseConstants;
import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.DatabaseMember;
import com.meldelix.gwf.DateTimeHelper;
import com.meldelix.gwf.FacebookHelper;
import com.meldelix.gwf.LogManager;
import com.meldelix.hanging.MersenneTwister;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.XmlConstants;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.Constants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class WordGame implements Constants, XmlConstants, DatabaseConstants {

    /**
     * Move whose send is in flight; while it is non-null canMakeMove returns false, and connection
     * clears it after a successful reply.
     */
    public WordMove mSendingMove;
    /**
     * Newest move appended to mMoves; the game-over, win, draw and resign checks read only this
     * move, and parseComplete applies only server moves with a larger server id than this one.
     */
    public WordMove mLastLocalMove;
    public WordMove mLastHighlightedMove = null;
    public long mLastMoveDate;
    /**
     * Largest server move id applied so far, -1 until a move is parsed or a stored value is
     * loaded; parseComplete uses -1 to decide whether to load the stored row.
     */
    public long mLastServerMoveId;
    private long mLastChatMessageId;
    private long mLastReadChatId;
    public long mCreatedAt;
    /**
     * Name shown by opponentName when no opponent user is known; a stored text of "null" is read
     * back as no name.
     */
    private String mInviteeName;
    public int mServerId;
    public boolean mIsOOS;
    public boolean mIsSuperOOS;
    /**
     * One of the DS constants; isGameOver, didWin, didLose and didDraw fall back to it when no
     * moves are loaded.
     */
    public int mDisplayState;
    public int mCreatedByUserId;
    private int mMyColor;
    /**
     * Move count reported by the server, -1 until parsed, which keeps hasValidMoveCount false.
     */
    private int mServerMoveCount;
    /**
     * Key of the Game row, -1 until saveToDatabase or getGamesPrimaryKey supplies one; moves copy
     * it into their gamePrimaryKey when saved, and every Move query filters on it.
     */
    public int mPrimaryKey;
    public double mClientVersion;
    /**
     * Applied moves in order; each move's mMoveIndex is expected to equal its position, which
     * hydrate logs and parseComplete enforces through attemptResyncIf.
     */
    public ArrayList<WordMove> mMoves;
    private MersenneTwister mRandomGenerator;
    /**
     * Seed parsed from the server and persisted; hydrate reseeds mRandomGenerator with it before
     * replaying moves.
     */
    private int mRandomSeed;

    public static final int GS_AWAITING_MOVE = 0;
    public static final int GS_SENDING_MOVE = 1;
    public static final int GS_RETRIEVING_MOVES = 2;

    /**
     * Seven persisted slot values, all -1 after init; this class only stores, saves and loads
     * them.
     */
    public int mRackSlot0;
    public int mRackSlot1;
    public int mRackSlot2;
    public int mRackSlot3;
    public int mRackSlot4;
    public int mRackSlot5;
    public int mRackSlot6;
    
    /**
     * Counter advanced by internalMakeMoveWordGame; isUsersTurn gives the creator the turn when it
     * is even.
     */
    public int mTurn;
    /**
     * Filled by setupWordPlayers with two entries: index 0 is the creator, index 1 the other
     * player.
     */
    public ArrayList<WordUser> mPlayerList;
    public long mOpponentFbUid;

    public String mLastWordPlayed;
    public boolean mLastMoveWasAWord;
    public int mOpponentServerId;
    public WordUser mOpponent;
    private boolean mNeedToDisplayMatchmakingPopup;
    private boolean mAcceptedInvite;
    private boolean mCanPushBackKey = true;
    /**
     * Buffers filled by parseMove and parseChatMessage while a server response is read;
     * parseComplete consumes, clears and nulls them.
     */
    private ArrayList<WordMove> mParsingMoves;
    private ArrayList<ChatMessage> mParsingChatMessages;
    /**
     * Scratch values used only inside parseUser and reset to null and 0 before it returns.
     */
    private String mUserName;
    private int mUserId;

    /**
     * Set at the end of hydrate so stored moves are replayed once per instance; hasValidMoveCount
     * also requires it.
     */
    private boolean mHasLoadedMoves;
    
    /**
     * Newest and second-newest stored moves by server id, read from the Move table by
     * getLastMoveMade and getSecondLastMoveMade for status text and replay checks.
     */
    public WordMove mLastMoveMade;
    public WordMove mSecondLastMoveMade;
    /**
     * Move built by makePendingMove and consumed by submitPendingMove, which sets it back to null.
     */
    public WordMove mPendingMove;

    /**
     * Set by parseComplete when the game is seen in matchmaking and reset to false by
     * loadFromDatabaseRow; it disables decline and invite-wait checks.
     */
    private boolean mCameFromMatchmaking;
    /**
     * Display list created by organizeChatMessages; loadChatMessages and updateLastReadChatId
     * dereference it, so it must exist first.
     */
    private ArrayList<ChatMessage> mChatMessages;
    public int mNumUnreadChats;
    /**
     * Label used in stats event names and returned by gameTypeString.
     */
    public static String HANGING_GAME_STRING = "HangGame";

    /**
     * Cleared by parser for each field and set by parseComplete whenever it applies a server move.
     */
    boolean actuallyChangedShit;

    /**
     * Held weakly so the game does not keep the fragment alive; getHangingFragment returns null
     * once it has been collected or was never set.
     */
    private WeakReference<HangingFragment> mHangingFragment = null;
    private static String LOG_TAG = "wwf_wordgame";
    /**
     * Connection created by submitPendingMove for the current send; connection asserts that the
     * reply belongs to it.
     */
    private ServerConnection mSendConnection;

    /**
     * Sent with each move by submitPendingMove and persisted with the game row.
     */
    public int mLastScoreValue;

    /**
     * Holds one of sNeverResynced, sFlaggedToResync or sAttemptedResync; attemptResyncIf moves it
     * from never to flagged.
     */
    private int mOOSResyncStatus;
    /**
     * Set by resignGame to the player whose turn it is not; checkToSendGameOverMove sends it once
     * mWordGameOver is set.
     */
    public int mWinningUserId;
    
    public boolean mWordGameOver;

    /**
     * Values for mOOSResyncStatus.
     */
    public static final int sNeverResynced = 0;
    public static final int sFlaggedToResync = 1;
    public static final int sAttemptedResync = 2;

    public boolean mIsBeingObserved;

    /**
     * Persisted flag, true after init; attemptResyncIf turns it off for games that go out of sync.
     */
    public boolean mShowInDeleteList;

    private ArrayList<Integer> mObservers;

    public ArrayList<String> mValidWords;
    public ArrayList<String> mInvalidWords;

    /**
     * Values for mDisplayState, persisted in the displayState column and recomputed by
     * updateDisplayState.
     */
    public static final int DSUnknown = 0;
    public static final int DSMatchmaking = 1;
    public static final int DSYourMove = 2;
    public static final int DSTheirMove = 3;
    public static final int DSYouWon = 4;
    public static final int DSTheyWon = 5;
    public static final int DSDeclinedInvite = 6;
    public static final int DSDraw = 7;
    public static final int DSGameOOS = 8;
    public static final int DSHidden = 9;

    public static final int INVALID = 0;
    public static final int BLACK = 1;
    public static final int WHITE = 2;

    public static final int MRInvalidPlacement = 0;
    public static final int MRInvalidWord = 1;
    public static final int MRValidMove = 2;

    // No Moves
    public static final int MINoMoves = 0;
    // Current move
    public static final int MICurrentMove = -1;


    /**
     * Delegates to init, which sets the -1 sentinels and creates the empty lists.
     */
    public WordGame()
    {
        init();
    }

    /**
     * Re-enables the back key that submitPendingMove blocks while a move is in flight; the handler
     * does the same on failure replies.
     */
    public void allowPushingOfBackKey() {
    	this.mCanPushBackKey = true;
    }
    
    /**
     * Resets identity and sync fields to -1, false or INVALID so unset values can be told from
     * server data, creates empty move, player and word lists, and fixes the client version instead
     * of reading it. It does not touch mHasLoadedMoves, mTurn or chat state.
     */
    public void init()
    {
        double OLD_CLIENT_VERSION = 4.04f;
        LogManager.add("Game " + this + " init");

        this.mPlayerList = new ArrayList<WordUser>();
        this.mShowInDeleteList = true;
        this.mMyColor = INVALID;

        this.mSendingMove = null;
        this.mLastLocalMove = null;
        this.mLastServerMoveId = -1;
        this.mCreatedByUserId = -1;
        this.mLastChatMessageId = -1;
        this.mIsOOS = false;
        this.mIsSuperOOS = false;
        this.mOOSResyncStatus = sNeverResynced;
        this.mDisplayState = DSUnknown;
        this.mServerMoveCount = -1;
        this.mPrimaryKey = -1;

        // fixed client version
        this.mClientVersion = OLD_CLIENT_VERSION;

        this.mRackSlot0 = -1;
        this.mRackSlot1 = -1;
        this.mRackSlot2 = -1;
        this.mRackSlot3 = -1;
        this.mRackSlot4 = -1;
        this.mRackSlot5 = -1;
        this.mRackSlot6 = -1;

        this.mMoves = new ArrayList<WordMove>();
        this.mRandomGenerator = new MersenneTwister();
        this.mParsingChatMessages = null;
        
        mValidWords = new ArrayList<String>();
        mInvalidWords = new ArrayList<String>();
    }
    
    /**
     * Reads both moves from the Move table; getSecondLastMoveMade excludes mLastMoveMade's server
     * id and does nothing when it is null, so the two calls must run in this order. Example of the
     * swap: server ids 50 and 51 carrying move indexes 7 and 6 leave index 7 in mLastMoveMade.
     */
    public void getMovesForStatusMessage()
    {
        getLastMoveMade();

        getSecondLastMoveMade();

        // keep the move with the higher move index in mLastMoveMade
        if (mLastMoveMade != null &&
            mSecondLastMoveMade != null &&
            mLastMoveMade.mMoveIndex < mSecondLastMoveMade.mMoveIndex) {

            WordMove temp = mLastMoveMade;
            mLastMoveMade = mSecondLastMoveMade;
            mSecondLastMoveMade = temp;
        }
    }
    
    /**
     * List form with no context: isReplayPending then returns false, so replay texts never appear.
     */
    public String getMoveMessage(Context context) 
    {
    	return getMoveMessage(context, false);
    }
    
    /**
     * Singular only for exactly 1; both 0 and 2 give " strikes left!".
     */
    private String getStrikesLeft(int number) 
    {
        return (number == 1) ? " strike left!" : " strikes left!";
    }
    
    /**
     * Returns the upper-cased text before the first "||". For "cat||x" it gives "CAT"; text that
     * starts with "||" or has no "||" gives the empty string, because idx must be above 0.
     */
    private String getWord(String guess) 
    {
        int idx = guess.indexOf("||");
        if (idx > 0) 
        {
            return guess.substring(0, idx).toUpperCase();
        }
        return "";
    }
    
    /**
     * Gets the move status message to display in the list
     * @return The status message
     */
    public String getMoveMessage(Context mContext, boolean aIsNotification) 
    {
        // mLastMoveMade and mSecondLastMoveMade must be loaded first, as buildStatusLabel does
        // through getMovesForStatusMessage. Returns empty text when the last move or the opponent
        // is missing; with aIsNotification true, branches without notification text return null,
        // which callers must handle.
        if (mLastMoveMade == null || mOpponent == null) {
            return "";
        }
        // The display-name form depends on whether the opponent is a Facebook app friend.
        String currentUserName = CurrentUser.mCurrentUser.getDisplayName(isFacebookGame());
        String opponentName = opponentName();
        if (opponentName == null) {
            opponentName = "opponent";
        }
        
        // Turn comes from the database move count rather than mTurn, so this runs a query on the
        // Move table.
        boolean isMyTurn = isUsersTurnGL(CurrentUser.mCurrentUser);

        // TODO: string externalization
        if (mLastMoveMade.x1 == 103) 
        {
            if (isMyTurn) 
            {
                if (mLastMoveMade.y1 != 0) 
                {
                    return aIsNotification ? null : currentUserName + " solved: " + getWord(mLastMoveMade.mText) + " with " + mLastMoveMade.y1 + getStrikesLeft(mLastMoveMade.y1);
                }
                else {
                    return aIsNotification ? null : currentUserName + " failed to solve: " + getWord(mLastMoveMade.mText);
                }
            }
            else 
            {
                // For the other player's attempt, an unwatched replay takes precedence over the
                // result, and this text is returned even in notification mode.
                if (!isPassAndPlay()  && isReplayPending(mContext))  {
                    return opponentName + "'s solve attempt of " + getWord(mLastMoveMade.mText) + " is ready to view";
                }
                else if (mLastMoveMade.y1 != 0) 
                {
                    return aIsNotification ? null : opponentName + " solved: " + getWord(mLastMoveMade.mText) + " with " + mLastMoveMade.y1 + getStrikesLeft(mLastMoveMade.y1);
                }
                else {
                    return aIsNotification ? null : opponentName + " failed to solve: " + getWord(mLastMoveMade.mText);
                } 
            }
        }
        else if (mLastMoveMade.x1 == 102)
        {
            if (isMyTurn) 
            {
                if (! isPassAndPlay() && isReplayPending(mContext) && mSecondLastMoveMade != null) {
                    return  aIsNotification ? "Your move with " + opponentName : opponentName + "'s solve attempt of " + getWord(mSecondLastMoveMade.mText) + " is ready to view";
                }
                else if (! isPassAndPlay() && mSecondLastMoveMade != null) 
                {
                    if (mSecondLastMoveMade.y1 != 0) {
                        return aIsNotification ?  "Your move with " + opponentName : opponentName + " solved: " + getWord(mSecondLastMoveMade.mText) + " with " + mSecondLastMoveMade.y1 + getStrikesLeft(mSecondLastMoveMade.y1);
                    }
                    else {
                        return aIsNotification ? "Your move with " + opponentName : opponentName + " failed to solve: " + getWord(mSecondLastMoveMade.mText);
                    }
                }
                else {
                    return aIsNotification ? "Your move with " + opponentName : "Waiting on " + currentUserName + " to solve the word";
                }
            }
            else if (isPassAndPlay()) {
                return "Waiting on " + opponentName + " to solve the word";
            }
            else {
            	// Outside pass-and-play the waiting text includes the last move's text in upper
            	// case.
            	return "Waiting on " + opponentName + " to solve: " + mLastMoveMade.mText.toUpperCase();
            }
        }
        else if(mDisplayState == 4)
        {
            if (mLastMoveMade.x1 == 103) 
            {
                return aIsNotification ? "Your move with " + opponentName : opponentName + "'s solve attempt of " + getWord(mLastMoveMade.mText) + " is ready to view";
            }
            else if (mSecondLastMoveMade != null && mSecondLastMoveMade.x1 == 103) 
            {
                return aIsNotification ? "Your move with " + opponentName : opponentName + "'s solve attempt of " + getWord(mSecondLastMoveMade.mText) + " is ready to view";
            }
        }
        return "";
    }
    
    /**
     * Loads the move with the largest serverID for this game into mLastMoveMade. With no matching
     * row the field keeps its previous value; with several rows the last one read wins.
     */
    public void getLastMoveMade()
    {
        String whereClause = "gamePrimaryKey = " + mPrimaryKey + " and serverID = (SELECT MAX(serverID) FROM Move WHERE gamePrimaryKey = " + mPrimaryKey + ")";
        // Every database read here follows acquire, open, query, close cursor, close database,
        // release, passing the same tag to acquire and release.
        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - getMoveByLastId");
        DatabaseHelper.openDatabase();

        Cursor row = DatabaseHelper.getMoves(whereClause);
        if (row != null) 
        {
            for (; row.moveToNext();) 
            {
                WordMove aM = new WordMove();
                aM.init();

                aM.loadFromDatabaseRow(row);
                mLastMoveMade = aM;
            }
            row.close();
        }
        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - getMoveByLastId");
    }
    
    public void getSecondLastMoveMade()
    {
        // get the newest move other than the last move made
        
        if(mLastMoveMade != null)
        {
            // Excluding the last move's server id makes the subquery pick the next largest id;
            // with no such row mSecondLastMoveMade keeps its previous value.
            String whereClause = "gamePrimaryKey = " + mPrimaryKey + " and serverID = (SELECT MAX(serverID) FROM Move WHERE gamePrimaryKey = " + mPrimaryKey + " AND serverID <> " + mLastMoveMade.mServerId + ")";
            DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - getMoveByLastId");
            DatabaseHelper.openDatabase();
    
            Cursor row = DatabaseHelper.getMoves(whereClause);
            if (row != null) 
            {
                for (; row.moveToNext();) 
                {
                    WordMove aM = new WordMove();
                    aM.init();
    
                    aM.loadFromDatabaseRow(row);
                    mSecondLastMoveMade = aM;
                }
                row.close();
            }
            dbHelper.closeDatabase();
            DatabaseHelper.release("WordGame - getMoveByLastId");
        }

    }
    
    /**
     * Runs only on an empty list, so repeated calls keep existing players. Player 1 is the
     * opponent when the current user created the game and the current user otherwise; with no
     * current user it keeps id -1.
     */
    public void setupWordPlayers() 
    {
        if (mPlayerList.size() == 0) 
        {
            int numPlayers = 2;

            for (int i = 0; i < numPlayers; i++) 
            {
                createPlayer();
            }

            mPlayerList.get(0).mUserId = mCreatedByUserId;

            if (CurrentUser.mCurrentUser != null) 
            {
                if (mCreatedByUserId == CurrentUser.mCurrentUser.mServerId) 
                {
                    mPlayerList.get(1).mUserId = mOpponentServerId;
                } 
                else
                {
                    mPlayerList.get(1).mUserId = CurrentUser.mCurrentUser.mServerId;
                }
            }
        }
    }

    /**
     * Always returns true; the new player's user id stays -1 until setupWordPlayers assigns one.
     */
    public boolean createPlayer() 
    {
        WordUser oP = new WordUser(-1);
        
        mPlayerList.add(oP);
        return true;
    }
    
    public int getNumberOfPlayers()
    {
        return mPlayerList.size();
    }

    /**
     * Linear search returning the first player with the id, or null when none matches.
     */
    public WordUser getWordUserWithId(int inUserId) 
    {
        WordUser result = null;

        for (WordUser p : mPlayerList) 
        {
            if (p.mUserId == inUserId) 
            {
                result = p;
                break;
            }
        }

        return result;
    }

    /**
     * In pass-and-play, when the database count says it is not the current user's turn, the move
     * is attributed to the player with id 4 instead of the move's own user; a null result keeps
     * internalMakeMoveWordGame from advancing mTurn.
     */
    public WordUser getWordUserForMove(WordMove unknown) 
    {
        WordUser oP = getWordUserWithId(unknown.mUserId);

        if (isPassAndPlay() && !isUsersTurnGL(CurrentUser.mCurrentUser)) 
        {
            oP = getWordUserWithId(4);
        }

        return oP;
    }
    
    /**
     * Uses mTurn through isUsersTurn, while getNonCurrentUserId uses the database count through
     * isUsersTurnGL; the two methods read different sources.
     */
    public WordUser getCurrentWordUser() 
    {
        int gameUserId = CurrentUser.mCurrentUser.mServerId;

        if (!isUsersTurn(CurrentUser.mCurrentUser)) 
        {
            gameUserId = mOpponentServerId;
        }

        return getWordUserWithId(gameUserId);
    }
    
    /**
     * This is the userId of whoever's turn it is NOT
     * @return The userID
     */
    public int getNonCurrentUserId() 
    {
        // On the current user's turn this is mOpponentServerId, otherwise the current user's
        // server id; resignGame records it as the winner.
        int ret = isUsersTurnGL(CurrentUser.mCurrentUser) ? mOpponentServerId: CurrentUser.mCurrentUser.mServerId;
        return ret;
    }
    
    public boolean canMakeMove() 
    {
        return canMakeMoveIgnoringTurn(false);
    }
    
    public boolean canPushBackKey()
    {
    	return mCanPushBackKey;
    }

    /**
     * Pass-and-play needs only a running game and no send in flight. Online games also need an
     * opponent name, so matchmaking games are excluded, plus the ignore flag, the current user's
     * turn by mTurn, or an opponent with id 4.
     */
    public boolean canMakeMoveIgnoringTurn(boolean ignoringTurn) 
    {
        if(isPassAndPlay()){
            return !isGameOver() && mSendingMove == null;
        }
        
        return !isGameOver() && mSendingMove == null && !isMatchmaking() && (ignoringTurn || isUsersTurn(CurrentUser.mCurrentUser) || mOpponent.mServerId == 4);
    }
    
    public int getMoveCount()
    {
        return mMoves.size();
    }
    
    /**
     * Counts stored moves whose x1 is 103 or 102; the COUNT query yields one row read into cnt,
     * and 0 is returned when the cursor is null.
     */
    public int getMoveCountFromDB() 
    {
        String whereClause = "SELECT COUNT(serverID) AS cnt FROM Move WHERE gamePrimaryKey = " + mPrimaryKey + " AND (x1 = 103 OR x1 = 102)";
        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - getMoveByLastId");
        DatabaseHelper.openDatabase();
        int cnt = 0;
        
        Cursor row = DatabaseHelper.getCursor(whereClause);
        if (row != null) {
            for (; row.moveToNext();) {
                cnt = row.getInt(row.getColumnIndex("cnt"));
            }
            row.close();
        }
        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - getMoveByLastId");
        return cnt;
    }
    
    /**
     * Logs every stored move of this game, unsorted, under the MOVE_LOG tag.
     */
    public void printMoves() 
    {
        String whereClause = "SELECT * FROM Move WHERE gamePrimaryKey = " + mPrimaryKey;
        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - printMoves");
        DatabaseHelper.openDatabase();
        
        Cursor row = DatabaseHelper.getCursor(whereClause);
        if (row != null) {
            for (; row.moveToNext();) {
                WordMove aM = new WordMove();
                aM.init();

                aM.loadFromDatabaseRow(row);
                Log.i("MOVE_LOG", aM.toString());
            }
            row.close();
        }
        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - printMoves");
        
    }
    
    /**
     * Second step of sending, after makePendingMove; it does nothing when no move is pending. The
     * pending move is saved with index mMoves.size() but not appended to mMoves, the back key is
     * blocked, and the move goes to a new ServerConnection whose reply reaches WordGameHandler.
     * The move joins mMoves only when connection runs after a successful reply.
     */
    public void submitPendingMove() 
    {
        LogManager.add("Game" + this + " submitPendingMove - pendingMove" + mPendingMove);

        if (mPendingMove == null) 
        {
            return;
        }
        mPendingMove.convertWordMoveToMove();
    	mCanPushBackKey = false;
        internalMakeMoveGame(mPendingMove, true, true, true);

        mSendConnection = new ServerConnection();
        // Set before addMove so the handler finds the in-flight move when the reply arrives.
        mSendingMove = mPendingMove;
        mPendingMove.mText = mPendingMove.mText.toLowerCase();
        mSendConnection.addMove(WordGameHandler, mPendingMove, mLastWordPlayed, mLastScoreValue);

        notifyStateChanged();
        // Cleared so a second call does nothing until makePendingMove supplies another move.
        mPendingMove = null;
    }

    /**
     * Builds a move marked with meta value 100 for this game and sends it at once through
     * makePendingMove and submitPendingMove.
     */
    public void sendGameWonMoveWithWinningUserId(int unknown) 
    {
        WordMove aMove = new WordMove();
        aMove.mGameId = this.mServerId;
        aMove.x2 = unknown; // winning user id
        aMove.setMetaMove(100);
        makePendingMove(aMove);
        submitPendingMove();
    }
    
    /**
     * Sends the winner move only when the game is flagged over, the newest local move is neither a
     * game-over nor a resign move, and the current user made that move. Returns true when it sent.
     */
    public boolean checkToSendGameOverMove() 
    {
        if (mLastLocalMove != null && mWordGameOver && !mLastLocalMove.isGameOverMove() && !mLastLocalMove.isResign() && mLastLocalMove.mUserId == CurrentUser.mCurrentUser.mServerId) 
        {
            sendGameWonMoveWithWinningUserId(mWinningUserId);
            return true;
        }

        return false;
    }

    /**
     * First step of sending, ignored while the game is out of sync. The move is applied with
     * onViewBoard true and save false, so it is neither appended nor stored, though mTurn may
     * advance; submitPendingMove must follow.
     */
    public void makePendingMove(WordMove aMove) 
    {
        LogManager.add("Game" + this + " makeMove:move" + aMove + " - move.moveIndex " + aMove.mMoveIndex + ", move.primaryKey " + aMove.mPrimaryKey + ", move.serverID " + aMove.mServerId);
        if(mIsOOS){
        	return;
        }

        aMove.mGameId = mServerId;
        // Meta moves pass this check even when canMakeMove is false.
        Assertion.softAssert(canMakeMove() || aMove.isMetaMove(), "makePendingMove", "can't make move and move isn't meta move");
        internalMakeMoveGame(aMove, true, false, true);

        notifyStateChanged();

        mPendingMove = aMove;
    }

    /**
     * isOOS is the trigger and isSuperOOS is a reason text used only in logs. The first trigger on
     * an in-sync game logs the reason, sends the log to the server, marks the game out of sync and
     * super out of sync, sets DSGameOOS, hides it from the delete list and saves. Later triggers
     * only log, and a false trigger does nothing.
     */
    public void attemptResyncIf(boolean isOOS, String isSuperOOS) 
    {
        if (isOOS) 
        {
            if(isSuperOOS == null) 
            {
                isSuperOOS = new String("None");
            }

            if (mIsOOS) 
            {
                // Games already out of sync log a stats event on every trigger, before the
                // single-transition check below.
                StatsTracker.getInstance().logEvent("GameOOS " + HANGING_GAME_STRING + " " + isSuperOOS);
            }
            if (mIsSuperOOS) 
            {
                StatsTracker.getInstance().logEvent("GameSuperOOS " + HANGING_GAME_STRING + " " + isSuperOOS);
            }

            // this will ensure this only gets called once per game!
            if (!mIsOOS && mDisplayState != DSGameOOS) 
            {
                String reason = "Game " + this + " went out of sync in Game serverID " + mServerId + ", reason " + isSuperOOS + ", primaryKey " + mPrimaryKey + ", moves.count " + mMoves.size()
                        + ", serverMoveCount " + mServerMoveCount;

                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("description", "Game went out of sync:" + reason);

                LogManager.add(reason);
                LogManager.transmitToServer("Game went out of sync");
                
                // Only a game that was never resynced moves to flagged; a flagged or attempted
                // status is kept.
                if (mOOSResyncStatus == sNeverResynced) 
                {
                    mOOSResyncStatus = sFlaggedToResync;
                }

                mIsOOS = true;
                mShowInDeleteList = false;  //by default, turn show in delete list off for all oos games
                mIsSuperOOS = true;
                mDisplayState = DSGameOOS;
                saveToDatabase();
            }
            else 
            {
                String reason = "Game " + this + " already out of sync and being ignored in Game serverID " + mServerId + ", reason " + isSuperOOS + ", primaryKey " + mPrimaryKey + ", moves.count "
                        + mMoves.size() + ", serverMoveCount " + mServerMoveCount;
                LogManager.add(reason);
            }
        }
    }

    /**
     * Parity of mTurn: the creator moves on even values, the other player on odd. Example: mTurn 3
     * with a current user who is not the creator returns true.
     */
    public boolean isUsersTurn(WordUser currUser) 
    {
        boolean ret = false;

        if (mCreatedByUserId == currUser.mServerId) 
        {
            if (mTurn % 2 == 0) 
            {
                ret = true;
            }
            else 
            {
                ret = false;
            }
        } 
        else if (mCreatedByUserId != currUser.mServerId) 
        {
            if (mTurn % 2 != 0) 
            {
                ret = true;
            }
            else 
            {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Turn from the count of stored moves with x1 of 103 or 102, so it reflects the database
     * rather than mTurn; super out-of-sync games report no one's turn.
     */
    public boolean isUsersTurnGL(WordUser currentUser) 
    {
        if (mIsSuperOOS) 
        {
            return false;
        }
        // count the solve and draw moves stored for this game
        int numMoves = getMoveCountFromDB();
        if(numMoves == 0) 
        {
        	if(isPassAndPlay())
        		return mCreatedByUserId == currentUser.mServerId;
        	
        	return mCreatedByUserId == currentUser.mServerId;
        }
        else 
        {
            // Integer halving pairs the counts: n = 1 or 2 gives 1, the other player; n = 3 or 4
            // gives 2, the creator; n = 5 gives 3, the other player again.
            int turn = (numMoves + 1) / 2;

            int myTurn = turn % 2; // 0 if it's the game creator's turn, 1 otherwise

            if( myTurn == 0) 
            {
                return mCreatedByUserId == currentUser.mServerId;
            }
            else 
            {
                return mCreatedByUserId != currentUser.mServerId;
            }
        }
    }

    /**
     * Always false for super out-of-sync, matchmaking-origin and pass-and-play games. With no
     * moves loaded and a stored DSDeclinedInvite state, a null user gives true and a given user
     * gives true only when not the creator. Otherwise the newest move in mMoves must be a decline
     * move, and for a given user it must also be their turn by the database count.
     */
    public boolean isDeclinedInviteFrom(WordUser user) 
    {
        if (mIsSuperOOS) 
        {
            return false;
        }
        if (mCameFromMatchmaking || isPassAndPlay()) 
        {
            return false;
        }
        else 
        {
            if (this.mMoves.size() == 0 && mDisplayState != DSUnknown && mDisplayState == DSDeclinedInvite) 
            {
                if(user == null)
                {
                    return true;
                }
                else
                {
                    return user.mServerId != this.mCreatedByUserId;
                }

            }
            else 
            {
                if (user == null) 
                {
                    return mMoves.size() > 0 && mMoves.get(mMoves.size() - 1).isDeclineInviteMove();
                }
                else 
                {
                    return isUsersTurnGL(user) && mMoves.size() > 0 && mMoves.get(mMoves.size() - 1).isDeclineInviteMove();
                }
            }
        }
    }
    
    public void hydrate() 
    {
        hydrate(false);
    }

    /**
     * Replays stored moves into mMoves once per instance. Rows with positive createdAt and server
     * id count as confirmed and are applied in server-id order without saving; any other row is
     * taken as the unsent local move, of which one is expected. The unsent move is deleted when
     * dropUnsentMoves is set or its index is already covered, and resent otherwise; with none, a
     * pending game-won move may be sent.
     */
    public void hydrate(boolean dropUnsentMoves) 
    {
        if (mHasLoadedMoves) 
        {
            return;
        }

        // Reseeded from the stored seed on each first load, so the generator sequence starts the
        // same way every time.
        mRandomGenerator.setSeed(mRandomSeed);

        setupWordPlayers();

        ArrayList<WordMove> movesArray = new ArrayList<WordMove>();

        String whereClause = "gamePrimaryKey = " + mPrimaryKey;
        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - hydrate");
        DatabaseHelper.openDatabase();

        Cursor row = DatabaseHelper.getMoves(whereClause);
        if (row != null) 
        {
            for (; row.moveToNext();) 
            {
                WordMove aM = new WordMove();
                aM.init();

                aM.loadFromDatabaseRow(row);
                movesArray.add(aM);

                LogManager.add("loaded move" + aM + " - move.moveIndex " + aM.mMoveIndex + ", move.primaryKey " + aM.mPrimaryKey + ", move.serverID " + aM.mServerId);
            }
            row.close();
        }
        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - hydrate");

        WordMove localMoveBeforeSaving = null;

        ArrayList<WordMove> sortedMoves = sortMoveArray(movesArray);

        for (WordMove aMove : sortedMoves) 
        {
            if (aMove.mCreatedAt > 0 && aMove.mServerId > 0) 
            {
                // The n-th confirmed move must carry index n - 1; example: the third confirmed
                // move must have index 2. A gap is only logged here, unlike parseComplete, which
                // calls attemptResyncIf.
                boolean isBuggy = (aMove.mMoveIndex != mMoves.size());

                if (isBuggy) 
                {
                	String logMessage = "Possible OOS detected!  Move index does not equal move size.";
                	logMessage += "  ServerId=" + mServerId;
                	logMessage += " move.mPrimaryKey=" + aMove.mPrimaryKey;
                	logMessage += " mMoveIndex=" + aMove.mMoveIndex;
                	logMessage += " mMoves.size()=" + mMoves.size();
                	
                	LogManager.add(logMessage);
                }
                
                internalMakeMoveGame(aMove, false, false, true);
                CurrentUser.mCurrentUser.updateWithLatestServerMoveId(aMove.mServerId);
            }
            else 
            {
                Assertion.softAssert(localMoveBeforeSaving == null, "hydrate", "we already have an unsentMove int the DB");
                localMoveBeforeSaving = aMove;
                if (dropUnsentMoves) 
                {
                    localMoveBeforeSaving.removeFromDatabase();
                    localMoveBeforeSaving = null;
                }

                LogManager.add("unsent move" + aMove + " - move.moveIndex " + aMove.mMoveIndex + ", move.primaryKey " + aMove.mPrimaryKey + ", move.serverID " + aMove.mServerId);
            }
        }

        if (localMoveBeforeSaving != null) 
        {
            // Example: with 5 confirmed moves, an unsent move with index 4 is already covered and
            // is deleted, while one with index 5 is resent.
            if (localMoveBeforeSaving.mMoveIndex < mMoves.size()) {

                LogManager.add("unsent move already sent - moves.count " + mMoves.size());

                localMoveBeforeSaving.removeFromDatabase();
            }
            else {

                makePendingMove(localMoveBeforeSaving);

                submitPendingMove();
            }
        }
        else
        {
            checkToSendGameOverMove();
        }

        mHasLoadedMoves = true;
    }

    /**
     * Returns a fixed empty element; no game state is serialized.
     */
    public String toXml() 
    {
        return "<game />";
    }
    
    /**
     * Collects server moves; parseComplete sorts, applies and clears them.
     */
    public void parseMove(WordMove inMove)
    {
        if (mParsingMoves == null) {
            mParsingMoves = new ArrayList<WordMove>();
        }

        mParsingMoves.add(inMove);
    }
    
    public void parseChatMessage(ChatMessage inMessage)
    {
        if (mParsingChatMessages == null) 
        {
            mParsingChatMessages = new ArrayList<ChatMessage>();
        }

        mParsingChatMessages.add(inMessage);
    }
    
    /**
     * Replaces the global current user only when the parsed user id differs, then saves the new
     * one.
     */
    public void parseCurrentUser(WordUser currentUser) 
    {
        if (CurrentUser.mCurrentUser.mUserId != currentUser.mUserId) {
            CurrentUser.setCurrentUser(currentUser);

            CurrentUser.mCurrentUser.saveToDatabase();
        }
    }
    
    /**
     * Caches the parsed user in LoadedUsers when its server id is positive, creating or renaming
     * the cached entry. If that user is not the current user, it becomes mOpponent when none is
     * set, and the opponent server id and Facebook uid are refreshed from mOpponent. A null user
     * only triggers the soft assertion.
     */
    public void parseUser(WordUser unknownUser) 
    {
        if (unknownUser == null) 
        {
            Assertion.softAssert(unknownUser != null, "parseUser", "user is null");
        }
        else 
        {
            mUserId = unknownUser.mServerId;
            mUserName = unknownUser.getName();

            if (mUserId > 0) {

                unknownUser = LoadedUsers.findUserByServerId(mUserId);

                if (unknownUser == null) {
                    unknownUser = new WordUser();
                    unknownUser.initWithName(mUserName, mUserId);
                    LoadedUsers.addUser(unknownUser);
                }
                else {

                    // Renames, regenerates name parts and saves only when the cached name is
                    // missing or differs.
                    if (unknownUser.getName() == null || unknownUser.getName().equals(mUserName) == false) 
                    {
                        unknownUser.setName(mUserName);
                        unknownUser.generateNameComponents();
                        unknownUser.saveToDatabase();
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            sb.append("Game: ");
            sb.append(mServerId);
            sb.append(", userID = ");
            sb.append(mUserId);
            sb.append(", currentUser.serverID = ");
            sb.append(CurrentUser.mCurrentUser != null ? CurrentUser.mCurrentUser.mServerId: 0);
            sb.append(", opponent.serverID = ");
            sb.append(mOpponent != null ? mOpponent.mServerId: 0);

            LogManager.add(sb.toString());

            if (CurrentUser.mCurrentUser != null && unknownUser != null && mUserId != CurrentUser.mCurrentUser.mServerId) 
            {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("opponent.serverID ");
                sb2.append(mOpponent == null ? 0: mOpponent.mServerId);
                sb2.append(" != userID ");
                sb2.append(mUserId);

                Assertion.softAssert(mOpponent == null || mOpponent.mServerId == mUserId, "parseUser", "opponent is not nil", sb2.toString());

                if (mOpponent == null) 
                {
                    mOpponent = unknownUser;
                }
                
                // opponent could've changed since the last time we played, update it:
                mOpponentServerId = mOpponent.mServerId;
                mOpponentFbUid = mOpponent.mFbUid;
            }

            mUserId = 0;
            mUserName = null;
        }
    }
    
    /**
     * Handles one named field of the server's game record; unknown names are ignored and nothing
     * changes while the game is out of sync. updated_at is not stored on the game but passed to
     * the current user.
     */
    public void parser(String inName, String inString) 
    {
        if (!mIsOOS) 
        {
            actuallyChangedShit = false;

            if ("id".equals(inName)) 
            {
                mServerId = AlphaNumericParser.parseInt(inString);
            }
            else if ("created_at".equals(inName)) 
            {
                mCreatedAt = DateTimeHelper.getDateFromRailsString(inString);
            }
            else if ("updated_at".equals(inName)) 
            {
                long date = DateTimeHelper.getDateFromRailsString(inString);
                if (CurrentUser.mCurrentUser != null) {
                    CurrentUser.mCurrentUser.updateWithLatestGameDate(date);
                }
            }
            else if ("created_by_user_id".equals(inName)) 
            {
                mCreatedByUserId = AlphaNumericParser.parseInt(inString);
            }
            else if ("random_seed".equals(inName)) 
            {
                mRandomSeed = AlphaNumericParser.parseInt(inString);
            }
            else if ("move_count".equals(inName)) 
            {
                mServerMoveCount = AlphaNumericParser.parseInt(inString);
            }
            else if ("client_version".equals(inName)) 
            {
                mClientVersion = Double.parseDouble(inString);
            }
        }
    }
    
    /**
     * Looks up the Game row by mServerId and returns its pk column, or -1 when there is no row.
     */
    public int getGamesPrimaryKey() 
    {
        int primaryKeyId = -1;

        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - getGamesPrimaryKey");
        DatabaseHelper.openDatabase();

        Cursor row = DatabaseHelper.getGameWithServerId(mServerId);

        if (row != null) 
        {
            row.moveToFirst();
            if(row.getCount() > 0) {
                int index = row.getColumnIndex("pk");
                primaryKeyId = row.getInt(index);
            }
            row.close();
        }

        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - getGamesPrimaryKey");

        return primaryKeyId;

    }
    
    /**
     * Overwrites this instance's fields from the first stored Game row with mServerId, if one
     * exists.
     */
    public void loadGameBasedOnServerId() 
    {
        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - loadGameBasedOnServerId");
        DatabaseHelper.openDatabase();

        Cursor row = DatabaseHelper.getGameWithServerId(mServerId);

        if (row != null) {
            if (row.moveToFirst()) {
                loadFromDatabaseRow(row);
            }
            row.close();
        }

        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - loadGameBasedOnServerId");
    }

    /**
     * Applies a finished server response. The key lookup runs first so later saves update the
     * existing row. An out-of-sync game is only saved; otherwise parsed moves are applied,
     * matchmaking flags and buffered chat messages are handled, and the game row is saved again.
     */
    public void parseComplete() 
    {
        mPrimaryKey = getGamesPrimaryKey();

        // An out-of-sync game skips move and chat handling, but its row is still saved under the
        // key found above.
        if (mDisplayState == DSGameOOS) 
        {
            saveToDatabase();
        }
        else 
        {
            if (mParsingMoves != null) 
            {
                // With nothing in memory, the game row is saved first so mPrimaryKey is valid for
                // move saves, and stored moves are replayed so mLastLocalMove and the index check
                // below see local history.
                if (mMoves.size() == 0) 
                {
                    saveToDatabase();
                    hydrate();
                }

                ArrayList<WordMove> sortedMoves = sortMoveArray(mParsingMoves);

                for (WordMove aMove : sortedMoves) 
                {
                    // Only moves newer than the last applied one are applied; older ones just
                    // update the tracked ids. Example: mLastLocalMove id 40 and parsed ids 39, 40
                    // and 41 apply only 41.
                    if (mLastLocalMove == null || aMove.mServerId > mLastLocalMove.mServerId) 
                    {
                        LogManager.add("  attempting to apply move" + aMove + " coming from server, move.moveIndex " + aMove.mMoveIndex + ", move.serverID " + aMove.mServerId + ", moves.count " + mMoves.size());

                        // A move whose index differs from mMoves.size() marks the game out of
                        // sync, yet it is still applied on the next line.
                        attemptResyncIf(aMove.mMoveIndex != mMoves.size(), "parseComplete() - the move index: " + aMove.mMoveIndex + " doesn't equal the moves.size(): " + mMoves.size());
                        
                        // Saves the move but not the game; the game row is saved at the end of
                        // parseComplete.
                        internalMakeMoveGame(aMove, false, true, false);
                        actuallyChangedShit = true;
                    }

                    CurrentUser.mCurrentUser.updateWithLatestServerMoveId(aMove.mServerId);

                    if (aMove.mServerId > mLastServerMoveId) 
                    {
                        mLastServerMoveId = aMove.mServerId;
                    }
                }

                mParsingMoves.clear();
                mParsingMoves = null;

                notifyStateChanged();
            }
            else 
            {
                // No moves in this response: if none has been tracked, the stored row is loaded
                // and may set mLastServerMoveId; a value still at -1 refreshes the display state.
                if (mLastServerMoveId == -1) 
                {
                    loadGameBasedOnServerId();
                }

                if (mLastServerMoveId == -1) 
                {
                    notifyStateChanged();
                }
            }

            // Marks a game seen in matchmaking; the popup flag is cleared again once an opponent
            // name is known.
            if (isMatchmaking()) 
            {
                mCameFromMatchmaking = true;
                mNeedToDisplayMatchmakingPopup = true;
            }
            // mCameFromMatchmaking stays true once set, so also check whether
            // the game is still in matchmaking.
            if (mNeedToDisplayMatchmakingPopup && !isMatchmaking()) 
            {
                mNeedToDisplayMatchmakingPopup = false;
            }
            // Each buffered message is stored under this game, raises the newest known chat id and
            // adds one to the unread count.
            if (mParsingChatMessages != null) 
            {
                for (ChatMessage cM: mParsingChatMessages) 
                {
                    cM.mGameId = mServerId;
                    cM.saveToDatabase();
                    
                    if(cM.mServerId > mLastChatMessageId) 
                    {
                        mLastChatMessageId = cM.mServerId;
                    }
                    
                    mNumUnreadChats++;
                    
                    CurrentUser.mCurrentUser.updateWithLatestChatMessageId(cM.mServerId);
                }
                mParsingChatMessages.clear();
                mParsingChatMessages = null;
            }

            // Persists the new last server move id, last chat id and unread count.
            saveToDatabase();
        }
    }
    
    /**
     * One map serves as schema and row: with null it maps each column name to a type code with no
     * value, used by buildSchema; with an instance it maps the same names to current values,
     * passing long values as strings. Column names must match those read in loadFromDatabaseRow.
     */
    public static HashMap<String, DatabaseMember> createDatabaseMembersWithInstance(WordGame inInstance) 
    {
        HashMap<String, DatabaseMember> ret = new HashMap<String, DatabaseMember>();

        if (inInstance == null) 
        {
            // schema: the first argument is the column type code
            DatabaseMember serverID = new DatabaseMember(1, null);
            ret.put("serverID", serverID);

            DatabaseMember opponentServerId = new DatabaseMember(1, null);
            ret.put("opponentServerID", opponentServerId);

            DatabaseMember lastServerMoveId = new DatabaseMember(5, null); // db doesn't have a long
            ret.put("lastServerMoveID", lastServerMoveId);

            DatabaseMember createdByUserId = new DatabaseMember(1, null);
            ret.put("createdByUserID", createdByUserId);

            DatabaseMember createdAt = new DatabaseMember(5, null);
            ret.put("createdAt2", createdAt);

            DatabaseMember updatedAt = new DatabaseMember(5, null);
            ret.put("updatedAt2", updatedAt);

            DatabaseMember inviteeName = new DatabaseMember(5, null);
            ret.put("inviteeName", inviteeName);

            DatabaseMember isOOS = new DatabaseMember(2, null);
            ret.put("isOOS", isOOS);

            DatabaseMember isSuperOOS = new DatabaseMember(2, null);
            ret.put("isSuperOOS", isSuperOOS);

            DatabaseMember myColor = new DatabaseMember(1, null);
            ret.put("myColor", myColor);

            DatabaseMember displayState = new DatabaseMember(1, null);
            ret.put("displayState", displayState);

            DatabaseMember lastMoveDate = new DatabaseMember(5, null);
            ret.put("lastMoveDate2", lastMoveDate);

            DatabaseMember randomSeed = new DatabaseMember(1, null);
            ret.put("randomSeed", randomSeed);

            DatabaseMember lastWordPlayed = new DatabaseMember(5, null);
            ret.put("lastWordPlayed", lastWordPlayed);

            DatabaseMember lastScoreValue = new DatabaseMember(1, null);
            ret.put("lastScoreValue", lastScoreValue);

            DatabaseMember lastMoveWasAWord = new DatabaseMember(2, null);
            ret.put("lastMoveWasAWord", lastMoveWasAWord);

            DatabaseMember showInList = new DatabaseMember(2, null);
            ret.put("showInDeleteList", showInList);

            DatabaseMember clientVersion = new DatabaseMember(3, null);
            ret.put("clientVersion", clientVersion);

            DatabaseMember rackSlot0 = new DatabaseMember(1, null);
            ret.put("rackSlot0", rackSlot0);

            DatabaseMember rackSlot1 = new DatabaseMember(1, null);
            ret.put("rackSlot1", rackSlot1);

            DatabaseMember rackSlot2 = new DatabaseMember(1, null);
            ret.put("rackSlot2", rackSlot2);

            DatabaseMember rackSlot3 = new DatabaseMember(1, null);
            ret.put("rackSlot3", rackSlot3);

            DatabaseMember rackSlot4 = new DatabaseMember(1, null);
            ret.put("rackSlot4", rackSlot4);

            DatabaseMember rackSlot5 = new DatabaseMember(1, null);
            ret.put("rackSlot5", rackSlot5);

            DatabaseMember rackSlot6 = new DatabaseMember(1, null);
            ret.put("rackSlot6", rackSlot6);

            DatabaseMember lastChatMessageId = new DatabaseMember(7, null);
            ret.put("lastChatMessageID", lastChatMessageId);

            DatabaseMember lastReadChatId = new DatabaseMember(7, null);
            ret.put("lastReadChatID", lastReadChatId);

            DatabaseMember numUnreadChats = new DatabaseMember(1, null);
            ret.put("numUnreadChats", numUnreadChats);

            DatabaseMember chatSessionId = new DatabaseMember(1, null);
            ret.put("chatSessionId", chatSessionId);
            
            DatabaseMember opponentFbUid = new DatabaseMember(5, null);
            ret.put("opponentFbUid", opponentFbUid);

        }
        else 
        {

            DatabaseMember serverID = new DatabaseMember(inInstance.mServerId);
            ret.put("serverID", serverID);

            DatabaseMember opponentServerId = new DatabaseMember(inInstance.mOpponentServerId);
            ret.put("opponentServerID", opponentServerId);

            DatabaseMember lastServerMoveId = new DatabaseMember(Long.toString(inInstance.mLastServerMoveId));
            ret.put("lastServerMoveID", lastServerMoveId);

            DatabaseMember createdByUserId = new DatabaseMember(Long.toString(inInstance.mCreatedByUserId));
            ret.put("createdByUserID", createdByUserId);

            DatabaseMember createdAt2 = new DatabaseMember(Long.toString(inInstance.mCreatedAt));
            ret.put("createdAt2", createdAt2);

            DatabaseMember inviteeName = new DatabaseMember(inInstance.mInviteeName);
            ret.put("inviteeName", inviteeName);

            DatabaseMember isOOS = new DatabaseMember(inInstance.mIsOOS);
            ret.put("isOOS", isOOS);

            DatabaseMember isSuperOOS = new DatabaseMember(inInstance.mIsSuperOOS);
            ret.put("isSuperOOS", isSuperOOS);

            DatabaseMember myColor = new DatabaseMember(inInstance.mMyColor);
            ret.put("myColor", myColor);

            DatabaseMember displayState = new DatabaseMember(inInstance.mDisplayState);
            ret.put("displayState", displayState);

            DatabaseMember lastMoveDate2 = new DatabaseMember(Long.toString(inInstance.mLastMoveDate));
            ret.put("lastMoveDate2", lastMoveDate2);

            DatabaseMember randomSeed = new DatabaseMember(inInstance.mRandomSeed);
            ret.put("randomSeed", randomSeed);

            DatabaseMember lastWordPlayed = new DatabaseMember(inInstance.mLastWordPlayed);
            ret.put("lastWordPlayed", lastWordPlayed);

            DatabaseMember lastScoreValue = new DatabaseMember(inInstance.mLastScoreValue);
            ret.put("lastScoreValue", lastScoreValue);

            DatabaseMember lastMoveWasAWord = new DatabaseMember(inInstance.mLastMoveWasAWord);
            ret.put("lastMoveWasAWord", lastMoveWasAWord);

            DatabaseMember showInList = new DatabaseMember(inInstance.mShowInDeleteList);
            ret.put("showInDeleteList", showInList);

            DatabaseMember clientVersion = new DatabaseMember(inInstance.mClientVersion);
            ret.put("clientVersion", clientVersion);

            DatabaseMember rackSlot0 = new DatabaseMember(inInstance.mRackSlot0);
            ret.put("rackSlot0", rackSlot0);

            DatabaseMember rackSlot1 = new DatabaseMember(inInstance.mRackSlot1);
            ret.put("rackSlot1", rackSlot1);

            DatabaseMember rackSlot2 = new DatabaseMember(inInstance.mRackSlot2);
            ret.put("rackSlot2", rackSlot2);

            DatabaseMember rackSlot3 = new DatabaseMember(inInstance.mRackSlot3);
            ret.put("rackSlot3", rackSlot3);

            DatabaseMember rackSlot4 = new DatabaseMember(inInstance.mRackSlot4);
            ret.put("rackSlot4", rackSlot4);

            DatabaseMember rackSlot5 = new DatabaseMember(inInstance.mRackSlot5);
            ret.put("rackSlot5", rackSlot5);

            DatabaseMember rackSlot6 = new DatabaseMember(inInstance.mRackSlot6);
            ret.put("rackSlot6", rackSlot6);

            DatabaseMember lastChatMessageId = new DatabaseMember(inInstance.mLastChatMessageId);
            ret.put("lastChatMessageID", lastChatMessageId);

            DatabaseMember lastReadChatId = new DatabaseMember(inInstance.mLastReadChatId);
            ret.put("lastReadChatID", lastReadChatId);

            DatabaseMember numUnreadChats = new DatabaseMember(inInstance.mNumUnreadChats);
            ret.put("numUnreadChats", numUnreadChats);

            // The game's server id fills chatSessionId, the same value loadChatMessages filters
            // on.
            DatabaseMember chatSessionId = new DatabaseMember(inInstance.mServerId);
            ret.put("chatSessionId", chatSessionId);
            
            DatabaseMember opponentFbUid = new DatabaseMember(Long.toString(inInstance.mOpponentFbUid));
            ret.put("opponentFbUid", opponentFbUid);
        }

        return ret;
    }
    
    /**
     * Fills fields from a Game row. Booleans are stored as integers and only 1 means true; long
     * values are stored as text and parsed only when present, so a null column keeps the current
     * value. The newest server move id, chat id and game date are pushed to the current user.
     * Always returns true.
     */
    public boolean loadFromDatabaseRow(Cursor row) 
    {
        LogManager.add("Game" + this + " loadFromDatabaseRow");
        int index = 0;
        boolean ret = true;
        
        index = row.getColumnIndex("serverID");
        mServerId = row.getInt(index);

        index = row.getColumnIndex("opponentServerID");
        mOpponentServerId = row.getInt(index);
        if (mOpponentServerId > 0) {
            mOpponent = LoadedUsers.findUserByServerId(mOpponentServerId);
        }

        index = row.getColumnIndex("lastServerMoveID");
        String string = row.getString(index); // db doesn't have a long
        // A null column keeps the previous id, -1 after init, and that id is still passed to the
        // current user below.
        if (string != null) 
        {
            mLastServerMoveId = Long.valueOf(string);
        }

        CurrentUser.mCurrentUser.updateWithLatestServerMoveId(mLastServerMoveId);

        index = row.getColumnIndex("createdByUserID");
        mCreatedByUserId = row.getInt(index);

        index = row.getColumnIndex("createdAt2");
        string = row.getString(index);
        if (string != null) 
        {
            mCreatedAt = Long.valueOf(string);
        }

        index = row.getColumnIndex("inviteeName");
        mInviteeName = row.getString(index);
        if (mInviteeName.equals("null")) 
        {
            mInviteeName = null;
        }

        index = row.getColumnIndex("pk");
        mPrimaryKey = row.getInt(index);

        index = row.getColumnIndex("isOOS");
        int isOOS = row.getInt(index);
        if (isOOS == 1) 
        {
            mIsOOS = true;
        }
        else 
        {
            mIsOOS = false;
        }

        index = row.getColumnIndex("isSuperOOS");
        isOOS = row.getInt(index);
        if (isOOS == 1) 
        {
            mIsSuperOOS = true;
        }
        else 
        {
            mIsSuperOOS = false;
        }

        index = row.getColumnIndex("myColor");
        mMyColor = row.getInt(index);

        index = row.getColumnIndex("displayState");
        mDisplayState = row.getInt(index);

        index = row.getColumnIndex("lastMoveDate2");
        string = row.getString(index);
        if (string != null) 
        {
            mLastMoveDate = Long.valueOf(string);
        }

        // A loaded game is not treated as matchmaking-origin until parseComplete sees it in
        // matchmaking again.
        mCameFromMatchmaking = false;

        index = row.getColumnIndex("randomSeed");
        mRandomSeed = row.getInt(index);

        index = row.getColumnIndex("lastScoreValue");
        mLastScoreValue = row.getInt(index);

        index = row.getColumnIndex("lastWordPlayed");
        mLastWordPlayed = row.getString(index);

        index = row.getColumnIndex("lastMoveWasAWord");
        int boolFromDatabase = row.getInt(index);
        if (boolFromDatabase == 1) 
        {
            mLastMoveWasAWord = true;
        }
        else 
        {
            mLastMoveWasAWord = false;
        }

        index = row.getColumnIndex("showInDeleteList");
        boolFromDatabase = row.getInt(index);
        if (boolFromDatabase == 1) 
        {
            mShowInDeleteList = true;
        }
        else 
        {
            mShowInDeleteList = false;
        }

        index = row.getColumnIndex("clientVersion");
        mClientVersion = row.getDouble(index);

        index = row.getColumnIndex("rackSlot0");
        mRackSlot0 = row.getInt(index);

        index = row.getColumnIndex("rackSlot1");
        mRackSlot1 = row.getInt(index);

        index = row.getColumnIndex("rackSlot2");
        mRackSlot2 = row.getInt(index);

        index = row.getColumnIndex("rackSlot3");
        mRackSlot3 = row.getInt(index);

        index = row.getColumnIndex("rackSlot4");
        mRackSlot4 = row.getInt(index);

        index = row.getColumnIndex("rackSlot5");
        mRackSlot5 = row.getInt(index);

        index = row.getColumnIndex("rackSlot6");
        mRackSlot6 = row.getInt(index);

        index = row.getColumnIndex("lastChatMessageID");
        string = row.getString(index);
        if (string != null) 
        {
            mLastChatMessageId = Long.valueOf(string);
        }
        
        CurrentUser.mCurrentUser.updateWithLatestChatMessageId(mLastChatMessageId);
        
        index = row.getColumnIndex("lastReadChatID");
        string = row.getString(index);
        if (string != null) 
        {
            mLastReadChatId = Long.valueOf(string);
        }
        
        index = row.getColumnIndex("numUnreadChats");
        mNumUnreadChats = row.getInt(index);
        
        index = row.getColumnIndex("opponentFbUid");
        string = row.getString(index);
        if (string != null) 
        {
            mOpponentFbUid = Long.parseLong(string);
        }
        
        // Super out of sync implies out of sync, and either state overrides the stored display
        // state with DSGameOOS.
        if (mIsSuperOOS) 
        {
            mIsOOS = true;
        }
        
        if (mIsSuperOOS || mIsOOS) 
        {
            mDisplayState = DSGameOOS;
        }

        if (mIsOOS) 
        {
            LogManager.add("game is already out of sync, bailing");
        }
        else 
        {
            LogManager.add("loaded - primaryKey " + mPrimaryKey + ", serverID " + mServerId + ", lastServerMoveID " + mLastServerMoveId);

            LogManager.add("  currentUser.lastServerMoveID " + CurrentUser.mCurrentUser.mLastServerMoveId);
            CurrentUser.mCurrentUser.updateWithLatestGameDate(mLastMoveDate);

            // Matchmaking games loaded from storage set the popup flag again.
            if (isMatchmaking()) 
            {
                mNeedToDisplayMatchmakingPopup = true;
            }
        }
        
        return ret;
    }

    /**
     * Zeros the game key and every move key before running the full save.
     */
    public void insertWholeGameIntoDB()
    {
        mPrimaryKey = 0;

        for (WordMove mo : mMoves)
        {
            mo.mPrimaryKey = 0;
        }

        saveWholeGameToDB();
    }

    /**
     * Saves the game first so mPrimaryKey is current, then stamps it on every move and saves each.
     */
    public void saveWholeGameToDB()
    {
        saveToDatabase();

        for (WordMove move : mMoves)
        {
            move.mGamePrimaryKey = mPrimaryKey;
            move.saveToDatabase();
        }
    }

    /**
     * Writes the game row and keeps the key returned by insertOrUpdateInstanceOfClass; unlike the
     * reads here, it does not open or close the database itself.
     */
    public void saveToDatabase() 
    {
        LogManager.add("Game" + this + " saveToDatabase - primaryKey " + mPrimaryKey + ", serverID " + mServerId);

        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - saveToDatabase");

        mPrimaryKey = dbHelper.insertOrUpdateInstanceOfClass("Game", mPrimaryKey, createDatabaseMembersWithInstance(this));
        DatabaseHelper.release("WordGame - saveToDatabase");
    }
    
    public static HashMap<String, DatabaseMember> buildSchema() 
    {
        return createDatabaseMembersWithInstance(null);
    }
    
    public boolean isSendingMove()
    {
        return mSendingMove != null;
    }
    
    /**
     * Prefers the opponent's display name, shown as "Player 2" for the id-4 opponent, then the
     * invitee name; otherwise null, which isMatchmaking reads as still matchmaking.
     */
    public String opponentName()
    {
        String displayName = null;

        if (mOpponent != null && mOpponent.getDisplayName(isFacebookGame()) != null) 
        {
            displayName = mOpponent.mServerId == 4 ? "Player 2" : mOpponent.getDisplayName(isFacebookGame());
        }
        else if (mInviteeName != null) 
        {
            displayName = mInviteeName;
        }

        return displayName;
    }
    
    /**
     * Matchmaking means no opponent name is known yet; super out-of-sync games never count.
     */
    public boolean isMatchmaking() 
    {
        if (mIsSuperOOS) 
        {
            return false;
        }
        String name = opponentName();
        return name == null;
    }
    
    /**
     * Checks in order: matchmaking, game over (declined, draw, win, otherwise loss), then the turn
     * by mTurn. The row is saved only when the state changed.
     */
    public void updateDisplayState()
    {
        int oldDisplayState = mDisplayState;
        
        if (isMatchmaking()) 
        {
            mDisplayState = DSMatchmaking;
        }
        else if (isGameOver()) 
        {
            if (isDeclinedInviteFrom(null)) 
            {
                mDisplayState = DSDeclinedInvite;
            }
            else if (didDraw()) 
            {
                mDisplayState = DSDraw;
            }
            else if (didWin(CurrentUser.mCurrentUser)) 
            {
                mDisplayState = DSYouWon;
            }
            else 
            {
                mDisplayState = DSTheyWon;
            }
        }
        else if (isUsersTurn(CurrentUser.mCurrentUser)) 
        {
            mDisplayState = DSYourMove;
        }
        else 
        {
            mDisplayState = DSTheirMove;
        }

        if (mDisplayState != oldDisplayState) 
        {
            saveToDatabase();

            LogManager.add("Game" + this + " updateMyColor - displayState " + mDisplayState);
        }
    }
    
    /**
     * Single hook called after moves and parses; it recomputes the display state.
     */
    public void notifyStateChanged() 
    {
        updateDisplayState();
    }
    
    public boolean isOpponentWatching()
    {
        return mIsBeingObserved;
    }
    
    public void setOpponentWatching(boolean aWatchingFlag)
    {
        mIsBeingObserved = aWatchingFlag;
    }

    /**
     * Picks by mTurn parity and returns mOpponent, which may be null, when it is not the current
     * user's turn.
     */
    public WordUser getCurrentTurnUser()
    {
        WordUser retVal;

        retVal = isUsersTurn(CurrentUser.mCurrentUser) ? CurrentUser.mCurrentUser : mOpponent;

        return retVal;
    }
     
    /**
     * Returns true if the games opponent serverID is equal to 4
     * @return true if it's Pass and Play
     */
    public boolean isPassAndPlay() 
    {
        if (mIsSuperOOS) 
        {
            return false;
        }
        // Super out-of-sync games never count as pass-and-play, so checks built on this treat them
        // as online games.
        return mOpponent != null && mOpponent.mServerId == 4;
    }
    
    /**
     * Returns true if the user has a valid FB Session and the opponent of the game is an app friend
     * @return true if it is a Facebook game
     */
    public boolean isFacebookGame() 
    {
        // Needs a valid Facebook session, a known opponent, and the opponent's uid among the
        // current user's app friends.
        return FacebookHelper.getInstance().isSessionValid() && mOpponent != null? CurrentUser.fbUser().isAppFriend(mOpponent.mFbUid):false;
    }
    
    /**
     * Super out of sync always counts as over. With no moves loaded and a known display state, the
     * stored end state decides; otherwise a decline, or a resign or game-over newest move, ends
     * the game.
     */
    public boolean isGameOver() 
    {
        if (mIsSuperOOS) 
        {
            return true;
        }

        if (mMoves.size() == 0 && mDisplayState != DSUnknown) 
        {
            return mDisplayState == DSYouWon || mDisplayState == DSTheyWon || mDisplayState == DSDraw || mDisplayState == DSDeclinedInvite;
        }
        else if (isDeclinedInviteFrom(null)) 
        {
            return true;
        }
        else 
        {
            return (mLastLocalMove != null && (mLastLocalMove.isResign() || mLastLocalMove.isGameOverMove()));
        }
    }

    /**
     * With no moves loaded, only a stored DSYouWon and the very current-user instance (reference
     * comparison) count. With moves, a draw is never a win; a game-over move must carry the
     * current user's id in x2, or a resign must come from someone else, judged in pass-and-play by
     * whose turn it is in the database count.
     */
    public boolean didWin(WordUser winner) 
    {
        if (mIsSuperOOS) 
        {
            return false;
        }

        if (mMoves.size() == 0 && mDisplayState != DSUnknown) 
        {
            return mDisplayState == DSYouWon && winner == CurrentUser.mCurrentUser;
        }
        else 
        {
            if (didDraw()) 
            {
                return false;
            }

            if (isPassAndPlay()) 
            {
                if ((mLastLocalMove != null && mLastLocalMove.isGameOverMove() && mLastLocalMove.x2 == CurrentUser.mCurrentUser.mServerId) || (mLastLocalMove != null && mLastLocalMove.isResign() && !isUsersTurnGL(winner))) 
                {
                    return true;
                }
            }
            else 
            {
                if ((mLastLocalMove != null && mLastLocalMove.isGameOverMove() && mLastLocalMove.x2 == CurrentUser.mCurrentUser.mServerId) || (mLastLocalMove != null && mLastLocalMove.isResign() && mLastLocalMove.mUserId != winner.mServerId)) 
                {
                    return true;
                }
            }

            return false;
        }
    }
    
    /**
     * Mirror of didWin: a game-over move carrying another id in x2, or a resign by aUser, judged
     * in pass-and-play by aUser having the turn in the database count.
     */
    public boolean didLose(WordUser aUser)
    {
    	if (mIsSuperOOS) 
        {
            return false;
        }

        if (mMoves.size() == 0 && mDisplayState != DSUnknown) 
        {
            return mDisplayState == DSTheyWon && aUser == CurrentUser.mCurrentUser;
        }
        else 
        {
            if (didDraw()) 
            {
                return false;
            }

            if (isPassAndPlay()) 
            {
                if ((mLastLocalMove != null && mLastLocalMove.isGameOverMove() && mLastLocalMove.x2 != CurrentUser.mCurrentUser.mServerId) || (mLastLocalMove != null && mLastLocalMove.isResign() && isUsersTurnGL(aUser))) 
                {
                    return true;
                }
            }
            else 
            {
                if ((mLastLocalMove != null && mLastLocalMove.isGameOverMove() && mLastLocalMove.x2 != CurrentUser.mCurrentUser.mServerId) || (mLastLocalMove != null && mLastLocalMove.isResign() && mLastLocalMove.mUserId == aUser.mServerId)) 
                {
                    return true;
                }
            }

            return false;
        }
    }
     
    /**
     * Uses the stored DSDraw state when no moves are loaded, else whether the newest move is a
     * draw move.
     */
    public boolean didDraw() 
    {
        if (mIsSuperOOS) 
        {
            return false;
        }
        
        if (mMoves.size() == 0 && mDisplayState != DSUnknown) 
        {
            return mDisplayState == DSDraw;
        }
        else 
        {
            return (mLastLocalMove != null && mLastLocalMove.isDrawMove());
        }
    }
    
    /**
     * The flag lives on the current user rather than the game; isWaitingForInviteResponse reads
     * it.
     */
    public void acceptInvite()
    {
        CurrentUser.mCurrentUser.setInviteAccepted(true);
    }
    
    /**
     * Applies a confirmed move: appended to mMoves, saved, and the game row saved too.
     */
    public void internalMakeMoveGame(WordMove inMove) 
    {
       internalMakeMoveGame(inMove, false, true, true);
    }
    
    /**
     * internalMakeMoveWordGame runs first and yields the local checksum. Unless onViewBoard is
     * set, the move is appended and becomes mLastLocalMove. The received checksum is compared and
     * then overwritten with the local one. With save set, the move gets the game key and an index
     * and is stored; saveGame also stores the game row.
     */
    public int internalMakeMoveGame(WordMove inMove, boolean onViewBoard, boolean save, boolean saveGame) 
    {
        int boardChecksum = internalMakeMoveWordGame(inMove, onViewBoard, save);

        if (onViewBoard == false) 
        {

            LogManager.add("Game" + this + " internalMakeMove - move" + inMove + ", save " + save);
            LogManager.add("  move.primaryKey " + inMove.mPrimaryKey + ", move.serverID " + inMove.mServerId + ", move.isResign " + inMove.isResign() + ", move.isGameOverMove " + inMove.isGameOverMove() + ", move.x1 "
                    + inMove.x1 + ", move.y1 " + inMove.y1 + ", move.x2 " + inMove.x2 + ", move.y2 " + inMove.y2);

            mMoves.add(inMove);

            if (mLastLocalMove != null) 
            {
                // Replacing the newest move asserts that creation times never go backwards.
                Assertion.softAssert(inMove.mCreatedAt - mLastLocalMove.mCreatedAt >= 0, "internalMakeMoveGame", "invalid createdAt time");

                mLastLocalMove = null;
            }

            mLastLocalMove = inMove;

            // Any non-meta move counts as a word.
            mLastMoveWasAWord = inMove.isMetaMove() == false;

            mLastMoveDate = inMove.mCreatedAt;
        }

        boolean isBuggy = false;

        // A received checksum of 0 skips the comparison; the local value is whatever
        // internalMakeMoveWordGame returned.
        if (inMove.mBoardChecksum != 0 && inMove.mBoardChecksum != boardChecksum) 
        {
            isBuggy = true;
        }

        if (isBuggy) 
        {
            LogManager.add(" CHECKSUM MISMATCH: local checksum: " + boardChecksum + ", received checksum: " + inMove.mBoardChecksum);
        }

        inMove.mBoardChecksum = boardChecksum;

        if (onViewBoard == false) 
        {
            LogManager.add("  move.boardChecksum " + inMove.mBoardChecksum);
        }

        if (save) 
        {
            inMove.mGamePrimaryKey = mPrimaryKey;

            // The index is the position the move has or will have. Example with 4 moves held: a
            // view-board move, not appended, gets 4; an appended move, with size now 5, also gets
            // 4.
            if (onViewBoard) 
            {
                inMove.mMoveIndex = mMoves.size();
            }
            else 
            {
                inMove.mMoveIndex = mMoves.size() - 1;
            }

            LogManager.add(" move.primaryKey is " + inMove.mPrimaryKey + " before saveToDatabase");

            inMove.saveToDatabase();

            LogManager.add("  saved move" + inMove + " to database, move.moveIndex " + inMove.mMoveIndex + ", move.primaryKey " + inMove.mPrimaryKey);

            if (saveGame) 
            {
                saveToDatabase();
            }
        }

        if (isBuggy) 
        {
        	String logMessage = "Possible OOS detected!  Checksums do not match.";
        	logMessage += "  ServerId=" + mServerId;
        	logMessage += " move.mBoardChecksum" + inMove.mBoardChecksum;
        	logMessage += " checksum=" + boardChecksum;
        	LogManager.add(logMessage);
        }

        return boardChecksum;
    }

    /**
     * Advances mTurn once when a player can be found for the move, then returns 0 as the checksum.
     */
    public int internalMakeMoveWordGame(WordMove inMove, boolean onViewBoard, boolean save) 
    {
        WordUser moveUser = getWordUserForMove(inMove);
        
        if(moveUser != null)
            mTurn++;
        
        return 0;
    }
    
    /**
     * Completes a successful send: clearing mSendingMove lets canMakeMove allow moves again, then
     * the move is appended and saved and the display state refreshed. The assertion checks that
     * the reply matches the send in flight.
     */
    public void connection(ServerConnection connection, WordMove move) 
    {
        LogManager.add("Game" + this + " connection:connection" + connection + " addMoveResponse:move" + move);

        Assertion.softAssert(connection == mSendConnection && move == mSendingMove, "connection", "Either connection != sendConnection or move != sendingMove");
        
        mSendingMove = null;
        
        if(move != null)
        {
            internalMakeMoveGame(move);
            notifyStateChanged();
        }
    }
    
    /**
     * The current user's name uses the Facebook form in pass-and-play whenever the session is
     * valid. Other ids give the opponent's name, "Player 2" for id 4, or empty text when unknown
     * or when no opponent is set.
     */
    public String getUsernameForUserServerId(int inServerId) 
    {
        if (CurrentUser.mCurrentUser.mServerId == inServerId) 
        {
            return isPassAndPlay()&&FacebookHelper.getInstance().isSessionValid()? CurrentUser.mCurrentUser.getDisplayName(true): CurrentUser.mCurrentUser.getDisplayName(isFacebookGame());
        }
        else if (mOpponent != null) 
        {
            if (mOpponent.mServerId == inServerId) 
            {
                return mOpponent.getDisplayName(isFacebookGame());
            }
            else if (inServerId == 4) 
            {
                return "Player 2";
            }
        }
        else 
        {
            return "";
        }
        return "";
        
    }
    
    /**
     * In pass-and-play, odd move indexes are labeled "Player 2" whatever the stored user id;
     * example: index 3 gives "Player 2", while index 2 goes through getUsernameForUserServerId.
     */
    public String getUsernameForMove(WordMove aMove)
    {
        if(isPassAndPlay() && aMove.mMoveIndex % 2 == 1)
        {
            return "Player 2";
        }
        return getUsernameForUserServerId(aMove.mUserId);

    }
    
    /**
     * Replaces mMoves with the stored moves in cursor order, without sorting or replaying, and
     * leaves mTurn, mLastLocalMove and mHasLoadedMoves unchanged.
     */
    public void loadGameData() 
    {
        ArrayList<WordMove> movesArray = new ArrayList<WordMove>();
        
        String whereClause = "gamePrimaryKey = " + mPrimaryKey;
        DatabaseHelper dbHelper = DatabaseHelper.acquire("WordGame - loadGameData");
        DatabaseHelper.openDatabase();
        
        Cursor row = DatabaseHelper.getMoves(whereClause);
        if (row != null) 
        {
            for (; row.moveToNext();) 
            {
                WordMove aM = new WordMove();
                aM.init();
                aM.loadFromDatabaseRow(row);
                movesArray.add(aM);
                LogManager.add("loaded move" + aM + " - moveIndex " + aM.mMoveIndex + " primaryKey " + aM.mPrimaryKey + ", serverId " + aM.mServerId);
            }
            row.close();
        }
        dbHelper.closeDatabase();
        DatabaseHelper.release("WordGame - loadGameData");
        mMoves = movesArray;
    }
    
    /**
     * Falls back from the stored last-move date to the newest local move's creation time, then to
     * DateTimeHelper.distantPast when neither exists.
     */
    public long getLastMoveTime() 
    {
        if (mLastMoveDate > 0) 
        {
            return mLastMoveDate;
        }
        else if (mLastLocalMove != null) 
        {
            return mLastLocalMove.mCreatedAt;
        }
        else 
        {
            return DateTimeHelper.distantPast();
        }
    }
    
    /**
     * True only after the server move count was parsed and stored moves were replayed.
     */
    public boolean hasValidMoveCount() 
    {
        return mServerMoveCount != -1 && mHasLoadedMoves;
    }
    
    public String gameTypeString()
    {
        return HANGING_GAME_STRING;
    }

    /**
     * Sorts in place and returns the same list, so the caller's list is reordered too.
     */
    public ArrayList<WordMove> sortMoveArray(ArrayList<WordMove> unsorted) 
    {
        Collections.sort(unsorted, sMoveSorter);
        return unsorted;
    }
    
    /**
     * Ascending server id; comparing instead of subtracting avoids overflow when two long ids are
     * turned into an int result.
     */
    static final Comparator<WordMove> sMoveSorter = new Comparator<WordMove>() 
    {
        public int compare(WordMove  aMove1, WordMove  aMove2) 
        {
            return (aMove1.mServerId < aMove2.mServerId) ? -1 : (aMove1.mServerId > aMove2.mServerId) ? 1 : 0;
        }
        
    };

    /**
     * Ascending by score: the higher score compares as greater.
     */
    static final Comparator<WordUser> SCORE_ORDER = new Comparator<WordUser>() 
    {
        public int compare(WordUser aPlayer1, WordUser aPlayer2) 
        {
            return (aPlayer1.mScore > aPlayer2.mScore) ? 1 : (aPlayer1.mScore == aPlayer2.mScore) ? 0 : -1;
        }
    };
    
    /**
     * Logs resign stats, records the non-current user as winner and flags the game over, sets
     * HangingActivity.iGameOverState (1 only in pass-and-play when it is not the current user's
     * turn, else 0), then sends a move with meta value 99 through the pending-move path.
     */
    public void resignGame()
    {
        StatsTracker.getInstance().logEvent("Resigned");
        StatsTracker.getInstance().logEvent("Resign action sheet clicked");

        StatsTracker.getInstance().logSessionEventFlagged("session_stats", "games_resigned", null, null, null, null, null, false);
        
        WordMove aMove = new WordMove();
        aMove.mGameId = this.mServerId;
        // Computed before the move is sent, while the database count still shows the resigning
        // player's turn.
        mWinningUserId = this.getNonCurrentUserId();
        
        mWordGameOver = true;

        if(isPassAndPlay())
        {
            if(isUsersTurnGL(CurrentUser.mCurrentUser)) {
                HangingActivity.iGameOverState = 0;
            } else {
                HangingActivity.iGameOverState = 1;
            }

        }
        else
        {
            HangingActivity.iGameOverState = 0;
        }
        
        aMove.setMetaMove(99);
        makePendingMove(aMove);
        submitPendingMove();
    }
    
    /**
     * Sends a move with meta value 97 at once; isDeclinedInviteFrom later checks the newest move
     * for a decline.
     */
    public void sendDeclineInviteMove()
    {
        WordMove aMove = new WordMove();
        aMove.mGameId = mServerId;
        aMove.setMetaMove(97);
        
        makePendingMove(aMove);
        submitPendingMove();
        
    }
    
    /**
     * True only online, when the game is running with no send in flight, it is currUser's turn by
     * mTurn, exactly one move is loaded, the user has not accepted an invite, and the game did not
     * come from matchmaking.
     */
    public boolean isWaitingForInviteResponse(WordUser currUser) 
    {
        if (isPassAndPlay()) 
        {
            return false;
        }
        if (isGameOver() || mSendingMove != null) 
        {
            return false;
        }

        return isUsersTurn(currUser) && mMoves.size() == 1 && currUser.getInviteAccepted() == false && mCameFromMatchmaking == false;
    }
    
    /**
     * Stamps the game's server id on the message and stores it; it is not added to mChatMessages.
     */
    public void addChatMessage(ChatMessage inChatMessage)
    {
        inChatMessage.mGameId = this.mServerId;
        inChatMessage.saveToDatabase();

    }
    
    /**
     * Raises mLastReadChatId to the largest server id among loaded messages whose mCode is 1; it
     * never lowers it.
     */
    public void updateLastReadChatId() 
    {
        Iterator<ChatMessage> i = mChatMessages.iterator(); 
        while(i.hasNext()) 
        {
            ChatMessage obj = i.next();
            if(obj.mCode == 1 && obj.mServerId > mLastReadChatId) 
            {
                mLastReadChatId = obj.mServerId;
            }
        }
    }
    
    /**
     * Appends stored messages for this game to mChatMessages, keeping at most 20: once 20 are
     * held, each new row evicts the oldest and deletes it from the database. Example: 25 rows
     * leave the last 20 and delete the first 5.
     */
    public void loadChatMessages()
    {
        
        String whereClause = "chatSessionId = " + this.mServerId;
        DatabaseHelper dbHelper = DatabaseHelper.acquire("Load Chat Messages");
        DatabaseHelper.openDatabase();
        Cursor row = DatabaseHelper.getChatMessages(whereClause);
        if (row != null) {
            for (; row.moveToNext();) {
                ChatMessage aCM = new ChatMessage();
                aCM.loadFromDatabseRow(row);
                if(mChatMessages.size() >= 20) 
                {
                    ChatMessage removedMessage = mChatMessages.get(0);
                    mChatMessages.remove(0);
                    removedMessage.removeFromDatabase();
                    
                }
                
                mChatMessages.add(aCM);
            }
            row.close();
        }
        dbHelper.closeDatabase();
        DatabaseHelper.release("Load Chat Messages");
        
    }
    
    /**
     * Empty for out-of-sync games. A finished game takes its text from the display state, and
     * other states give empty text; a running game uses the notification form of the move message,
     * falling back to whose move it is by the database count.
     */
    public String buildStatusLabel() 
    {
        if (mDisplayState == DSGameOOS) 
        {
            return "";
        }
        
        String tempOpponentName = "opponent";

        if (mOpponent != null) 
        {
            tempOpponentName = mOpponent.getDisplayName(isFacebookGame());
        }
        
        StringBuffer ret = new StringBuffer();
       
        if (isGameOver()) 
        {
            if (isDeclinedInviteFrom(null)) 
            {
                ret.append(tempOpponentName).append(" declined your invite");
            }
            else if (mDisplayState == DSYouWon) 
            {
                ret.append("You beat ").append(tempOpponentName).append("!");
            }
            else if (mDisplayState == DSTheyWon) 
            {
                ret.append(tempOpponentName).append(" beat you!");
            }
            else if (mDisplayState == DSDraw) 
            {
                ret.append("You drew with ").append(tempOpponentName);
            }
        }
        else 
        {   
            getMovesForStatusMessage();
            // A null context keeps replay texts out, and notification mode may return null, which
            // falls through to the plain turn text.
            String moveMessage = this.getMoveMessage(null, true);
            
            if(moveMessage != null && moveMessage.length() > 0){
                ret.append(moveMessage);
            }
            else{
                if(isUsersTurnGL(CurrentUser.mCurrentUser)){
                    ret.append("Your Move");
                }
                else{
                    ret.append("Their Move");
                }
            }
        }
        return ret.toString();
    }
    
    /**
     * Refreshes mNumUnreadChats from the Game row with this primary key, leaving it unchanged when
     * no row exists.
     */
    public void loadNumUnreadChats()
    {
        DatabaseHelper dbHelper = DatabaseHelper.acquire("Load Num Unread Chats");
        DatabaseHelper.openDatabase();
        
        Cursor row = DatabaseHelper.getGameWithPk(mPrimaryKey);
        if (row != null) {
            if (row.moveToFirst()) {
                int index = row.getColumnIndex("numUnreadChats");
                mNumUnreadChats = row.getInt(index);
            }
            row.close();
        }
        
        dbHelper.closeDatabase();
        DatabaseHelper.release("Load Num Unread Chats");
    }
    
    /**
     * A fresh list must exist before loading, and the read id is computed from what was loaded, so
     * the steps run in this order.
     */
    public void organizeChatMessages() 
    {
        mChatMessages = new ArrayList<ChatMessage>();
        
        loadChatMessages();
        updateLastReadChatId();
    }
    
    /**
     * Counts only moves in memory, so it is also true for a game that has not been hydrated.
     */
    public boolean isFirstGame()
    {
        //check if they've completed a move or received a move
        
        return getMoveCount() == 0;
    }
    
    /**
     * Save the last move made in the game to SharedPreferences prefs
     * @param context
     */
    public void updateLastWatchedMove(Context context) 
    {
        // Reloads the newest move and stores its index plus 2 under the game's server id. Example:
        // newest index 5 stores 7, so isReplayPending stays false for indexes 6 and 7 and turns
        // true at 8. A stored move must exist, since mLastMoveMade is dereferenced.
        getLastMoveMade();
        SharedPreferences prefs = context.getSharedPreferences("LastWatchedMove", 0);
        int moveIndex = mLastMoveMade.mMoveIndex + 2;
        prefs.edit().putInt(""+ mServerId, moveIndex).commit();
    }
    
    /**
     * Returns true if the last move made has not been watched yet
     * @param context
     * @return
     */
    public boolean isReplayPending(Context context)
    {
        // No context means no replay. Resign and decline moves never count as pending; other
        // newest moves are pending when their index exceeds the stored value, which defaults to
        // -1, so any move counts when nothing was stored.
        if(context == null) {
            return false;
        }
        
        getLastMoveMade();
        if(mLastMoveMade != null) 
        {
            if(mLastMoveMade.isResign() || mLastMoveMade.isDeclineInviteMove()) 
            {
                return false;
            }
            SharedPreferences prefs = context.getSharedPreferences("LastWatchedMove", 0);
            int lastViewedMoveIndex = prefs.getInt("" + mServerId , -1);
            if(mLastMoveMade.mMoveIndex > lastViewedMoveIndex) 
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the last watched move index stored in SharedPreferences, or -1
     * @param context
     */
    public int getLastWatchedMoveIndex(Context context) 
    {
        // Same preference file and key as updateLastWatchedMove, so the stored value is the
        // watched index plus 2.
        if(context == null) 
        {
            return -1;
        }
        
        SharedPreferences prefs = context.getSharedPreferences("LastWatchedMove", 0);
        return prefs.getInt("" + mServerId, -1);
    }
    
    public void setHangingFragment(HangingFragment hangingFragment) 
    {
        mHangingFragment = new WeakReference<HangingFragment>(hangingFragment);
        
    }
    
    private HangingFragment getHangingFragment() 
    {
        return (mHangingFragment == null) ? null : mHangingFragment.get();
    }

    /**
     * Receives replies to sends started by submitPendingMove. The no-argument Handler constructor
     * binds it to the looper of the thread that built this game, so replies run there. It reads
     * ResponseCode from the message data and branches on it and on msg.what.
     */
    public final Handler WordGameHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
            Bundle data = msg.getData();
            int code = data.getInt("ResponseCode");

            LogManager.add("Game" + this + " requestComplete - code " + code);

            if (code == 401) // not authorized code, db should be wiped
            {
                // Sets a preference asking for a database reset and leaves the activity; with no
                // fragment attached nothing happens.
                if(getHangingFragment() != null) 
                {
                    getHangingFragment().mPrefs.edit().putBoolean("ForceDbReset", true).commit();
                    getHangingFragment().exitActivity();
                }    
            }
            else if (msg.what != 9)
            {
                // Replies with msg.what 9 are ignored. For msg.what 4, code 201 completes the
                // send, a code of 400 or more reports failure, and other codes do nothing.
                if(msg.what == 4)
                {
                    if(code == 201)
                    {
                        StatsTracker.getInstance().logSessionEventFlagged("session_stats", "moves_made", null, null, null, null, null, false);

                        // Server id, creation time and user id from the reply are copied onto the
                        // in-flight move before connection appends and saves it.
                        long serverID = Long.parseLong(data.getString("id"));

                        if(mSendingMove != null){
                            mSendingMove.mCreatedAt = DateTimeHelper.getDateFromRailsString(data.getString("created_at"));
                            mSendingMove.mUserId = AlphaNumericParser.parseInt(data.getString("user_id"));
                            mSendingMove.mServerId = serverID;
                        }
                        
                        // Kept because connection sets mSendingMove to null, and the fragment
                        // still needs the move afterwards.
                        WordMove aCopyMove = mSendingMove;
                        connection(mSendConnection, mSendingMove);


                        HangingFragment activity = getHangingFragment();

                        //UPDATE PLAYER XP
                        if(activity != null){


                            if(aCopyMove != null){
                                Assertion.softAssert(aCopyMove.mServerId > 0, "WordGame WordGameHandler", "update XP invalid move id" + aCopyMove.mServerId);
                                // Only moves whose x1 is 102 submit points, using the reply's
                                // server id.
                                if(aCopyMove.x1 == 102){
                                    activity.submitPoints(serverID);
                                }
                            }
                            else{
                                Assertion.softAssert((aCopyMove != null), "WordGame WordGameHandler", "update XP - move was null", 
                                    "mLastServerMoveId = " + mLastServerMoveId + 
                                    ", mCreatedByUserId = " + mCreatedByUserId + 
                                    ", mInviteeName = " + mInviteeName + 
                                    ", mIsBeingObserved = " + mIsBeingObserved + 
                                    ", mOpponentServerId = " + mOpponentServerId + 
                                    ", mServerMoveCount = " + mServerMoveCount + 
                                    ", mHasLoadedMoves = " + mHasLoadedMoves + 
                                    ", mRandomSeed = " + mRandomSeed +
                                    ", mOpponentFbUid = " + mOpponentFbUid +
                                    ", mServerId = " + mServerId + 
                                    ", mCreatedAt = " + mCreatedAt + 
                                    ", mClientVersion = " + mClientVersion + 
                                    ", mUserId = " + mUserId + 
                                    ", mUserName = " + mUserName + 
                                    ", mPrimaryKey = " + mPrimaryKey + 
                                    ", mIsOOS = " + mIsOOS + 
                                    ", mIsSuperOOS = " + mIsSuperOOS + 
                                    ", mOOSResyncStatus = " + mOOSResyncStatus + 
                                    ", mCameFromMatchmaking = " + mCameFromMatchmaking + 
                                    ", mNeedToDisplayMatchmakingPopup = " + mNeedToDisplayMatchmakingPopup + 
                                    ", mAcceptedInvite = " + mAcceptedInvite + 
                                    ", mCanPushBackKey = " + mCanPushBackKey);
                            }

                            activity.notifySendingMoveSuccess(aCopyMove);        
                        }

                    }
                    else
                    {
                        if(code >= 400)
                        {
                            HashMap<String, String> parameters = new HashMap<String, String>();
                            parameters.put("errorCode", Integer.toString(code));
                            
                            StatsTracker.getInstance().logEventWithParams("Client received error response code.", parameters.toString());
                        	// The back key is re-enabled while mSendingMove stays set, so
                        	// canMakeMove keeps returning false.
                        	mCanPushBackKey = true;
                            
                            
                            HangingFragment activity = getHangingFragment();
                            if(activity != null)
                            {
                                activity.notifySendingMoveFailed(mSendingMove, false);
                            }
                            
                        }
                    }
                }
                else
                {

                    // For other msg.what values, 101 is treated as failure, with code 412 passing
                    // true to notifySendingMoveFailed; otherwise 201 reports success, 400 or more
                    // reports failure, and any other code drops the connection and refreshes the
                    // state.
                    HangingFragment activity = getHangingFragment();

                    //HANDLING FAILURE CASES
                    if(msg.what == 101)
                    {
                    	mCanPushBackKey = true;
                        if(code == 412)
                        {
                            if(activity != null) { activity.notifySendingMoveFailed(mSendingMove, true); }
                        }
                        else
                        {
                            if(activity != null) { activity.notifySendingMoveFailed(mSendingMove, false); }
                        }

                    } //HANDLING SUCCESS CASES
                    else
                    {                  
                        if(code == 201) // success
                        {
                            if(activity != null) { activity.notifySendingMoveSuccess(mSendingMove); }
                        }
                        else
                        {
                            if(code >= 400)
                            {
                                HashMap<String, String> parameters = new HashMap<String, String>();
                                parameters.put("errorCode", Integer.toString(code));
                                
                                StatsTracker.getInstance().logEventWithParams("Client received error response code.", parameters.toString());

                                if(activity != null) {
                                    Log.i("HangingAppModel", "Notify Send Move Success From Non-Add Move Block");
                                    activity.notifySendingMoveFailed(mSendingMove, false); 
                                }
                            }
                            else
                            {
                                // Codes below 400 other than 201 drop the connection reference
                                // without clearing mSendingMove.
                                mSendConnection = null;

                                notifyStateChanged();                
                            }
                        }
                    }

                }                

            }
        }
        
    };
}
