package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class that performs the 4.5 user upgrade process. This class uses the legacy "OldWWFDb" database
 * to migrate users, games, moves, chat messages and preferences, logs in with the service and
 * then replays the saved state of the migrated games.
 */
public class LegacyDatabaseUpgrader {
    /**
     * The single shared instance holds the running state and the stashed login data, so every
     * caller sees the same upgrade.
     */
    private static final LegacyDatabaseUpgrader instance = new LegacyDatabaseUpgrader();

    private LegacyDatabaseUpgrader() {
    }

    /**
     * Starts the upgrade on a background thread. A call made while an upgrade is running is
     * ignored.
     */
    public static void startUpgrade(final Context context, final ResultCallback4<Void> callback) {
        getInstance().beginUpgrade(context, callback);
    }

    /**
     * The first call also opens the legacy database, which can add missing columns to a version-1
     * file.
     */
    public static boolean isLegacyUserAvailable(final Context context) {
        return getInstance().upgradeIfNeeded(context);
    }

    /**
     * @return true if the upgrade is currently running.
     */
    public static boolean isUpgradeRunning() {
        return getInstance().isRunning();
    }

    /**
     * @return The singleton upgrade instance.
     */
    public static LegacyDatabaseUpgrader getInstance() {
        return instance;
    }

    /**
     * Convenience method to extract data out of a cursor in a safe manner. If the column does not exist or
     * the table does not exist then an exception will be thrown and handled internally, and instead the
     * empty string then returned.
     *
     * @param cursor The Cursor reference.
     * @param name   The name of the column to get the string value for
     * @return The string value of the column, or the empty string if anything has gone wrong.
     */
    protected String getStringColumn(final Cursor cursor, final String name) {
        // Cursor.getString returns null for an SQL NULL, so callers get null, the empty string or
        // a value. They also treat the text "null" as missing.
        String result = "";
        try {
            result = cursor.getString(cursor.getColumnIndex(name));
        } catch (final Exception e) {
        }
        return result;
    }

    /**
     * Convenience method to extract data out of a cursor in a safe manner. If the column does not exist or
     * the table does not exist then an exception will be thrown and handled internally, and instead the
     * value 0 will be returned.
     *
     * @param cursor The Cursor reference.
     * @param name   The name of the column to get the integer value for
     * @return The integer value of the column, or 0 if anything has gone wrong.
     */
    protected int getIntColumn(final Cursor cursor, final String name) {
        int result = 0;
        try {
            result = cursor.getInt(cursor.getColumnIndex(name));
        } catch (final Exception e) {
        }
        return result;
    }

    /**
     * Convenience method to extract data out of a cursor in a safe manner. If the column does not exist or
     * the table does not exist then an exception will be thrown and handled internally, and instead the
     * value 0 will be returned.
     *
     * @param cursor The Cursor reference.
     * @param name   The name of the column to get the long value for
     * @return The long value of the column, or 0 if anything has gone wrong.
     */
    protected long getLongColumn(final Cursor cursor, final String name) {
        long result = 0L;
        try {
            // Reading the column as text and then parsing it lets TEXT columns also yield numbers.
            // "1300000000000" gives 1300000000000L, while SQL NULL or non-numeric text gives 0.
            final String strIt = cursor.getString(cursor.getColumnIndex(name));
            if (strIt != null) {
                result = Long.valueOf(strIt);
            }
        } catch (final Exception e) {
        }
        return result;
    }

    /**
     * Opens the "OldWWFDb" database if needed and checks whether it holds an authenticated user.
     *
     * @return true if a legacy user with stored authentication is present.
     */
    synchronized boolean upgradeIfNeeded(final Context context) {
        // skip the legacy database once the upgrade has been completed
        boolean result = false;
        // The check runs while the completion flag is unset or false. Once the flag is true, the
        // legacy database is not opened and the result is false.
        if (checkedOnce || !ServiceLocator.getConfigStore().getBoolean("v450UpgradeWasCompleted", Boolean.FALSE)) {
            if (getLegacyDatabase() == null) {
                // The listener handles an upgrade from version 1 by adding the columns that the
                // migration queries read.
                DatabaseManager.initialize("OldWWFDb", context, "wwf.sqlite", 2, upgradeListener);
                getLegacyDatabase().open();
            }
            // hasAuthenticatedUser may set the completion flag itself when the file has no User
            // table.
            result = hasAuthenticatedUser();
        }
        return result;
    }

