package com.meldelix.hanging;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class to deal with upgrading and opening databases.
 *
 * Upon instantiation, creating a reference to memory storage and a database
 * name are required. A version is also specified, as well as the database
 * manager that will be used to access the database, and the specific callback
 * object that will be invoked throughout the lifecycle of the database object.
 *
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {
	private DatabaseManager databaseManager;
	private DatabaseCallbacks callbacks;

	DatabaseOpenHelper(Context context, String name, int version, DatabaseManager manager, DatabaseCallbacks callback) {
		// A null factory means the default cursor factory.
		super(context, name, null, version);

		databaseManager = manager;
		callbacks = callback;
	}

	/**
	 * Event that occurs when the database is first created on disk. This method
	 * will set the handle to the database in the manager, and then invoke the
	 * callback associated with the manager to perform any other operations.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside its own transaction. The manager's transactions
		// nest within it, so any failed write rolls back the whole creation. The handle is set
		// first so the callback can use the manager.
		databaseManager.setDatabase(db);

		callbacks.onCreate();
	}

	/**
	 * Event that occurs when the database is updated. This method will set the
	 * database manager reference to the object that was passed in from the 
	 * SQLiteOpenHelper, and then invoke callbacks to perform any other special
	 * information.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// As in onCreate, the handle is set first, and the upgrade runs inside the helper's
		// transaction.
		databaseManager.setDatabase(db);

		callbacks.onUpgrade(oldVersion, newVersion);
	}

	/**
	 * Event that occurs when the database is opened. This method will set the
	 * database manager reference to the object that was passed in from the 
	 * SQLiteOpenHelper, and then invoke callbacks to perform any other special
	 * information.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		// Runs after any create or upgrade, once for each open.
		databaseManager.setDatabase(db);

		callbacks.onOpen();
	}
}
