package com.meldelix.hanging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A class meant to facilitate a light interface to a database.
 *
 */
public class DatabaseManager {
	/** Map of all instances of this class that have been obtained. */
	private static Map<String, DatabaseManager> instances = new HashMap<String, DatabaseManager>();

	/** The name of the database on disk. */
	private String databaseName = null;

	/** The version of the database. */
	private int version = 0;

	/** The reference to the open database, null when the database is closed. */
	private SQLiteDatabase database = null;

	/** Whether transactions are enabled or not. */
	private boolean transactionsEnabled = true;

	/** The reference to the storage for opening the underlying database. */
	private final Context context;

	/** The reference to the helper that is used to open and validate the database. */
	private DatabaseOpenHelper openHelper;

    /** Whether database logging is enabled or not. */
    private boolean loggingEnabled;

	/**
	 * Return a reference to the database instance for the given identifier.
	 *
	 * This method will retrieve a database instance based on the identifier
	 * that was passed in the original initialize call. If no such identifier
	 * was used, this method will fail.
	 *
	 * @param identifier The string identifier of the database to retrieve.
	 * @return A reference to the database instance associated with the given
	 * identifier, if one exists. otherwise null.
	 */
	public static synchronized DatabaseManager getInstance(String identifier) {
		// A null identifier fails loudly as a sign that setup never ran, while an identifier that
		// was never registered returns null instead.
		if (identifier == null) {
			// the model is not initialized, so we won't find an instance
			throw new IllegalStateException("Invalid database handle - was the AppModel initialized?");
		}

		return instances.get(identifier);
	}

	/**
	 * Initialize the database manager with the specified name and version, as well
	 * as the specified callback class.
	 *
	 * This constructor will store the calling context for later use to open/close
	 * the database, and setup the internal references. All other methods will fail
	 * if a reference to the database has not been obtained by the manager.
	 *
	 * @param name The string identifier to assign to this instance.
	 * @param context A reference to the storage handle to open the database.
	 * @param databaseName The name that will be used to store the database data.
	 * @param version The schema version for the database being manipulated.
	 * @param callbacks A reference to the callback interface that will be invoked
	 * during the different phases of database usage.
	 * @return A reference to the database manager that was initialized. If the
	 * same name has been used before, this method will fail.
	 */
	public static synchronized DatabaseManager initialize(String name, Context context, String databaseName, int version, DatabaseCallbacks callbacks) {
		// Names are unique for the life of the process; a second initialize with the same name
		// throws even if the file and version differ.
		if (instances.containsKey(name)) {
			throw new IllegalArgumentException("Attempt to initialize a database that has already been initialized");
		}

		DatabaseManager instance = new DatabaseManager(context, databaseName, version);
		instances.put(name, instance);
		// The helper only records the name and version; no file is opened until open() is called.
		instance.createHelper(context, callbacks);

		return instance;
	}

	/**
	 * Create a database manager with the specified name and version.
	 *
	 * This constructor will store the calling context for later use to open/close
	 * the database, and setup the internal references. All other methods will fail
	 * if a reference to the database has not been obtained by the manager.
	 *
	 * @param context A reference to the storage handle to open the database.
	 * @param name The name that will be used to store the database data.
	 * @param version The schema version for the database being manipulated.
	 */
	private DatabaseManager(Context context, String name, int version) {
		// Uses the context for storage to open database(d)
		this.context = context.getApplicationContext();
		databaseName = name;
		this.version = version;

		// ensure logging is off by default
		loggingEnabled = false;
	}

	/**
	 * Create the database helper that this manager will use to be notified of database
	 * events. The specified callback will be invoked at various stages throughout the
	 * database lifecycle.
	 *
	 * @param context A reference to the storage handle to open the database.
	 * @param callbacks A reference to the callback interface that will be invoked
	 * during the different phases of database usage.
	 */
	public void createHelper(Context context, DatabaseCallbacks callbacks) {
		// On the first open, this version decides whether the helper runs onCreate or onUpgrade
		// against the file on disk.
		openHelper = new DatabaseOpenHelper(context, databaseName, version, this, callbacks);
	}

