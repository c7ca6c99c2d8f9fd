/*
 * Stores WFUser records in the users table through BaseDao and keeps recently read users in a map
 * keyed by user id. Reads go through findById, which fills the map. The single-user update methods
 * evict the user, build a map holding only the columns to change, and pass it to updateValues,
 * which evicts again after the write. All map access is synchronized on the map, and the evictions
 * counter stops a read that overlaps a write from caching the old row. The schema is built by
 * hasExpectedColumns, extended by the version steps in upgrade, and finally rebuilt by
 * recreateTable through UserMigrationListener.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.crashlytics.android.Crashlytics;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.temporary_crashlytics_utils.UserDateUtilsBugInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCache extends BaseDao<WFUser> {
  private static final String TAG = UserCache.class.getSimpleName();

  // In-memory index of the recently accessed users by id.
  private Map<Long, WFUser> usersById = new HashMap<Long, WFUser>();
  // Counts evictions, so that a row read before an eviction is not put back in the map after it.
  private int evictions;
  // Columns copied by name when the table is rebuilt.
  private static final String MIGRATED_COLUMNS = "pk, user_id, email_address, name, phone_number, created_at, "
      + "last_signed_eula_date, encoded_authentication, custom_data, user_xp, user_level, user_coin, "
      + "extended_user_data, recent_opponents, last_sync_game_date, last_sync_chat_message_id, last_sync_move_id, "
      + "last_game_active_date, facebook_id, facebook_feed, facebook_invite_feed, facebook_name, facebook_is_new, "
      + "twitter_invite_text, twitter_invite_brag, twitter_brag_text, twitter_brag_link, custom_server_dialog, "
      + "word_game_active_game_count, dapi_session_token, is_payer, last_iap";

  public void createTable() {
    // Uses the same column routine as recreateTable, so a fresh users table and the rebuilt one
    // get the same columns.
    hasExpectedColumns(getTableName());
  }

  /**
   * Creates the table, then adds each column in turn. The && chain stops at the first failure and
   * returns false without trying the rest. recreateTable copies rows by column name, so the order
   * of the calls here need not match the column order of the live table.
   */
  private boolean hasExpectedColumns(String tableName) {
    DatabaseManager db = getDatabase();
    boolean okay = db.createTable(tableName);

    okay = okay && db.addColumn("user_id", tableName, 7, true);
    okay = okay && db.addColumn("email_address", tableName, 5, false);
    okay = okay && db.addColumn("name", tableName, 5, false);
    okay = okay && db.addColumn("phone_number", tableName, 5, false);
    okay = okay && db.addColumn("created_at", tableName, 4, false);
    okay = okay && createProfileColumns(tableName, db);
    okay = okay && createProgressColumns(tableName, db);
    okay = okay && db.addColumn("extended_user_data", tableName, 5, false);
    okay = okay && db.addColumn("recent_opponents", tableName, 5, false);
    okay = okay && createSyncColumns(tableName, db);
    okay = okay && createFacebookColumns(tableName, db);
    okay = okay && createTwitterColumns(tableName, db);
    okay = okay && createExternalSystemColumns(tableName, db);
    okay = okay && createIAPColumns(tableName, db);
    return okay;
  }

  /**
   * Each of these helpers uses the same && chain as hasExpectedColumns. The names added across
   * them must stay in step with MIGRATED_COLUMNS, because a name listed there but not added here
   * makes the rebuild's INSERT fail.
   */
  private boolean createTwitterColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("twitter_invite_text", tableName, 5, false);
    okay = okay && db.addColumn("twitter_invite_brag", tableName, 5, false);
    okay = okay && db.addColumn("twitter_brag_text", tableName, 5, false);
    okay = okay && db.addColumn("twitter_brag_link", tableName, 5, false);
    return okay;
  }

  private boolean createExternalSystemColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("custom_server_dialog", tableName, 5, false);
    okay = okay && db.addColumn("word_game_active_game_count", tableName, 1, false);
    okay = okay && db.addColumn("dapi_session_token", tableName, 5, false);
    return okay;
  }

  private boolean createIAPColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("is_payer", tableName, 2, false);
    okay = okay && db.addColumn("last_iap", tableName, 4, false);
    return okay;
  }

  private boolean createFacebookColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("facebook_id", tableName, 5, false);
    okay = okay && db.addColumn("facebook_feed", tableName, 5, false);
    okay = okay && db.addColumn("facebook_invite_feed", tableName, 5, false);
    okay = okay && db.addColumn("facebook_name", tableName, 5, false);
    okay = okay && db.addColumn("facebook_is_new", tableName, 2, false);
    return okay;
  }

  private boolean createSyncColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("last_sync_game_date", tableName, 4, false);
    okay = okay && db.addColumn("last_sync_chat_message_id", tableName, 7, false);
    okay = okay && db.addColumn("last_sync_move_id", tableName, 7, false);
    okay = okay && db.addColumn("last_game_active_date", tableName, 4, false);
    return okay;
  }

  private boolean createProgressColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("user_xp", tableName, 7, false);
    okay = okay && db.addColumn("user_level", tableName, 7, false);
    okay = okay && db.addColumn("user_coin", tableName, 7, false);
    return okay;
  }

  private boolean createProfileColumns(String tableName, DatabaseManager db) {
    boolean okay = db.addColumn("last_signed_eula_date", tableName, 4, false);
    okay = okay && db.addColumn("encoded_authentication", tableName, 5, false);
    okay = okay && db.addColumn("custom_data", tableName, 5, false);
    return okay;
  }

  @Override
  protected WFUser fromCursor(Cursor cursor) {
    int pk = getIntColumn(cursor, "pk");
    // userId is read early because the date fallback below needs it to look up the saved bug info.
    long userId = getLongColumn(cursor, "user_id");
    String emailAddress = getStringColumn(cursor, "email_address");
    String name = getStringColumn(cursor, "name");
    String phoneNumber = getStringColumn(cursor, "phone_number");
    Date createdAt = getDateColumn(cursor, "created_at");
    String encodedAuthentication = getStringColumn(cursor, "encoded_authentication");
    Date lastSignedEulaDate = getDateColumn(cursor, "last_signed_eula_date");
    long xp = getLongColumn(cursor, "user_xp");
    long level = getLongColumn(cursor, "user_level");
    long coin = getLongColumn(cursor, "user_coin");
    // The three map columns hold text written by joinMap, and parseMap turns it back into maps.
    Map<String, String> extendedData = parseMap(getStringColumn(cursor, "extended_user_data"));
    Map<String, String> recentOpponents = parseMap(getStringColumn(cursor, "recent_opponents"));
    Date lastSyncGameDate = getDateColumn(cursor, "last_sync_game_date");
    long lastSyncChatMessageId = getLongColumn(cursor, "last_sync_chat_message_id");
    long lastSyncMoveId = getLongColumn(cursor, "last_sync_move_id");
    Date lastGameActiveDate = null;
    // Only this date read is guarded. If it throws, lastGameActiveDate stays null, the info that
    // updateUser saved for this user id is logged to Crashlytics, and the rest of the row is still
    // read. A failing read of any other date column propagates out of fromCursor.
    try {
      lastGameActiveDate = getDateColumn(cursor, "last_game_active_date");
    } catch (Exception ex) {
      UserDateUtilsBugInfo dateUtilsBugInfo = UserDateUtilsBugInfo.getFromSharedPreferences(userId);
      String logMsg = "Wrong date found in the database " + ex.getMessage() + " UserDateUtilsBugInfo " + dateUtilsBugInfo;
      Crashlytics.log(logMsg);
    }
    String facebookId = getStringColumn(cursor, "facebook_id");
    String facebookName = getStringColumn(cursor, "facebook_name");
    String facebookFeed = getStringColumn(cursor, "facebook_feed");
    String facebookInviteFeed = getStringColumn(cursor, "facebook_invite_feed");
    boolean facebookIsNew = getBooleanColumn(cursor, "facebook_is_new");
    String twitterInviteText = getStringColumn(cursor, "twitter_invite_text");
    String twitterInviteBrag = getStringColumn(cursor, "twitter_invite_brag");
    String twitterBragText = getStringColumn(cursor, "twitter_brag_text");
    String twitterBragLink = getStringColumn(cursor, "twitter_brag_link");
    Map<String, String> customData = parseMap(getStringColumn(cursor, "custom_data"));
    String serverDialog = getStringColumn(cursor, "custom_server_dialog");
    int numActiveGames = getIntColumn(cursor, "word_game_active_game_count");
    String dapiSessionToken = getStringColumn(cursor, "dapi_session_token");
    boolean isPayer = getBooleanColumn(cursor, "is_payer");
    Date lastIap = getDateColumn(cursor, "last_iap");

    // The constructor is positional, and its order differs from the reads above:
    // encodedAuthentication comes before createdAt. New fields must be placed by the constructor's
    // order, not the read order.
    return new WFUser(pk, userId, emailAddress, name, phoneNumber, encodedAuthentication, createdAt,
        lastSignedEulaDate, xp, level, coin, extendedData, recentOpponents, lastSyncGameDate,
        lastSyncChatMessageId, lastSyncMoveId, lastGameActiveDate, facebookId, facebookName, facebookFeed,
        facebookInviteFeed, facebookIsNew, twitterInviteText, twitterInviteBrag, twitterBragText, twitterBragLink, customData, serverDialog,
        numActiveGames, dapiSessionToken, isPayer, lastIap);
  }

  @Override
  protected ContentValues toContentValues(WFUser user) {
    ContentValues values = new ContentValues();
    // Builds a row for BaseDao with one key per column except pk; maps go through joinMap and
    // dates through formatDate, mirroring the reads in fromCursor.
    values.put("user_id", user.getUserId());
    values.put("email_address", escapeQuotes(user.getEmailAddress()));
    values.put("name", escapeQuotes(user.getName()));
    values.put("phone_number", escapeQuotes(user.getPhoneNumber()));
    values.put("created_at", formatDate(user.getCreatedAt()));
    values.put("encoded_authentication", user.getEncodedAuthentication());
    values.put("last_signed_eula_date", formatDate(user.getLastSignedEulaDate()));
    values.put("user_xp", user.getXp());
    values.put("user_level", user.getLevel());
    values.put("user_coin", user.getCoin());
    values.put("extended_user_data", joinMap(user.getExtendedData()));
    values.put("recent_opponents", joinMap(user.getRecentOpponents()));
    values.put("last_sync_game_date", formatDate(user.getLastSyncGameDate()));
    values.put("last_sync_chat_message_id", user.getLastSyncChatMessageId());
    values.put("last_sync_move_id", user.getLastSyncMoveId());
    values.put("last_game_active_date", formatDate(user.getLastGameActiveDate()));
    values.put("facebook_id", user.getFacebookId());
    // A null Facebook name, or a null custom data map below, leaves that key out of the values,
    // whereas other nullable fields such as facebook_id are put as null.
    if (user.getFacebookName() != null) {
      values.put("facebook_name", user.getFacebookName());
    }
    values.put("facebook_feed", user.getFacebookShareFeed());
    values.put("facebook_invite_feed", user.getFacebookInviteFeed());
    values.put("facebook_is_new", user.getFacebookIsNew());
    values.put("twitter_invite_text", user.getTwitterInviteText());
    values.put("twitter_invite_brag", user.getTwitterInviteLink());
    values.put("twitter_brag_text", user.getTwitterBragText());
    values.put("twitter_brag_link", user.getTwitterBragLink());
    if (user.getCustomData() != null) {
      values.put("custom_data", joinMap(user.getCustomData()));
    }
    values.put("custom_server_dialog", user.getSerializedServerDialog());
    values.put("word_game_active_game_count", user.getNumActiveGames());
    values.put("dapi_session_token", user.getDapiSessionToken());
    values.put("is_payer", user.isPayingUser());
    values.put("last_iap", formatDate(user.getLastIAP()));
    return values;
  }

  @Override
  protected String getTableName() {
    // The older upgrade steps name "users" literally instead of calling this method, so renaming
    // the table must change both.
    return "users";
  }

  @Override
  protected String[] getColumns() {
    return DatabaseColumns.USER_COLUMNS;
  }

  @Override
  protected String getPrimaryKeyColumn() {
    // BaseDao is given user_id, not the pk column, as the key column; findById and updateValues
    // here are both passed user ids.
    return "user_id";
  }

  // Removes the user from the in-memory cache.
  private void evictUser(long userId) {
    // Locking on the map itself serializes this with findById, getCachedUser and saveUserIds.
    synchronized (usersById) {
      // The counter is bumped even when the user is not cached, because findById compares one
      // counter across all users. A lookup of user 7 that took a snapshot of 4 before this
      // eviction of user 9 sees 5 afterwards and skips caching, which costs only an extra query
      // later.
      evictions++;
      if (usersById.containsKey(userId)) {
        usersById.remove(userId);
      }
    }
  }

  /**
   * Evicts the user again once the row is written: a read between the caller's eviction and the
   * write put the old row back in the map.
   */
  @Override
  protected void updateValues(Map<String, String> values, long userId) {
    super.updateValues(values, userId);
    // This second eviction moves the counter again after the write. A findById that read the old
    // row between the caller's first eviction and the write therefore finds the count changed and
    // does not cache that row.
    evictUser(userId);
  }

  /**
   * Checks the cache first, then the database. The lock is released during the database read, so
   * two threads that miss at once may both query; a row read across an eviction (a write of a
   * user) is returned but not cached. Only non-null results are cached, so a missing user is
   * queried again on every call.
   */
  @Override
  public WFUser findById(long userId) {
    int evictionsSeen;
    // Early out if user exists.
    synchronized (usersById) {
      if (usersById.containsKey(userId)) {
        return usersById.get(userId);
      }
      // The snapshot is taken under the same lock as the miss. Any eviction that completes after
      // this point, including one racing the database read below, changes evictions before the put
      // is checked.
      evictionsSeen = evictions;
    }

    WFUser localUser = super.findById(userId);

    if (localUser != null) {
      // Store in memory too if it isn't.
      synchronized (usersById) {
        // Example: seen is 3, and a concurrent updateUserInfo bumps the counter to 4 before its
        // write and to 5 after, so the row read here is returned but not stored.
        if (evictionsSeen == evictions) {
          usersById.put(userId, localUser);
        }
      }
    }

    return localUser;
  }

  public WFUser getCachedUser(long userId) {
    synchronized (usersById) {
      // Never falls back to the database; since findById stores only non-null users, null here
      // means the user is not cached.
      return usersById.containsKey(userId) ? usersById.get(userId) : null;
    }
  }

  /**
   * The argument is matched against facebook_id, not the name column. A null id or no matching row
   * returns null, only the first row is used when several share the id, and the in-memory map is
   * neither read nor filled.
   */
  public WFUser getUserByName(String fbId) {
    WFUser user = null;
    if (fbId == null) {
      return user;
    }
    Cursor cursor = this.getDatabase().getCursorWithWhereClause(this.getTableName(), this.getColumns(),
        "facebook_id = ?", new String[] { fbId });
    if (cursor.moveToFirst()) {
      user = this.fromCursor(cursor);
      cursor.close();
    } else {
      cursor.close();
    }
    return user;
  }

  /**
   * @return the count of all known Facebook friends, or -1 if there is no current user
   */
  public int countActiveUsers() {
    int count = 0;

    // Try to find the user.
    WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
    if (user == null) {
      count = -1;
    } else {
      Cursor cursor = null;
      DatabaseManager db = this.getDatabase();
      // The filter drops rows whose Facebook id is null, '0' or '-1', and drops the current user's
      // own row; only user_id is selected because just the row count is used. Example: other users
      // with ids NULL, '0' and '55', plus the current user, give a count of 1.
      cursor =
          db.getCursorWithWhereClause(this.getTableName(), new String[] { "user_id" }, new String(
              "facebook_id IS NOT NULL AND facebook_id != '0' " + "AND facebook_id != '-1' AND user_id != ?"),
              new String[] { String.valueOf(user.getUserId()) });
      // A null cursor leaves the count at 0.
      if (cursor != null) {
        count = cursor.getCount();
        cursor.close();
      }
    }
    return count;
  }

  /**
   * @return the known Facebook friends (the same rows countActiveUsers counts), or an empty list if
   *         there is no current user
   */
  public List<WFUser> getFriends() {
    List<WFUser> friends = new ArrayList<WFUser>();
    WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
    if (user != null) {
      Cursor cursor =
          this.getDatabase().getCursorWithWhereClause(this.getTableName(), this.getColumns(),
              "facebook_id IS NOT NULL AND facebook_id != '0' " + "AND facebook_id != '-1' AND user_id != ?",
              new String[] { String.valueOf(user.getUserId()) });
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          // readList is called only after moveToFirst succeeds, so an empty result returns the
          // empty list created above; the cursor is closed either way.
          friends = readList(cursor);
        }
        cursor.close();
      }
    }
    return friends;
  }

  /**
   * @return the count of all known new Facebook friends, or -1 if there is no current user
   */
  public int countUsers() {
    // Uses the same filter as countActiveUsers, limited to rows with facebook_is_new = 1.
    int count = 0;

    // Try to find the user.
    WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
    if (user == null) {
      count = -1;
    } else {
      Cursor cursor =
          this.getDatabase().getCursorWithWhereClause(
              this.getTableName(),
              new String[] { "user_id" },
              new String("facebook_id IS NOT NULL AND facebook_id != '0' " + "AND facebook_id != '-1' AND user_id != ? AND "
                  + "facebook_is_new"
                  + " = 1"),
              new String[] { String.valueOf(user.getUserId()) });
      if (cursor != null) {
        count = cursor.getCount();
        cursor.close();
      }
    }
    return count;
  }

  /**
   * Updates the facebook_is_new field of the users with the given Facebook ids
   * 
   * @param facebookIds the Facebook ids of the users to update
   * @param isNew the new value
   */
  public void saveUserIds(List<String> facebookIds, boolean isNew) {
    // An empty list returns before the cache or the database is touched; a null list throws
    // NullPointerException here.
    if (facebookIds.size() == 0) {
      return;
    }

    // The whole map is cleared because rows are picked by Facebook id while the map is keyed by
    // user id, so the affected entries cannot be found by key.
    synchronized (usersById) {
      evictions++;
      usersById.clear();
    }

    StringBuilder query = new StringBuilder();
    query.append("UPDATE ").append(getTableName()).append(" SET ");
    query.append("facebook_is_new").append(" = ").append(isNew ? "1" : "0");
    query.append(" WHERE ").append("facebook_id");
    query.append(" IN (");
    boolean first = true;
    for (String id : facebookIds) {
      if (!first) {
        query.append(",");
      }
      // Each id is quoted by sqlEscapeString, which wraps it in single quotes and doubles any
      // inner quotes; null becomes NULL, which never matches inside IN. Example: ["12", "o'k"]
      // with isNew true builds UPDATE users SET facebook_is_new = 1 WHERE facebook_id IN
      // ('12','o''k').
      query.append(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
      first = false;
    }
    query.append(")");

    getDatabase().executeSql(query.toString());
    // Cleared again after the write, as in updateValues, so a findById that read an old row during
    // the update cannot leave it cached.
    synchronized (usersById) {
      evictions++;
      usersById.clear();
    }
  }

  public void updateExtendedData(long userId, long xp, long level, long coin, Map<String, String> data,
      Map<String, String> recentOpponents) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    // A value of -1 for xp, level or coin, and null for either map, leaves that column unchanged.
    // Example: xp -1, level 5, coin -1 and both maps null writes only user_level = "5".
    if (xp != -1) {
      updateValues.put("user_xp", String.valueOf(xp));
    }
    if (level != -1) {
      updateValues.put("user_level", String.valueOf(level));
    }
    if (coin != -1) {
      updateValues.put("user_coin", String.valueOf(coin));
    }

    if (data != null) {
      updateValues.put("extended_user_data", joinMap(data));
    }
    if (recentOpponents != null) {
      updateValues.put("recent_opponents", joinMap(recentOpponents));
    }

    updateValues(updateValues, userId);
  }

  public void updateTimestamps(long userId, Date lastSyncGameDate, long lastMessageId, long lastMoveId) {
    updateSync(userId, lastSyncGameDate, lastMessageId, lastMoveId, false);
  }

  public void resetState(long userId) {
    updateSync(userId, null, -1, -1, true);
  }

  private void updateSync(long userId, Date lastSyncGameDate, long lastMessageId, long lastMoveId, boolean force) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    // Without force, a null date or a -1 id leaves that column as stored, so updateTimestamps
    // cannot write -1 itself. resetState sets force, which writes all three columns: the date from
    // formatDate(null) and "-1" for both ids.
    if (lastSyncGameDate != null || force) {
      updateValues.put("last_sync_game_date", formatDate(lastSyncGameDate));
    }
    if (lastMessageId != -1 || force) {
      updateValues.put("last_sync_chat_message_id", lastMessageId + "");
    }
    if (lastMoveId != -1 || force) {
      updateValues.put("last_sync_move_id", lastMoveId + "");
    }
    updateValues(updateValues, userId);
  }

  public void updateEulaDate(long userId, Date lastEulaSignDate) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    if (lastEulaSignDate != null) {
      updateValues.put("last_signed_eula_date", formatDate(lastEulaSignDate));
    }
    updateValues(updateValues, userId);
  }

  public void updateUserInfo(long userId, String name, String emailAddress, String phoneNumber) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    if (name != null) {
      updateValues.put("name", name);
    }
    if (emailAddress != null) {
      updateValues.put("email_address", emailAddress);
    }
    if (phoneNumber != null) {
      updateValues.put("phone_number", phoneNumber);
    }
    updateValues(updateValues, userId);
  }

  public void updateFacebookName(long userId, String facebookName) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    if (facebookName != null) {
      updateValues.put("facebook_name", facebookName);
    }
    updateValues(updateValues, userId);
  }

  public void updateUserDetails(long userId, String id, String inviteFeed, String shareFeed) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    // Only ids that FacebookUser.isNonZeroId accepts are written; any other id leaves the stored
    // facebook_id unchanged, and null feeds likewise leave their columns unchanged.
    if (FacebookUser.isNonZeroId(id)) {
      updateValues.put("facebook_id", id);
    }
    if (inviteFeed != null) {
      updateValues.put("facebook_invite_feed", inviteFeed);
    }
    if (shareFeed != null) {
      updateValues.put("facebook_feed", shareFeed);
    }

    updateValues(updateValues, userId);
  }

  public void updateUser(long userId, WFUser updatedUser) {
    evictUser(userId);
    // Saves details of updatedUser under this user id before the write. fromCursor reads them back
    // and logs them alongside a last_game_active_date that fails to parse.
    UserDateUtilsBugInfo.saveIntoSharedPreferences(userId, updatedUser, true);
    Map<String, String> updateValues = new HashMap<String, String>();
    // Null fields of updatedUser leave their columns as stored. facebook_is_new and is_payer below
    // are written every time, so a false there overwrites a stored 1.
    if (updatedUser.getName() != null) {
      updateValues.put("name", updatedUser.getName());
    }
    if (updatedUser.getEmailAddress() != null) {
      updateValues.put("email_address", updatedUser.getEmailAddress());
    }
    if (updatedUser.getPhoneNumber() != null) {
      updateValues.put("phone_number", updatedUser.getPhoneNumber());
    }
    if (updatedUser.getLastGameActiveDate() != null) {
      updateValues.put("last_game_active_date", formatDate(updatedUser.getLastGameActiveDate()));
    }
    if (FacebookUser.isNonZeroId(updatedUser.getFacebookId())) {
      updateValues.put("facebook_id", updatedUser.getFacebookId());
    }
    if (updatedUser.getFacebookShareFeed() != null) {
      updateValues.put("facebook_feed", updatedUser.getFacebookShareFeed());
    }
    if (updatedUser.getFacebookInviteFeed() != null) {
      updateValues.put("facebook_invite_feed", updatedUser.getFacebookInviteFeed());
    }
    if (updatedUser.getEncodedAuthentication() != null) {
      updateValues.put("encoded_authentication", updatedUser.getEncodedAuthentication());
    }

    updateValues.put("facebook_is_new", updatedUser.getFacebookIsNew() ? "1" : "0");
    if (updatedUser.getSerializedServerDialog() != null) {
      updateValues.put("custom_server_dialog", updatedUser.getSerializedServerDialog());
      // A non-null server dialog also sets the CustomDialog flag in the config store to true;
      // nothing here sets it back to false.
      ServiceLocator.getConfigStore().putBoolean("CustomDialog", true);
    }
    // A count of -1 leaves the stored count unchanged.
    if (-1 != updatedUser.getNumActiveGames()) {
      updateValues.put("word_game_active_game_count", Integer.toString(updatedUser.getNumActiveGames()));
    }
    if (null != updatedUser.getDapiSessionToken()) {
      updateValues.put("dapi_session_token", updatedUser.getDapiSessionToken());
    }

    updateValues.put("is_payer", updatedUser.isPayingUser() ? "1" : "0");
    if (updatedUser.getLastIAP() != null) {
      updateValues.put("last_iap", formatDate(updatedUser.getLastIAP()));
    }

    updateValues(updateValues, userId);
  }

  public void setExtendedUserData(long userId, Map<String, String> data) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    // Writes only extended_user_data, unlike updateExtendedData, which can also change progress
    // and opponents.
    if (data != null) {
      updateValues.put("extended_user_data", joinMap(data));
    }
    updateValues(updateValues, userId);
  }

  public void updateCustomData(long userId, Map<String, String> data) {
    evictUser(userId);
    Map<String, String> updateValues = new HashMap<String, String>();
    if (data != null) {
      updateValues.put("custom_data", joinMap(data));
    }
    updateValues(updateValues, userId);
  }

  @Override
  public void deleteAll() {
    // The rows are deleted first, and the map is cleared afterwards with the counter bumped, so a
    // findById that read a row before the delete cannot cache it.
    super.deleteAll();
    synchronized (usersById) {
      evictions++;
      usersById.clear();
    }
  }

  @Override
  public void deleteById(int primaryKey) {
    super.deleteById(primaryKey);
    synchronized (usersById) {
      evictions++;
      // The map is keyed by user id, so the entry is found by scanning for the matching primary
      // key. The loop stops right after remove, so the iterator is never advanced over the changed
      // map; this assumes at most one cached user per primary key.
      for (Map.Entry<Long, WFUser> entry : usersById.entrySet()) {
        if (entry.getValue().getPrimaryKey() == primaryKey) {
          usersById.remove(entry.getKey());
          break;
        }
      }
    }
  }

  @Override
  public void clearTable() {
    super.clearTable();
    synchronized (usersById) {
      evictions++;
      usersById.clear();
    }
  }

  @Override
  public void upgrade(int oldVersion, int newVersion) {
    super.upgrade(oldVersion, newVersion);
    // The steps are cumulative: each block runs when the old version is below its threshold, so
    // upgrading from 125 runs every block from 130 through 185, in order.
    if (oldVersion < 120) {
      DatabaseManager db = getDatabase();
      db.addColumn("custom_data", "users", 5, false);
      db.dropColumn("avatar_id", "users");
    }

    if (oldVersion < 130) {
      DatabaseManager db = getDatabase();
      db.addColumn("twitter_invite_text", "users", 5, false);
      db.addColumn("twitter_invite_brag", "users", 5, false);
      db.addColumn("twitter_brag_text", "users", 5, false);
      db.addColumn("twitter_brag_link", "users", 5, false);
    }

    if (oldVersion < 141) {
      DatabaseManager db = getDatabase();
      db.addColumn("custom_server_dialog", "users", 5, false);
      db.addColumn("word_game_active_game_count", "users", 1, false);

      DatabaseManager gameTable = getDatabase();
      // This step also drops game_creation_type from the games table, not from users.
      gameTable.dropColumn("game_creation_type", "games");
    }

    if (oldVersion < 150) {
      getDatabase().addColumn("extended_user_data", getTableName(), 5, false);
    }

    if (oldVersion < 153) {
      getDatabase().addColumn("recent_opponents", getTableName(), 5, false);
    }
    if (oldVersion < 181) {
      // For versions below 153, the step above has just added recent_opponents, so the hasColumn
      // check keeps it from being added twice. From 153 to 180, the column is added only if it is
      // missing.
      if (!getDatabase().hasColumn("recent_opponents", getTableName())) {
        getDatabase().addColumn("recent_opponents", getTableName(), 5, false);
      }
    }
    if (oldVersion < 182) {
      getDatabase().addColumn("dapi_session_token", getTableName(), 5, false);
    }

    if (oldVersion < 184) {
      DatabaseManager db = getDatabase();
      db.addColumn("is_payer", getTableName(), 2, false);
      db.addColumn("last_iap", getTableName(), 4, false);

    }

    if (oldVersion < 185) {
      // Hands recreateTable to the data store's runInBackgroundTransaction. The rebuild's INSERT
      // selects every name in MIGRATED_COLUMNS from users, so the columns added by the earlier
      // steps must exist when it runs.
      ServiceLocator2.getDataStore().runInBackgroundTransaction(new UserMigrationListener(this));
    }
  }

  /**
   * Rebuilds the users table: copies all rows into a freshly created temporary table,
   * drops the old table and renames the temporary one in its place.
   */
  final void recreateTable() {
    DatabaseManager db = getDatabase();
    String tmpTableName = "tmp_" + getTableName();
    // Builds tmp_users with the full current column list, in the same order createTable uses.
    boolean okay = hasExpectedColumns(tmpTableName);
    // Each step throws IllegalStateException on failure and stops the rebuild, so users is dropped
    // only after the copy into tmp_users has succeeded.
    if (!okay) {
      throw new IllegalStateException("Could not create table (" + tmpTableName + ") for migration");
    }
    StringBuilder sb = new StringBuilder();
    // Naming the columns on both sides copies by name, so the column order in tmp_users need not
    // match users. MIGRATED_COLUMNS lists pk and every added column. A name missing from either
    // table makes this statement fail, and a column left out of the list is left at its default in
    // the new table.
    sb.append("INSERT INTO ").append(tmpTableName).append(" (").append(MIGRATED_COLUMNS).append(") SELECT ")
        .append(MIGRATED_COLUMNS).append(" FROM ").append(getTableName());
    okay = db.executeSql(sb.toString());
    if (!okay) {
      throw new IllegalStateException("Could not execute \"" + sb.toString() + "\"");
    }
    okay = db.dropTable(getTableName());
    if (!okay) {
      throw new IllegalStateException("Could not drop  \"" + getTableName() + "\"");
    }
    sb = new StringBuilder();
    sb.append("ALTER TABLE ").append(tmpTableName).append(" RENAME TO ").append(getTableName()).append(";");
    okay = db.executeSql(sb.toString());
    if (!okay) {
      throw new IllegalStateException("Could not execute  \"" + sb.toString() + "\"");
    }
  }
}