    /**
     * Returns the local moves array for the given array of moves
     *
     * @param allMoves
     * @return
     */
    protected List<WFMove> getLocalMoves(final List<WFMove> allMoves) {
        // The input order is kept, so a sorted list gives sorted local moves.
        final List<WFMove> localMoves = new ArrayList<WFMove>();
        for (final WFMove move : allMoves) {
            if (move.isLocal()) {
                localMoves.add(move);
            }
        }
        return localMoves;
    }

    /**
     * Returns the remote moves array for the given array of moves
     *
     * @param allMoves
     * @return
     */
    protected List<WFMove> getRemoteMoves(final List<WFMove> allMoves) {
        // The input order is kept, so a sorted list gives sorted remote moves.
        final List<WFMove> remoteMoves = new ArrayList<WFMove>();
        for (final WFMove move : allMoves) {
            if (!move.isLocal()) {
                remoteMoves.add(move);
            }
        }
        return remoteMoves;
    }

    /**
     * Replays the saved state of a legacy game onto the game model and stores the result.
     *
     * @param context The Android context
     * @param game    The game model to replay.
     */
    static void replayLegacyGame(final Context context, final Game game) {
        // Saved state lives in one file per game. Game 42 reads "S42" in the hwfPersists
        // directory.
        final ObjectStore diskStorage =
                new ObjectStore<GameState>(context, "S" + String.valueOf(game.getGameId()));

        // A game where either side has no lives left leaves replay before the saved state is
        // looked at.
        if (game.getTheirLives() == 0 || game.getMyLives() == 0) {
            game.finishReplay();
        }

        // With no saved file, only the update and save at the end run.
        final GameState savedState = (GameState) diskStorage.load(null);
        if (savedState != null) {
            if (game.getMode() == GamePhase.Replay) {
                game.finishReplay();
                game.pushStateToServer();
            }

            // Saved progress is reapplied only to a resigned game that is still solving. The saved
            // word must match the word of its last CreateWord move, ignoring case.
            if (game.getMode() == GamePhase.SolveWord && game.isResigned()) {
                final GameAction action = game.findLastMoveOfType(ActionType.CreateWord);
                boolean discard = false;
                if (action != null) {
                    final String replayWord = action.getCreatedWord().getText();
                    final String savedWord = savedState.getWord().getWord().toString();

                    if (replayWord.toLowerCase().equals(savedWord.toLowerCase())) {
                        // mistakes, several guesses or a single non-vowel guess discard the game
                        if (savedState.getMistakes() > 0 || savedState.getGuesses().size() > 1) {
                            discard = true;
                        } else if (savedState.getGuesses().size() == 1) {
                            final Guess firstG = savedState.getGuesses().get(0);
                            // A single guess keeps the game only if it is A, E, I, O or U, in
                            // either case.
                            if (!firstG.getText().toString().equalsIgnoreCase("A") && !firstG.getText().toString().equalsIgnoreCase("E")
                                    && !firstG.getText().toString().equalsIgnoreCase("I") && !firstG.getText().toString().equalsIgnoreCase("O")
                                    && !firstG.getText().toString().equalsIgnoreCase("U")) {
                                discard = true;
                            }
                        }
                        if (discard) {
                            ServiceLocator2.getDataStore().saveGameState(game.getGameId(), -1, WFGame.WFGameDisplayState.Hidden, null, -1, null, null);
                        }

                        // The saved guesses are replayed whether or not the game was discarded.
                        // Only the first character of each guess is used.
                        for (final Guess g : savedState.getGuesses()) {
                            game.guessLetter(g.getText().charAt(0));
                        }

                        if (savedState.isFinished()) {
                            savedState.getCurrentIndex();
                            // The saved index must be a valid LifeLine ordinal, or this throws. A
                            // Suspects lifeline is not reapplied.
                            final LifeLine ll = LifeLine.values()[savedState.getCurrentIndex()];
                            if (ll != LifeLine.Suspects) {
                                game.useLifeline(ll, game.getLifelineKey(ll), 0, null);
                            }
                        }
                        game.pushStateToServer();
                    }
                }
            }
        }

        // Every loaded game is updated and saved, whether or not a saved state was found.
        GameApp.getInstance().updateGame(game);
        ServiceLocator2.getDataStore().saveGameState(game.getGameId(), -1L, game.getDisplayState(), game.getLastUpdated(), -1L, null, null);
    }