	/**
	 * Sets the database in use. This should only be called from within an SQLiteOpenHelper.
	 * In all other cases you should call DatabaseManager.getDatabase().
	 *
	 * @param db - a reference to the database.
	 */
	void setDatabase(SQLiteDatabase db) {
		// The helper calls this inside getWritableDatabase, before that call returns to open().
		// The same thread re-enters the monitor open() already holds, and the callbacks can use
		// this manager at once.
		synchronized (this) {
			database = db;
		}
	}

	/**
	 * Updates an existing row in the database with new values.
	 *
	 * @param tableName The name of the table containing the row. It is assumed that this matches the database schema.
	 * @param primaryKey The primary key reference of the row which will be updated.
	 * @param values The values to use to update the database row.
	 * @return The number of rows affected, or -1 if an error occurred.
	 */
	public int updateRow(String tableName, long primaryKey, ContentValues values) {
	    synchronized (this) {
	        int affectedRows;

	        if (loggingEnabled) {
	        	Logger.info(databaseName, "updateRow: " + tableName + " primaryKey: " +
	        		primaryKey + " values: " +values);
	        }

	        // Each write runs in its own transaction. Inside an outer transaction this one nests,
	        // and on Android a nested transaction ended without the success mark makes the whole
	        // outer transaction roll back.
	        try {
	            beginTransaction();

	            // Tables made by createTable key rows by the pk column; primaryKey 42 gives " pk =
	            // 42".
	            String whereClause = " pk = " + primaryKey;
	            // Before open() the database field is null, and the resulting exception is caught
	            // below, giving -1. A key that matches no row gives 0, not -1.
	            affectedRows = database.update(tableName, values, whereClause, null);

	            setTransactionSuccessful();
	        } catch (Exception ex) {
	            String message = "updateRow exception: " + ex;
	            if (loggingEnabled) {
	                Logger.error(databaseName, message);
	            }

	            // Failures are always reported; only the local log depends on loggingEnabled.
	            ServiceLocator.getLogBuffer().appendWithStack(message);

	            // The finally block still runs and ends the transaction without the success mark,
	            // so the change is rolled back.
	            return -1;
	        } finally {
	            endTransaction();
	        }

	        return affectedRows;
	    }
	}

	/**
	 * Inserts a row into the database with the specified values.
	 *
	 * @param tableName The name of the table that will have the new row added. It is assumed that this matches the database schema.
	 * @param values The values to use for the row that was added to the database.
	 * @return The primary key of the row that was added. If an error occurs, this method will return 0.
	 */
	public int insertRow(String tableName, ContentValues values) {
	    synchronized (this) {
	        // Stays 0 when the insert fails; AUTOINCREMENT keys start at 1, so 0 never names a
	        // real row.
	        int primaryKey = 0;

	        if (loggingEnabled) {
	            Logger.info(databaseName, "insertRow: " + tableName + " values: " + values);
	        }

	        try {
	            beginTransaction();
	            // insertOrThrow throws rather than returning -1, so every failure goes through the
	            // catch and leaves 0.
	            primaryKey = (int) database.insertOrThrow(tableName, null, values);
	            setTransactionSuccessful();
	        } catch (Exception ex) {
	            String message = "insertRow exception: " + ex;
	            if (loggingEnabled) {
	                Logger.error(databaseName, message);
	            }

	            ServiceLocator.getLogBuffer().appendWithStack(message);
	        } finally {
	            endTransaction();
	        }

	        return primaryKey;
	    }
	}

