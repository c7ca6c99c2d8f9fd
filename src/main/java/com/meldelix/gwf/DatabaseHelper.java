package com.meldelix.gwf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.game.WordMove;
import com.meldelix.hanging.game.WordUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class DatabaseHelper {
   // Constants
   private static final String LOG_TAG = "wwfdb";
   
   private static final String DATABASE_NAME = "wwf.sqlite";
   
   private static final boolean DATABASE_DEBUG = false;
   
   private static final int DATABASE_VERSION = 2;
   
   // Data Members
   private static DatabaseHelper mInstance = null;
   
   public static SQLiteDatabase mDatabase = null;
   
   public static DatabaseOpenHelper mDatabaseOpenHelper;
   
   private static Semaphore mSemaphore = null;
   
   // Constructors
   private DatabaseHelper() {
      super();
   }
   
   // Methods
   public static DatabaseHelper acquire() {
      return acquire("");
   }
   
   /**
    * This call is made by all application code to obtain an instance of the
    * DatabaseHelper object. This class is a singleton.
    */
   public static DatabaseHelper acquire(String inStr) {
      // Create the instance if it has not yet been created
      if (mInstance == null) {
         mInstance = new DatabaseHelper();
         mSemaphore = new Semaphore(1, true); // Create it in the ON state
      }
      
      try {
         // Wait until no one else holds the semaphore
         mSemaphore.acquire();
      } catch (Exception e) {
         ConsoleLog.printError(LOG_TAG, "Unable to acquire semaphore on DatabaseHelper!!!" + inStr);
         return null;
      }
      
      return mInstance;
   }
   
   public static void release(String inStr) {
      mSemaphore.release();
   }
   
   public static void release() {
      release("");
   }
   
   /**
    * This call sets up the bridge to the underlying SQLite object. It must be
    * called before any queries are run against the database.
    */
   public static void initializeDatabase(Context inContext) {
      if (mDatabaseOpenHelper == null) {
         mDatabaseOpenHelper = new DatabaseOpenHelper(inContext);
      }
   }
   
   /**
    * This method returns an array of object keys for objects of the given class
    * name stored in persistent storage. It is given an incoming SQL statement
    * to execute and returns an array of integers based on the pk fields in the
    * return result set.
    */
   public ArrayList<Object> getAllKeysWithSQLCommand(String inSqlCommand) {
      Cursor theCursor = null; // Cursor used for looping through the result
      // of the query
      ArrayList<Object> retList = new ArrayList<Object>(); // return value
      
      try { // Catch any database errors
         openDatabase();
         
         theCursor = mDatabase.rawQuery(inSqlCommand, null);
         
         if ((theCursor != null) && (theCursor.getCount() > 0)) {
            while (theCursor.moveToNext()) {
               // Get the pk column to use as the object key
               int theObjectKey = theCursor.getInt(theCursor.getColumnIndex("pk"));
               
               // Add the objects key to the return value array
               retList.add(theObjectKey);
            }
         }
      } catch (Exception e) { // Report an error and stop
         String inStr = "getAllKeysWithSQLCommand exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         
      } finally {
         // Close the cursor if it has been opened
         if (theCursor != null) {
            theCursor.close();
         }
         closeDatabase();
      }
      
      return retList;
   } // End getAllKeysWithSQLCommand
   
   /**
    * This method looks at the given class name and returns an array of pk
    * values for the class.
    */
   public ArrayList<Object> getAllKeysForType(String inClassName) {
      String theSQLStatement = "SELECT pk FROM " + inClassName;
      return getAllKeysWithSQLCommand(theSQLStatement);
   }
   
   /**
    * This method looks at the given class name and returns an array of pk
    * values for the class. It only gets objects which match the clause.
    */
   public ArrayList<Object> getAllKeysForType(String inClassName, String inWhereClause) {
      String theSQLStatement = "SELECT pk FROM " + inClassName + " WHERE " + inWhereClause;
      return getAllKeysWithSQLCommand(theSQLStatement);
   }
   
   /**
    * This method executes a SQL statement on the persistent storage which
    * creates, modifies or deletes items from the persistent storage. It is not
    * designed to return any results.
    */
   public boolean executeStatement(String inSQL, HashMap<String, DatabaseMember> inValues, int inPrimaryKey) {
      try {
         // Execute the statement
         openDatabase();
         mDatabase.execSQL(inSQL);
      } catch (Exception e) {
         // Tell the user there was an error and stop
         String inStr = "executeStatement exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         return false;
      } finally {
         closeDatabase();
      }
      
      // The statement was executed successfully
      return true;
   }
   
   /**
    * This method takes in a class name and a dictionary which contains values
    * for the class. It either performs an update on an existing instance when
    * the given key is positive, or an insert otherwise.
    */
   public int insertOrUpdateInstanceOfClass(String inClassName, int inPrimaryKey,
            HashMap<String, DatabaseMember> inPropertyValueDictionary) {
      if (inPrimaryKey > 0) { // Update
         updateInstanceOfClass(inClassName, inPrimaryKey, inPropertyValueDictionary);
      } else { // Insert
         inPrimaryKey = insertInstanceOfClass(inClassName, inPropertyValueDictionary);
      }
      
      return inPrimaryKey;
   }
   
   /**
    * This method goes to the persistent storage and updates the values for the
    * item with the given primary key in the storage to the values in the
    * incoming dictionary.
    */
   public void updateInstanceOfClass(String inClassName, int inPrimaryKey,
            HashMap<String, DatabaseMember> inPropertyValueDictionary) {
      // Build Up the query
      StringBuilder theSQLStatement = new StringBuilder();
      
      // Create the first part of the query
      theSQLStatement.append("UPDATE ").append(inClassName).append(" SET ");
      
      // Append the incoming values to the statement
      Object[] theKeys = inPropertyValueDictionary.keySet().toArray();
      for (int i = 0, nGuys = theKeys.length; i < nGuys; i++) {
         String theKey = (String) theKeys[i];
         DatabaseMember theValue = inPropertyValueDictionary.get(theKey);
         
         // Append the right string based on the incoming key and its type
         if (i == (theKeys.length - 1)) {
            theSQLStatement.append(theKey).append("=").append(getValue(theValue)).append(" WHERE pk=")
                     .append(inPrimaryKey);
         } else {
            theSQLStatement.append(theKey).append("=").append(getValue(theValue)).append(",");
         }
      }
      theKeys = null;
      
      executeStatement(theSQLStatement.toString(), inPropertyValueDictionary, inPrimaryKey);
   }
   
   /**
    * This method simply inserts the given values dictionary into persistent
    * storage given the incoming class name. If one wishes to insert a value
    * into an existing key, use the updateInstanceOfClass method.
    */
   public int insertInstanceOfClass(String inClassName, HashMap<String, DatabaseMember> inPropertyValueDictionary) {
      // Initialize the primary key to return
      int thePrimaryKey = 0;
      
      // Build Up the query
      StringBuilder theSQLStatement = new StringBuilder();
      
      // Create the first part of the query
      theSQLStatement.append("INSERT INTO ").append(inClassName).append(" (");
      
      // Place the keys in the statement
      Object[] theKeys = inPropertyValueDictionary.keySet().toArray();
      for (int i = 0, nGuys = theKeys.length; i < nGuys; i++) {
         String theKey = (String) theKeys[i];
         
         // Append the right string based on the incoming key and its type
         if (i == (theKeys.length - 1)) {
            theSQLStatement.append(theKey + ") VALUES(");
         } else {
            theSQLStatement.append(theKey + ",");
         }
      }
      
      // Place the values in the statement mapped to the right key
      for (int i = 0, nGuys = theKeys.length; i < nGuys; i++) {
         String theKey = (String) theKeys[i]; // Remember, keys are strings
         // in dictionaries
         DatabaseMember theValue = inPropertyValueDictionary.get(theKey);
         
         // Append the right string based on the incoming key and its type
         if (i == (theKeys.length - 1)) {
            theSQLStatement.append(getValue(theValue) + ")");
         } else {
            theSQLStatement.append(getValue(theValue) + ",");
         }
      }
      theKeys = null;
      
      Cursor theCursor = null; // Cursor for primary key query
      try {
         openDatabase(); // Open the database for writes
         
         // Get the biggest primary key in the class
         String aQuery = "SELECT MAX(pk) FROM " + inClassName;
         theCursor = mDatabase.rawQuery(aQuery, null); // Get the biggest key
         if (theCursor != null) {
            if (theCursor.moveToFirst()) {
               // Increment the key to insert
               String keyString = theCursor.getString(0);
               thePrimaryKey = AlphaNumericParser.parseInt(keyString) + 1;
            }
            theCursor.close(); // free the cursor
         }
         
         // Execute the statement
         mDatabase.execSQL(theSQLStatement.toString());
      } catch (Exception e) {
         // Print the error
         String inStr = "insertInstanceOfClass exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         return 0; // error
         
      } finally {
         // Close the cursor if it was opened
         if (theCursor != null) {
            theCursor.close();
         }
         closeDatabase();
      }
      
      return thePrimaryKey;
   }
   
   /**
    * This method deletes an instance of a class from persistent storage for the
    * given object with the incoming primary key.
    */
   public void removeInstanceOfClass(String inClassName, int inPrimaryKey) {
      // Build the query
      StringBuilder theSQLStatement = new StringBuilder();
      theSQLStatement.append("DELETE FROM ").append(inClassName).append(" WHERE pk=").append(inPrimaryKey);
      
      try {
         openDatabase();
         // Execute the statement
         mDatabase.execSQL(theSQLStatement.toString());
      } catch (Exception e) {
         // Tell the user there was an error and stop
         String inStr = "removeInstanceOfClass exception: " + e;
         LogManager.add(inStr);
         return;
      } finally {
         closeDatabase();
      }
   }
   
   /**
    * This method empties all information out of the current database file. Make
    * note of the fact that this method cannot be undone.
    */
   public void wipeDatabase() {
      // Rebuild all tables
      buildSchema();
   }
   
   /**
    * This method adds an index to the given column with the given name.
    */
   public void addIndexToColumn(String inColumnName, String inClassName) {
      // Build Up the query
      StringBuilder theSQLStatement = new StringBuilder();
      
      // Create the first part of the query
      theSQLStatement.append("CREATE INDEX ").append(inColumnName).append("Index").append(" ON ").append(inClassName)
               .append(" (").append(inColumnName).append(")");
      
      try {
         openDatabase();
         // Execute the statement
         mDatabase.execSQL(theSQLStatement.toString());
      } catch (Exception e) {
         // Tell the user there was an error and stop
         String inStr = "addIndexToColumn exception: " + e;
         LogManager.add(inStr);
         return;
      } finally {
         closeDatabase();
      }
   }
   
   /**
    * This method adds a column to the given class name which should already
    * exist in the database file.
    */
   public void addColumn(String inColumnName, String inClassName, int inDatabaseMemberType, boolean inIndexColumn) {
      // Create a string to add onto the end of the column name which
      // represents the data type being interfaced on the layer above SQLITE.
      String theAputType = null;
      switch (inDatabaseMemberType) {
         case DatabaseMember.DT_INT:
            theAputType = "NUMERIC";
            break;
         case DatabaseMember.DT_BOOL:
            theAputType = "NUMERIC";
            break;
         case DatabaseMember.DT_DOUBLE:
            theAputType = "REAL";
            break;
         case DatabaseMember.DT_STRING:
            theAputType = "TEXT";
            break;
         case DatabaseMember.DT_DATA:
            theAputType = "BLOB";
            break;
         case DatabaseMember.DT_LONG:
            theAputType = "NUMERIC";
            break;
      }
      
      // Create the SQL call
      StringBuilder theSQLStatement = new StringBuilder();
      theSQLStatement.append("ALTER TABLE ").append(inClassName).append(" ADD ").append(inColumnName).append(" ")
               .append(theAputType);
      
      try {
         openDatabase();
         // Execute the statement
         mDatabase.execSQL(theSQLStatement.toString());
      } catch (Exception e) {
         // Tell the user there was an error and stop
         String inStr = "addColumn exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         inIndexColumn = false;
      } finally {
         closeDatabase();
      }
      
      // Successfully added, add an index if the user wants it added
      if (inIndexColumn) {
         addIndexToColumn(inColumnName, inClassName);
      }
   }
   
   /**
    * This method merely loops through an incoming dictionary of values and
    * adds the columns to the database. This call is useful when adding new
    * properties to an existing class.
    */
   public void addColumns(HashMap<String, DatabaseMember> inMemberDictionary, String inClassName) {
      // Add a column for each member
      Object[] keys = inMemberDictionary.keySet().toArray();
      for (int i = 0, nGuys = keys.length; i < nGuys; i++) {
         DatabaseMember member = inMemberDictionary.get(keys[i]);
         addColumn((String) keys[i], inClassName, member.mType, member.mIndexedColumn);
      }
      keys = null;
   }
   
   /**
    * This method initializes the database for the given class name with the
    * properties found in the buildSchema method.
    */
   public void initializeTableForClass(String inClassName) {
      if (inClassName == null) {
         return;
      }
      
      HashMap<String, DatabaseMember> theMembers = null;
      
      if (inClassName.equals("Game")) {
         theMembers = WordGame.buildSchema();
      } else if (inClassName.equals("Move")) {
         theMembers = WordMove.buildSchema();
      } else if (inClassName.equals("User")) {
         theMembers = WordUser.buildSchema();
      } else if (inClassName.equals("LogManager")) {
         theMembers = LogManager.buildSchema();
      } else if (inClassName.equals("ChatMessage")) {
         theMembers = ChatMessage.buildSchema();
      } else {
         return;
      }
      
      // First drop the table for this class if it exists
      dropTableForClass(inClassName);
      createTableForClass(inClassName);
      
      if (theMembers != null) {
         addColumns(theMembers, inClassName);
      }
      if (theMembers != null) {
         theMembers.clear();
      }
   }
   
   /**
    * This method drops a table for the given class name.
    */
   public void dropTableForClass(String inClassName) {
      try {
         openDatabase();
         // Create the SQL string
         String theSQLStatement = "DROP TABLE IF EXISTS " + inClassName;
         
         // Execute the Statement
         mDatabase.execSQL(theSQLStatement);
      } catch (Exception e) {
         // Inform the user as to what the error was
         String inStr = "dropTableForClass exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         return;
      } finally {
         closeDatabase();
      }
   }
   
   /**
    * This method iterates through all classes hanging knows about and kills and
    * re creates the tables for each of those in the persistent database.
    * WARNING: All values for every instance of every class in persistent
    * storage are lost at the conclusion of this methods invocation.
    */
   private void buildSchema() {
      initializeTableForClass("Game"); // Starts a new game table with no data
      initializeTableForClass("Move"); // Starts a new move table with no data
      initializeTableForClass("User"); // Starts a new user table with no data
      
      initializeTableForClass("LogManager"); // Starts a new log table with no data
      
      initializeTableForClass("ChatMessage");
   }
   
   /**
    * This method creates a table for the given class name.
    */
   public void createTableForClass(String inClassName) {
      try {
         openDatabase();
         // Build the command string
         String theSQLStatement = "CREATE TABLE " + inClassName + "(pk INTEGER PRIMARY KEY AUTOINCREMENT)";
         
         // Execute the Create Statement
         mDatabase.execSQL(theSQLStatement);
      } catch (Exception e) {
         // Tell the user the error and that there is nothing to be done
         String inStr = "createTableForClass exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         return;
      } finally {
         closeDatabase();
      }
   }
   
   /**
    * This method sets up a way of using the underlying database by passing in
    * the full SQL statement you wish to execute. WARNING: This method is very
    * dangerous, use this method with extreme caution.
    */
   public void executeSqlStatement(String inSQLStatement) {
      try {
         openDatabase();
         // Execute the statement
         mDatabase.execSQL(inSQLStatement);
      } catch (Exception e) {
         // Tell the user about the error and that there is nothing to be done
         String inStr = "executeSqlStatement exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         return;
      } finally {
         closeDatabase();
      }
   }
   
   public static void beginTransaction() {
      openDatabase();
      mDatabase.beginTransaction();
   }
   
   public void endTransaction() {
      try {
         if ((mDatabase != null) && mDatabase.isOpen() && mDatabase.inTransaction()) {
            mDatabase.endTransaction();
         }
      } catch (Exception e) {
         // Tell the user about the error and that there is nothing to be done
         String inStr = "EndTransaction Exception: " + e;
         ConsoleLog.printError(LOG_TAG, inStr);
         LogManager.add(inStr);
         return;
      } finally {
         closeDatabase();
      }
   }
   
   public void rollbackTransaction() {
   }
   
   public static void commitTransaction() {
      if (mDatabase != null) {
         mDatabase.setTransactionSuccessful();
      }
   }
   
   public static Cursor getMoves(String whereClause) {
      return DatabaseHelper.getCursor("SELECT * from Move WHERE " + whereClause);
   }
   
   public static Cursor getUsers() {
      return DatabaseHelper.getCursor("SELECT * from User");
   }
   
   public static Cursor getGames() {
      return DatabaseHelper.getCursor("SELECT * from Game");
   }
   
   public static Cursor getGameWithServerId(int serverId) {
      return DatabaseHelper.getCursor("SELECT * from Game WHERE serverID = " + serverId);
   }
   
   public static Cursor getGameWithPk(int pk) {
      return DatabaseHelper.getCursor("SELECT * from Game WHERE pk = " + pk);
   }
   
   public static Cursor getChatMessages(String whereClause) {
      return DatabaseHelper.getCursor("SELECT * from ChatMessage WHERE " + whereClause);
   }
   
   public static Cursor getSqlQuery(String inSqlStatement) {
      return DatabaseHelper.getCursor(inSqlStatement);
   }
   
   public static void executeRawQuery(String query) {
      try {
         mDatabase.execSQL(query);
      } catch (Exception e) {
      }
   }
   
   public static Cursor getCursor(String query) {
      Cursor aCursor = null;
      try {
         aCursor = mDatabase.rawQuery(query, null);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return aCursor;
   }
   
   private static String getValue(DatabaseMember inValue) {
      String theValue = "";
      if (inValue != null) {
         if (inValue.isInt()) {
            theValue = Integer.toString(inValue.intValue());
         } else if (inValue.isLong()) {
            theValue = Long.toString(inValue.longValue());
         } else if (inValue.isDouble()) {
            theValue = "" + inValue.doubleValue();
         } else if (inValue.isBool()) {
            if (inValue.boolValue()) {
               theValue = "1";
            } else {
               theValue = "0";
            }
         } else if (inValue.isString()) {
            // Double any single quotes so the value stays a single SQL literal
            String theString = inValue.stringValue();
            theValue = "'" + (theString != null ? theString.replace("'", "''") : null) + "'";
         } else if (inValue.isData()) {
            theValue = "" + inValue.dataValue();
         } else {
            return "?";
         }
      }
      
      if (theValue == null) {
         theValue = "?";
      }
      
      return theValue;
   }
   
   public static void openDatabase() {
      if ((mDatabase == null) || (!mDatabase.isOpen())) {
         mDatabase = mDatabaseOpenHelper.getWritableDatabase();
      }
   }
   
   public void closeDatabase() {
   }
   
   private static void upgradeToVersion2(SQLiteDatabase database) {
      try {
         database.execSQL("ALTER TABLE Game ADD COLUMN opponentFbUid INTEGER;");
         database.execSQL("ALTER TABLE User ADD COLUMN fbUid TEXT;");
         database.execSQL("ALTER TABLE User ADD COLUMN facebookName TEXT;");
         database.execSQL("ALTER TABLE User ADD COLUMN userPromptedToEnterNameAt TEXT;");
         database.execSQL("ALTER TABLE User ADD COLUMN wordGameLastActiveAt TEXT;");
         database.execSQL("ALTER TABLE User ADD COLUMN facebookInviteFeedID TEXT;");
         
      } catch (Exception e) {
         ConsoleLog.printError(LOG_TAG, "error on updateToVersion2 " + e);
      }
   }
   
   /**
    * This is the DatabaseOpenHelper class which gives this code access to
    * underlying SQLITE library functions.
    */
   public static class DatabaseOpenHelper extends SQLiteOpenHelper {
      DatabaseOpenHelper(Context inContext) {
         super(inContext, DATABASE_NAME, null, DATABASE_VERSION);
      }
      
      @Override
      public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
         switch (oldVersion) {
            case 1:
               upgradeToVersion2(database);
         }
         
      }
      
      @Override
      public void onCreate(SQLiteDatabase database) {
      }
      
   }
   
}