    /**
     * Convenience method to load a game out of the database.
     *
     * @param context The Android context.
     * @param gameId  The ID of the game to load.
     * @return The hydrated game model.
     */
    protected Game loadGame(final Context context, final long gameId) {
        // Returns null when the tracker holds no game for the id.
        Game result = null;
        final WFGame wfGame = ServiceLocator2.getDataStore().getGame(gameId);
        if (wfGame != null) {
            final List<WFMove> moves = ServiceLocator2.getDataStore().getMoves(gameId);
            // Sorting by game id, then move index, keeps both split lists in move order, because
            // the split preserves order.
            Collections.sort(moves, WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);

            final List<WFMove> localMoves = getLocalMoves(moves);
            final List<WFMove> remoteMoves = getRemoteMoves(moves);

            result = new HangingGameModel(context, wfGame, remoteMoves, localMoves);
        }
        return result;
    }

    private static boolean checkedOnce = false;
    Thread upgradeThread;
    ResultCallback4<Void> callback;
    Set<Long> gameIds;
    Context context;

    final LoginCallback syncListener = new UpgradeSyncListener(this);
    private final DatabaseCallbacks upgradeListener = new UpgradeDatabaseListener(this);


    /**
     * The callback stays set after the thread ends while a network login is pending. This
     * therefore reports running until UpgradeSyncListener clears it.
     */
    private synchronized boolean isRunning() {
        return upgradeThread != null || callback != null;
    }

    private synchronized void beginUpgrade(final Context context, final ResultCallback4<Void> callback) {
        // A null callback is rejected even during a running upgrade. Otherwise a second call while
        // running keeps the first callback and drops this one.
        if (callback == null) {
            throw new IllegalArgumentException("Upgrade requires a callback");
        } else if (!isUpgradeRunning()) {
            this.callback = callback;
            // Both fields are set under this lock before the thread starts, so a concurrent call
            // sees the upgrade as running.
            upgradeThread = new Thread(new UpgradeRunnable(this, context));
            upgradeThread.start();
        }
    }

    /**
     * Mark the upgrade as completed so that later executions will not recheck the legacy database.
     */
    static void markUpgradeCompleted() {
        ServiceLocator.getConfigStore().putBoolean("v450UpgradeWasCompleted", true);
    }

    /**
     * Used when the legacy database cannot be read, so that the next check tries again.
     */
    private static void markUpgradeIncomplete() {
        ServiceLocator.getConfigStore().putBoolean("v450UpgradeWasCompleted", false);
    }

    /**
     * Load the users from the old user database.
     */
    final void loadUsers() {
        // Every User row is passed on. migrateUser skips rows that have no positive serverID.
        final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM User", null);
        while (c.moveToNext()) {
            migrateUser(c);
        }
        c.close();
    }