    /**
     * Removes all rows from a particular table.
     *
     * @param tableName The name of the table to remove rows from.
     * @return True if the update was successful, false otherwise.
     */
    public boolean clearTable(String tableName) {
        synchronized (this) {
        	if (loggingEnabled) {
        		Logger.info(databaseName, "removeRow: " + tableName);
        	}

            StringBuilder updateSql = new StringBuilder();
            // Removes every row. For tables made by createTable, the AUTOINCREMENT counter is
            // kept, so new rows go on counting from the old maximum.
            updateSql.append("DELETE FROM ").append(tableName);

            try {
                beginTransaction();
                database.execSQL(updateSql.toString());
                setTransactionSuccessful();
            } catch (Exception ex) {
                String message = "removeRow exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                return false;
            } finally {
                endTransaction();
            }

            return true;
        }
    }

    /**
     * Removes a row from a particular table.
     *
     * @param tableName The name of the table to remove rows from.
     * @param primaryKey The primary key of the row to remove from the table.
     * @return True if the update was successful, false otherwise.
     */
    public boolean removeRow(String tableName, int primaryKey) {
        synchronized (this) {
        	if (loggingEnabled) {
        		Logger.info(databaseName, "removeRow: " + tableName + " primaryKey: " + primaryKey);
        	}

            StringBuilder updateSql = new StringBuilder();
            // Table "games" and key 7 give "DELETE FROM games WHERE pk=7". A key that matches no
            // row still succeeds and returns true.
            updateSql.append("DELETE FROM ").append(tableName).append(" WHERE pk=").append(primaryKey);

            try {
                beginTransaction();
                database.execSQL(updateSql.toString());
                setTransactionSuccessful();
            } catch (Exception ex) {
                String message = "removeRow exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                return false;
            } finally {
                endTransaction();
            }

            return true;
        }
    }

    /**
     * Builds only the SELECT and FROM parts; callers append WHERE or ORDER BY. Columns {"pk",
     * "name"} on "games" give "SELECT pk, name FROM games". An empty array gives "SELECT  FROM
     * games", which SQLite rejects when the query runs.
     */
    public String buildSelectQuery(String tableName, String [] columnsInQuery) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("SELECT ");
    	boolean firstColumn = true;
        for (String column : columnsInQuery) {
        	if (firstColumn == true) {
        		sql.append(column);
        		firstColumn = false;
        	}
        	else {
        		sql.append(", ").append(column);
        	}
        }
        sql.append(" FROM ").append(tableName);

        return sql.toString();
    }

    /**
     * Returns a cursor from the specified table, with the results filtered from
     * the specified field and value.
     *
     * @param tableName The name of the table that will be select from. It is assumed that this matches the database schema.
     * @param columnsInQuery The string array of columns to return in the query.
     * @param whereKey The column name to use to filter the results from the table.
     * @param whereValue The value to use to filter the results from the table.
     * @return A cursor that allows access to the result set of the query. If an error occurs, an IllegalArgumentException is thrown.
     */
     public Cursor getRowByKey(String tableName, String[] columnsInQuery, String whereKey, long whereValue) {
        return getRowByKey(tableName, columnsInQuery, whereKey, whereValue, null);
    }

    /**
     * Returns a cursor from the specified table, with the results filtered from
     * the specified field and value.
     *
     * @param tableName The name of the table that will be select from. It is assumed that this matches the database schema.
     * @param columnsInQuery The string array of columns to return in the query.
     * @param whereKey The column name to use to filter the results from the table.
     * @param whereValue The value to use to filter the results from the table.
     * @param orderByColumn The column to order the result set by, or null for no ordering.
     * @return A cursor that allows access to the result set of the query. If an error occurs, an IllegalArgumentException is thrown.
     */
    public Cursor getRowByKey(String tableName, String[] columnsInQuery, String whereKey, long whereValue, String orderByColumn) {
         synchronized (this) {
             Cursor cursor;

             if (loggingEnabled) {
            	 Logger.info(databaseName, "getRowByKey: " + tableName + " key: " + whereValue);
             }

             StringBuilder sql = new StringBuilder();
             sql.append(buildSelectQuery(tableName, columnsInQuery));
             // The key value goes in as a bind argument; only the column name is spliced into the
             // text.
             sql.append(" WHERE ").append(whereKey).append("=?");

             if (orderByColumn != null) {
            	 sql.append(" ORDER BY ").append(orderByColumn);
             }

             try {
                 // The value is bound as text. When whereKey has INTEGER or NUMERIC affinity,
                 // SQLite converts it before comparing, so "42" still matches the integer 42.
                 cursor = database.rawQuery(sql.toString(), new String[] {whereValue + ""});
             } catch (Exception ex) {
                 String message = "getRowByKey exception: " + ex;
                 if (loggingEnabled) {
                     Logger.error(databaseName, message);
                 }

                 ServiceLocator.getLogBuffer().appendWithStack(message);

                 // Read failures throw rather than return a marker value, unlike the write
                 // methods.
                 throw new IllegalArgumentException("Could not create cursor for sql: " + tableName + " - " + orderByColumn, ex);
             }

             // The caller owns the returned cursor and must close it.
             return cursor;
         }
    }

    /**
     * Returns a cursor from the specified table, with all the results returned.
     *
     * @param tableName The name of the table that will be select from. It is assumed that this matches the database schema.
     * @param columnsInQuery The string array of columns to return in the query.
     * @return A cursor that allows access to the result set of the query. If an error occurs, an IllegalArgumentException is thrown.
     */
    public Cursor getAllRows(String tableName, String[] columnsInQuery) {
        synchronized (this) {
            Cursor cursor;

            if (loggingEnabled) {
                Logger.info(databaseName, "getAllRows: " + tableName);
            }

        	// Same column-list rule as buildSelectQuery with no WHERE clause, so every row of the
        	// table comes back.
        	StringBuilder sql = new StringBuilder();
	        sql.append("SELECT ");
	        boolean firstColumn = true;
	        for (String column : columnsInQuery) {
	        	if (firstColumn == true) {
	        		sql.append(column);
	        		firstColumn = false;
	        	}
	        	else {
	        		sql.append(", ").append(column);
	        	}
	        }
	        sql.append(" FROM ").append(tableName);

            try {
                cursor = database.rawQuery(sql.toString(), null);
            } catch (Exception ex) {
                String message = "getAllRows exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                // The message lists the requested columns, so a missing column can be spotted.
                throw new IllegalArgumentException("Could not create cursor for sql: " + tableName + " - " + Arrays.toString(columnsInQuery), ex);
            }

            return cursor;
        }
    }

    /**
     * Adds an index to the specified column in the specified table.
     *
     * @param columnName The column to add the index to.
     * @param tableName The name of the table that contains the column.
     * @return boolean True if successful, false otherwise.
     */
    public boolean addIndexToColumn(String columnName, String tableName) {
        synchronized (this) {
        	// The index name is the column, the table and "Index" run together. Column "score" on
        	// "games" gives "CREATE INDEX scoregamesIndex ON games (score)". A second call fails
        	// because the name already exists, and the method returns false.
        	StringBuilder sql = new StringBuilder();
            sql.append("CREATE INDEX ");
            sql.append(columnName);
            sql.append(tableName);
            sql.append("Index");
            sql.append(" ON ");
            sql.append(tableName);
            sql.append(" (");
            sql.append(columnName);
            sql.append(")");

            if (loggingEnabled) {
            	Logger.info(databaseName, "addIndexToColumn " + sql);
            }

            try {
                // Schema changes here use none of this class's transactions; they join one only if
                // the caller already holds it, as the helper does during onCreate or onUpgrade.
                database.execSQL(sql.toString());
            } catch (Exception ex) {
                String message = "addIndexToColumn exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                return false;
            }

            return true;
        }
    }

    /**
     * Adds a unique index with the specified columns in the specified table.
     *
     * @param columnName The first part of the unique key used in the index.
     * @param columnName2 The second part of the unique key used in the index.
     * @param tableName The name of the table that contains the columns.
     * @param isUnique if the index is unique.
     * @return boolean True if successful, false otherwise.
     */
    public boolean addUniqueIndexToColumn(String columnName, String columnName2, String tableName, boolean isUnique) {
        synchronized (this) {
            StringBuilder sql = new StringBuilder();
            // With isUnique false this gives "CREATE  INDEX", which SQLite accepts. Columns "a"
            // and "b" on table "t" give the index name "abtIndex".
            sql.append("CREATE ").append(isUnique ? "UNIQUE" : "").append(" INDEX ");
            sql.append(columnName);
            sql.append(columnName2);
            sql.append(tableName);
            sql.append("Index");
            sql.append(" ON ");
            sql.append(tableName);
            sql.append(" (");
            sql.append(columnName);
            sql.append(",").append(columnName2);
            sql.append(")");

            if (loggingEnabled) {
            	Logger.info(databaseName, "addUniqueIndexToColumn " + sql);
            }

            try {
                // A unique index cannot be built if existing rows already repeat the column pair.
                // The method then returns false and no index exists.
                database.execSQL(sql.toString());
            } catch (Exception ex) {
                String message = "addUniqueIndexToColumn exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                return false;
            }

            return true;
        }
    }

    /**
     * Adds a column to the specified table, with an optional index.
     *
     * @param columnName The column to add to the table.
     * @param tableName The table to add the column to.
     * @param columnType The type code of the column, mapped to an SQLite type.
     * @param addIndex Whether an index should be added to the column.
     * @param setDefault the string to use as the default value
     * @return true if successful, false otherwise.
     */
    public boolean addColumn(String columnName, String tableName, int columnType, boolean addIndex, String setDefault) {
        synchronized (this) {
            if (loggingEnabled) {
            	Logger.info(databaseName, "addColumn columnName: " + columnName +
            			" tableName: " + tableName + " type: " + columnType +
            			" withIndex: " + addIndex + (setDefault != null ? " default: " + setDefault : ""));
            }

            String affinity = null;

            // maps the column type codes to SQLite type affinities
            switch (columnType) {
                case 1:
                case 2:
                case 7:
                    affinity = "NUMERIC";
                    break;
                case 3:
                    affinity = "REAL";
                    break;
                case 4:
                case 5:
                    affinity = "TEXT";
                    break;
                case 6:
                    affinity = "BLOB";
                    break;
            }

            // Only the codes 1 to 7 are accepted. Any other code throws before the database is
            // touched, unlike SQL failures, which return false.
            if (affinity == null) {
            	throw new IllegalArgumentException("Unsupported database type: " + columnType);
            }

            boolean columnAdded = true;
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName).append(" ").append(affinity);
                if (setDefault != null) {
                	// The default is spliced in as raw SQL. A text default must carry its own
                	// quotes, as in "'none'", while a number such as "0" can go as is.
                	sql.append(" DEFAULT " + setDefault);
                }
                database.execSQL(sql.toString());
            } catch (Exception ex) {
                String message = "addColumn exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }
                ServiceLocator.getLogBuffer().appendWithStack(message);

                columnAdded = false;
            }

            // The index is tried only once the column exists. If the index fails the result is
            // false, but the column stays.
            if (addIndex && columnAdded) {
                columnAdded = addIndexToColumn(columnName, tableName);
            }

            return columnAdded;
        }
    }

    /**
     * Checks to see if a column exists in a table
     *
     * @param columnName The column to look for.
     * @param tableName The table to check.
     * @return true if the column exists, false otherwise.
     */
    public boolean hasColumn(String columnName, String tableName) {
    	boolean hasColumn = false;

        synchronized (this) {
        	try {
	        	StringBuilder sql = new StringBuilder();
	        	// The query is used only for its column names; getColumnIndex gives -1 when the
	        	// name is absent. A missing table makes getCursor throw, and that is caught here,
	        	// giving false.
	        	sql.append("SELECT * FROM ").append(tableName);
        		Cursor cursor = getCursor(sql.toString(), null);
        		int columnIndex = cursor.getColumnIndex(columnName);
        		cursor.close();
				if (columnIndex != -1) {
					hasColumn = true;
				}
        	} catch (Exception ex) {
                String message = "hasColumn exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                // Such a failure is reported twice, once by getCursor and once here.
                ServiceLocator.getLogBuffer().appendWithStack(message);
            }
        }

        return hasColumn;
    }

   /**
     * Drops a column from a table
     *
     * @param columnName The column to drop from the table.
     * @param tableName The table to drop the column from.
     * @return true if successful, false otherwise.
     */
    public boolean dropColumn(String columnName, String tableName) {
        synchronized (this) {
            boolean success = true;
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("ALTER TABLE ").append(tableName).append(" DROP ").append(columnName);
                // Any SQLite failure, including a column or table that does not exist, gives
                // false.
                database.execSQL(sql.toString());
            } catch (Exception ex) {
                String message = "dropColumn exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);
                success = false;
            }

            return success;
        }
    }

    /**
     * Adds a column to the specified table, with an optional index.
     *
     * @param columnName The column to add to the table.
     * @param tableName The table to add the column to.
     * @param columnType The type code of the column, mapped to an SQLite type.
     * @param addIndex Whether an index should be added to the column.
     * @return true if successful, false otherwise.
     */
    public boolean addColumn(String columnName, String tableName, int columnType, boolean addIndex) {
    	return addColumn(columnName, tableName, columnType, addIndex, null);
    }

    /**
     * Drops the specified table from the database.
     * @param tableName the name of the table to drop.
     * @return boolean True if it was removed successfully, false otherwise.
     */
	public boolean dropTable(String tableName) {
		synchronized (this) {
		    boolean remove = true;

		    try {
		    	String sql = "DROP TABLE " + tableName;
		    	// Without IF EXISTS, dropping a table that is not there fails and returns false.
		    	database.execSQL(sql);
		    } catch (Exception ex) {
		        String message = "dropTable exception: " + ex;
		            if (loggingEnabled) {
		                Logger.error(databaseName, message);
		            }

		        ServiceLocator.getLogBuffer().appendWithStack(message);
		        remove = false;
		    }

		    return remove;
		}
	}

	/**
	 * Adds the specified table to the database.
	 * @param tableName the name of the table to add.
	 * @return boolean True if was added successfully, false otherwise.
     */
	public boolean createTable(String tableName) {
		synchronized (this) {
		    boolean create = true;

		    try {
		    	// Every table starts with only the pk column, and the rest come from addColumn.
		    	// updateRow and removeRow rely on that column name. Fails if the table already
		    	// exists.
		    	String sql = "CREATE TABLE " + tableName + "(pk INTEGER PRIMARY KEY AUTOINCREMENT)";
		    	database.execSQL(sql);
		    } catch (Exception ex) {
		        String message = "createTable exception: " + ex;
		            if (loggingEnabled) {
		                Logger.error(databaseName, message);
		            }

		        ServiceLocator.getLogBuffer().appendWithStack(message);

		        create = false;
		    }

		    return create;
		}
	}

    /**
     * Execute an SQL statement - do not use this for cursors.
     *
     * @param sql The statement to execute.
     * @return True if no exceptions were thrown.
     */
    public boolean executeSql(String sql) {
        return executeSqlStatement(sql, null);
    }

    /**
     * Execute an SQL statement - do not use this for cursors.
     *
     * @param sql The statement to execute.
     * @param whereArgs optional bind arguments for the "?" placeholders in the statement.
     * @return True if no exceptions were thrown.
     */
    public boolean executeSqlStatement(String sql, String [] whereArgs) {
        synchronized (this) {
            if (loggingEnabled) {
                Logger.info(databaseName, "executeSqlStatement: " + sql);
            }

            boolean result = true;
            try {
                beginTransaction();

                // Null arguments use the plain execSQL form. The statement runs in a transaction
                // nested in any outer one, so a failure here also makes that outer transaction
                // roll back.
                if (whereArgs == null) {
                    database.execSQL(sql);
                } else {
                    database.execSQL(sql, whereArgs);
                }

                setTransactionSuccessful();
            } catch (Exception ex) {
                String message = "executeSqlStatement exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                result = false;
            } finally {
                endTransaction();
            }

            return result;
        }
    }

    /**
     * Get a Cursor from the database.
     *
     * @param sql The statement to execute.
     * @return The Cursor. If the statement cannot be run, an IllegalArgumentException is thrown.
     */
    public Cursor getCursor(String sql, String whereClause []) {
        synchronized (this) {
            if (loggingEnabled) {
            	Logger.info(databaseName, "getCursor sql: " + sql);
            }

            Cursor c = null;

            try {
            	if (whereClause == null) {
            		// Null arguments become an empty array, meaning no bindings. A statement with
            		// "?" placeholders then fails, and this method throws.
            		c = database.rawQuery(sql, new String [] {});
            	}
            	else {
            		c = database.rawQuery(sql, whereClause);
            	}
            } catch (Exception ex) {
                if (loggingEnabled) {
                    Logger.error(databaseName, "getCursor exception: " + ex, ex);
                }

                ServiceLocator.getLogBuffer().appendWithStack("getCursor exception: " + ex);

                throw new IllegalArgumentException("Could not create cursor for sql: " + sql, ex);
            }

            return c;
        }
    }

    /**
     * Return a cursor to perform a select query with the specified where clause on the specified
     * columns in the specified table.
     *
     * @param tableName the name of the table to search.
     * @param columnsInQuery the string array of columns to return in the query.
     * @param whereClause the string to search column values in the table with.
     * @param whereClauseArgs the string arguments for the where clause.
     * @return the cursor containing the results of the search.
     */
    public Cursor getCursorWithWhereClause(String tableName, String [] columnsInQuery, String whereClause, String [] whereClauseArgs) {
        synchronized (this) {
            Cursor c = null;

            if (loggingEnabled) {
            	Logger.info(databaseName, "getCursorWithWhereClause: " + tableName + " where: " + whereClause);
            }

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ");
	        boolean firstColumn = true;
	        for (String column : columnsInQuery) {
	        	if (firstColumn == true) {
	        		sql.append(column);
	        		firstColumn = false;
	        	}
	        	else {
	        		sql.append(", ").append(column);
	        	}
	        }
            // The where clause is spliced in as text. Its "?" placeholders are filled from
            // whereClauseArgs, which may be null only when the clause has none.
            sql.append(" FROM ").append(tableName).append(" WHERE ").append(whereClause);

            try {
                c = database.rawQuery(sql.toString(), whereClauseArgs);
        	} catch (Exception ex) {
                String message = "getCursorWithWhereClause exception: " + ex;
                if (loggingEnabled) {
                    Logger.error(databaseName, message);
                }

                ServiceLocator.getLogBuffer().appendWithStack(message);

                throw new IllegalArgumentException("Could not create cursor for sql: " + tableName + " - " + whereClause, ex);
            }

            return c;
        }
    }

    /**
     * Begin a database transaction.
     *
     * This method starts a database transaction, which should be completed by
     * calling {@link #endTransaction()} after the final database operation has
     * been performed. It is possible to begin a transaction, and not end it, as
     * different code may end the transaction for different situations (i.e. for
     * success or failure).
     */
    public void beginTransaction() {
        synchronized (this) {
            // With no open database this does nothing, so the write methods go on to the null
            // field and fail inside their own catch blocks.
            if (transactionsEnabled && database != null) {
                database.beginTransaction();
            }
        }
    }

    /**
     * Ends a database transaction, rolling back any changes if something has
     * failed, or committing if it has succeeded.
     *
     * @return Whether committing the transaction was successful or not. If a
     * transaction does not complete OK as a result of this call, all operations
     * since a {@link #beginTransaction()} call will be rolled back and the
     * database will be restored to a consistent state prior to that call.
     */
    public boolean endTransaction() {
        synchronized (this) {
	        boolean status = true;
	        try {
	            if (transactionsEnabled && database != null) {
	                // A transaction is ended only if one is active, so a stray call, or one after
	                // a begin that did nothing, is harmless.
	                if (database.inTransaction()) {
	                    database.endTransaction();
	                }
	            }
	        } catch (Exception ex) {
	            String message = "EndTransaction Exception: " + ex;

                // Unlike the other failures, this one is always logged, whatever loggingEnabled
                // says.
                Logger.error(databaseName, message);
                ServiceLocator.getLogBuffer().appendWithStack(message);

	            status = false;
	        }

	        return status;
        }
    }

    /**
     * Marks a database row mutation as complete within a transaction.
     *
     * This should ALWAYS be the last method called before ending the
     * transaction. This marks that a particular database action has completed.
     * Failure to execute the method will result in the database being rolled
     * back after calling the endTransaction() method.
     */
    public void setTransactionSuccessful() {
        synchronized (this) {
            if (transactionsEnabled && database != null) {
                // This marks only the innermost transaction. Each begin needs its own mark before
                // its end, or the outermost transaction rolls back.
                database.setTransactionSuccessful();
            }
        }
    }

    /**
     * Opens the database associated with this manager.
     *
     * This method will open the database, creating it if a file has not been
     * created at this time, or upgrading it if the version is less than the
     * stated version. In addition to this, it will set the internal reference
     * to the database object, which will be used by other methods.
     */
	public void open() {
		synchronized (this) {
		    // An open handle is kept as it is, so repeated calls do not rerun the helper
		    // callbacks.
		    if (database == null || (!database.isOpen())) {
		    	try {
	    	        // This may run onCreate or onUpgrade and then onOpen, and each of them sets
	    	        // the database field before control returns here.
	    	        database = openHelper.getWritableDatabase();
		    	} catch (SQLiteException err) { // good chance we have  a low on disk space exception here
					// From here on the code only gathers diagnostics. Every path ends by throwing
					// an SQLiteException, and the database field keeps its previous value.
					File dbPath = context.getDatabasePath(databaseName);
					if (dbPath == null) {
						throw new SQLiteException(err.getMessage() + "\nError opening database: We have no idea where to put the file.");
					}

					StringBuilder sb = new StringBuilder();

					File storageDirectory = context.getFilesDir();
					if (storageDirectory != null) {
						if (!storageDirectory.exists()) {
							// The files directory is created so the free-space query has an
							// existing path to measure.
							storageDirectory.mkdir();
						}
						long diskFree = storageDirectory.getUsableSpace();
						sb.append(err.getMessage() + "\n" + "Available space: " + diskFree + "\n");
					} else {
						sb.append(err.getMessage() + "\n" + "Reference file came back null, therefore we cannot output the available space");
					}
					// Each failed check adds its own line, so the thrown message lists every
					// problem found.
					File dir = dbPath.getParentFile();
					if (dir == null) {
						sb.append("The database file has no parent.\n");
					} else {
						if (!dir.exists()) {
							sb.append("The database directory does not exist.\n");
						}
						if (!dir.isDirectory()) {
							sb.append("The database directory is not a directory.\n");
						}
						if (!dir.canRead()) {
							sb.append("The database directory cannot be read.\n");
						}
						if (!dir.canWrite()) {
							sb.append("The database directory cannot be written.\n");
						}
					}
					if (!dbPath.exists()) {
						sb.append("The database file does not exist.\n");
					}
					if (!dbPath.canRead()) {
						sb.append("The database file cannot be read.\n");
					}
					if (!dbPath.canWrite())	{
						sb.append("The database file cannot be written.\n");
					}

					throw new SQLiteException(sb.toString());

		    	}
	        }
		}
	}

    /**
     * Null until open() succeeds; this read takes no lock.
     */
    public SQLiteDatabase getDatabase() {
    	return database;
    }

	@Override
	public String toString() {
		// Database "game.db" at version 3 gives "DatabaseManager for game.db:3".
		return "DatabaseManager for " + databaseName + ":" + version;
	}
}