    private boolean hasAuthenticatedUser() {
        boolean result = false;
        try {
            // Checking sqlite_master first avoids querying a User table that does not exist. A
            // file without one has nothing to migrate, so the upgrade is marked completed.
            final Cursor cursorTest = getLegacyDatabase().getCursor("SELECT name FROM sqlite_master WHERE type='table' AND name='User'",
                    null);
            if (cursorTest.getCount() == 0) {
                markUpgradeCompleted();
                cursorTest.close();
            } else {
                cursorTest.close();
                final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM User WHERE encodedAuthentication NOT NULL", null);
                while (c.moveToNext()) {
                    final String encodedAuth = getStringColumn(c, "encodedAuthentication");
                    // The query already filters SQL NULL. The exact text "null" also counts as
                    // missing.
                    if (encodedAuth != null && !"null".equals(encodedAuth)) {
                        result = true;
                        break;
                    }
                }
                c.close();
            }
        } catch (final Exception ex) {
            // Any read failure clears the completion flag and reports no user.
            markUpgradeIncomplete();
        }
        return result;
    }

    public Pair<String, String> getLegacyCredentials() {
        // Returns the first User row's email and encoded authentication when both are present, or
        // null when none is found or anything fails. The text "null" in any case counts as
        // missing.
        Pair<String, String> result = null;
        try {
            final Cursor cursorTest = getLegacyDatabase().getCursor("SELECT name FROM sqlite_master WHERE type='table' AND name='User'",
                    null);
            if (cursorTest.getCount() == 0) {
                cursorTest.close();
            } else {
                cursorTest.close();
                try {
                    final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM User WHERE encodedAuthentication NOT NULL", null);
                    while (c.moveToNext()) {
                        final String email = getStringColumn(c, "emailAddress");
                        final String encodedAuth = getStringColumn(c, "encodedAuthentication");
                        if (email != null && !"null".equalsIgnoreCase(email) && encodedAuth != null && !"null".equalsIgnoreCase(encodedAuth)) {
                            result = new Pair<String, String>(email, encodedAuth);
                            break;
                        }
                    }
                    c.close();
                } catch (final Exception ex) {
                }
            }
        } catch (final Exception ex) {
        }
        return result;
    }

    private long migrateUser(final Cursor c) {
        // Returns the user's serverID, or 0 when it is not positive; in that case nothing is
        // saved.
        long result = 0L;
        final int serverID = getIntColumn(c, "serverID");
        String encodedAuth = getStringColumn(c, "encodedAuthentication");
        // The text "null" becomes a real null, so the user is saved without authentication.
        if (encodedAuth != null && "null".equals(encodedAuth)) {
            encodedAuth = null;
        }
        // Text fields are URL-decoded. The one-argument URLDecoder.decode uses the platform
        // default charset.
        final String name = URLDecoder.decode(getStringColumn(c, "name"));
        final long createdAt = getLongColumn(c, "createdAt2");
        final String email = getStringColumn(c, "notificationEmail");
        final String facebookUserId = getStringColumn(c, "fbUid");
        final String facebookFeedID = URLDecoder.decode(getStringColumn(c, "facebookFeedID"));
        final String facebookInviteFeedID = URLDecoder.decode(getStringColumn(c, "facebookInviteFeedID"));
        final long wordGameLastActiveAt = getLongColumn(c, "wordGameLastActiveAt");
        if (serverID > 0) {
            result = serverID;
            // A missing createdAt2 or wordGameLastActiveAt reads as 0 and becomes the epoch date.
            final WFUser wfUser = new WFUser(serverID, email, name, "", new Date(createdAt), new HashMap<>(),
                    new Date(wordGameLastActiveAt), facebookUserId, facebookFeedID, facebookInviteFeedID, null, null, null, null,
                    null, 0, null, false, null);
            wfUser.setEncodedAuthentication(encodedAuth);
            ServiceLocator2.getDataStore().saveUser(wfUser, encodedAuth != null);
        }
        return result;
    }

    final Set<Long> collectActiveGameIds() {
        final Set<Long> gameIds = new HashSet<Long>();
        // Hidden games are skipped. The set drops duplicate ids, and non-positive ids are left
        // out.
        final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM Game WHERE displayState <> "
                + WFGame.WFGameDisplayState.Hidden.index(), null);
        while (c.moveToNext()) {
            final long gameID = getIntColumn(c, "serverID");
            if (gameID > 0) {
                gameIds.add(gameID);
            }
        }
        c.close();
        return gameIds;
    }

    long migrateGames(final Set<Long> ids) {
        // Returns the largest game serverID migrated, or 0. migrateMoves and migrateChatMessages
        // return their own largest ids in the same way.
        long result = 0L;
        for (final Long id : ids) {
            // The ids are Longs, so the query text holds only a number.
            final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM Game WHERE serverID = " + id, null);
            while (c.moveToNext()) {
                final long output = migrateGame(c);
                if (output > 0 && output > result) {
                    result = output;
                }
            }
            c.close();
        }
        return result;
    }

    private long migrateGame(final Cursor c) {
        long result = 0L;
        final int serverID = getIntColumn(c, "serverID");
        final int opponentServerID = getIntColumn(c, "opponentServerID");
        final int createdByUserID = getIntColumn(c, "createdByUserID");
        final long createdAt = getLongColumn(c, "createdAt2");
        String inviteeName = getStringColumn(c, "inviteeName");
        // A literal "null" invitee becomes "<unknown>". The name of an opponent already stored
        // replaces it below.
        if (inviteeName.equals("null")) {
            inviteeName = "<unknown>";
        }
        final int displayStateInt = getIntColumn(c, "displayState");
        final int randomSeed = getIntColumn(c, "randomSeed");
        // Matchmaking games pass true for both match flags.
        final boolean isMatch = displayStateInt == WFGame.WFGameDisplayState.Matchmaking.index();
        if (serverID > 0) {
            result = serverID;
            // An opponent id of 0 means no opponent. An opponent not yet stored is saved under the
            // invitee name.
            if (opponentServerID != 0) {
                final WFUser opponent = ServiceLocator2.getDataStore().getUser(opponentServerID);
                if (opponent == null) {
                    ServiceLocator2.getDataStore().saveUser(new WFUser(opponentServerID, inviteeName), false);
                } else {
                    inviteeName = opponent.getName();
                }
            }
            ServiceLocator2.getDataStore().saveGame(new WFGame(serverID, new Date(createdAt), createdByUserID, opponentServerID,
                            inviteeName, isMatch, isMatch, randomSeed, 0, null, null, 0));
        }
        return result;
    }

    long migrateMoves(final Set<Long> ids) {
        long result = 0L;
        for (final Long id : ids) {
            final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM Move WHERE gameID = " + id, null);
            while (c.moveToNext()) {
                final long output = migrateMove(c);
                if (output > 0 && output > result) {
                    result = output;
                }
            }
            c.close();
        }
        return result;
    }

    private long migrateMove(final Cursor c) {
        long result = 0L;
        final int x1 = getIntColumn(c, "x1");
        final int y1 = getIntColumn(c, "y1");
        final int x2 = getIntColumn(c, "x2");
        final int y2 = getIntColumn(c, "y2");
        final int promoted = getIntColumn(c, "promoted");
        final int gameID = getIntColumn(c, "gameID");
        final long moveID = getLongColumn(c, "serverID");
        final long moveCreatedAt = getLongColumn(c, "createdAt2");
        final int moveIndex = getIntColumn(c, "moveIndex");
        final String text = getStringColumn(c, "text");
        final int boardChecksum = getIntColumn(c, "boardChecksum");
        final long userId = getIntColumn(c, "userID");
        // Rows without a positive serverID and createdAt2 are skipped and return 0.
        if (moveID > 0 && moveCreatedAt > 0) {
            result = moveID;
            ServiceLocator2.getDataStore().saveMove(new WFMove(moveID, gameID, new Date(moveCreatedAt), userId, moveIndex, x1, x2, y1,
                    y2, promoted, text, boardChecksum));
        }
        return result;
    }

    long migrateChatMessages(final Set<Long> ids, final long userId) {
        long result = 0L;
        for (final Long id : ids) {
            // chatSessionId holds the game id, so each query selects one game's messages.
            final Cursor c = getLegacyDatabase().getCursor("SELECT * FROM ChatMessage WHERE chatSessionId = " + id, null);
            while (c.moveToNext()) {
                final long output = migrateChatMessage(c, userId);
                if (output > 0 && output > result) {
                    result = output;
                }
            }
            c.close();
        }
        return result;
    }

    private long migrateChatMessage(final Cursor c, final long myUserId) {
        long result = 0L;
        final long serverID = getLongColumn(c, "serverID");
        final String messageText = URLDecoder.decode(getStringColumn(c, "message"));
        final long messageCreatedAt = getLongColumn(c, "createdAt");
        final int code = getIntColumn(c, "code");
        final int fromUserId = getIntColumn(c, "userID");
        final int gameId = getIntColumn(c, "chatSessionId");
        // Rows without a positive serverID and createdAt are skipped and return 0.
        if (serverID > 0 && messageCreatedAt > 0) {
            result = serverID;
            // The second argument is true for code 1 or for messages sent by myUserId.
            ServiceLocator2.getDataStore().saveChatMessage(new WFChatMessage(serverID, messageText, fromUserId, new Date(messageCreatedAt), code,
                            gameId), code == 1 || fromUserId == myUserId);
        }
        return result;
    }

    static void migratePreferences(final Context context) {
        // Absent keys fall back to defaults: shake and tutorial on, both volumes 1, and no EULA
        // date.
        final SharedPreferences preferences = context.getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
        final boolean shakeToShuffle = preferences.getBoolean("shake_to_shuffle", true);
        final boolean tutorial = preferences.getBoolean("help_tutorial", true);
        final int musicVolume = preferences.getInt("music_volume", 1);
        final int soundVolume = preferences.getInt("sound_effect_volume", 1);
        final long eulaLastReviewed = preferences.getLong("last_eula_id", -1L);
        // Only a positive stored value sets the EULA date.
        if (eulaLastReviewed > 0) {
            ServiceLocator2.getDataStore().setLastEulaDate(new Date(eulaLastReviewed));
        }
        final WFUserPreferences prefs = new WFUserPreferences(context);
        prefs.setMusicVolume(musicVolume);
        prefs.setSoundEffectsVolume(soundVolume);
        // Sounds and vibration are always enabled, whatever the old preferences held.
        prefs.setSoundsEnabled(true);
        prefs.setVibrationEnabled(true);
        prefs.setTutorialEnabled(tutorial);
        prefs.setShakeEnabled(shakeToShuffle);

        GameApp.getDataManager().setMusicVolume(musicVolume);
    }

    private static DatabaseManager getLegacyDatabase() {
        return DatabaseManager.getInstance("OldWWFDb");
    }

    /**
     * Adds the columns that version 1 of the legacy database is missing.
     */
    static void addMissingColumns() {
        // All statements share one try. The first failure, such as a column that already exists,
        // skips the rest and is only logged.
        try {
            String sql;
            sql = "ALTER TABLE Game ADD COLUMN opponentFbUid INTEGER;";
            getLegacyDatabase().executeSql(sql);

            sql = "ALTER TABLE User ADD COLUMN fbUid TEXT;";
            getLegacyDatabase().executeSql(sql);

            sql = "ALTER TABLE User ADD COLUMN facebookName TEXT;";
            getLegacyDatabase().executeSql(sql);

            sql = "ALTER TABLE User ADD COLUMN userPromptedToEnterNameAt TEXT;";
            getLegacyDatabase().executeSql(sql);

            sql = "ALTER TABLE User ADD COLUMN wordGameLastActiveAt TEXT;";
            getLegacyDatabase().executeSql(sql);

            sql = "ALTER TABLE User ADD COLUMN facebookInviteFeedID TEXT;";
            getLegacyDatabase().executeSql(sql);
        } catch (Exception ex) {
            Log.e("HangingFrameworkUpgrader", "error on updateToVersion2 " + ex);
        }
    }
}
