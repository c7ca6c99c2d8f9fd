/*
 * Maps model objects to rows of one SQLite table each and back, with subclasses supplying the
 * table name, column list, primary key column and the two conversions toContentValues and
 * fromCursor. The public CRUD methods build on those hooks and on getDatabase, which resolves the
 * DatabaseManager from the name stored by initialize and cleared by close. Reads go from a query
 * helper through moveToFirst to fromCursor or readList, and the cursor is closed on both the empty
 * and the non-empty path. Maps and arrays kept in one text column are encoded with "~" as the
 * separator by the join methods and decoded by parseMap and the array column readers.
 */
package com.meldelix.hanging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for all data-access objects.
 */
public abstract class BaseDao <T extends WFModelObject> {
    
    /**
     * Set by initialize. Every database call looks up the DatabaseManager by this name, so initialize must run
     * before any query or update.
     */
    private String dbName;
    
    protected DatabaseManager getDatabase() {
        // The manager is looked up by name on every call rather than held in a field, so each
        // query uses whatever name initialize last stored.
        return DatabaseManager.getInstance(dbName);
    }
    
    protected abstract ContentValues toContentValues(T obj);

    protected abstract T fromCursor(Cursor c);
    
    protected abstract String getTableName();
    
    /**
     * Gets the column names that make up a complete entity.
     */
    protected abstract String[] getColumns();
    
    /**
     * Gets the name of the primary key column in the database. If the entity
     * has an id attribute with the database's auto-increment property, the id
     * attribute should be stored in this column. If no such id attribute
     * exists, this method should return null.
     */
    protected abstract String getPrimaryKeyColumn();
    
    /**
     * Updates a set of columns of the record with the given primary key.
     */
    protected void updateValues(Map<String, String> values, long primaryKey) {
        // An empty map returns before any SQL is built, because a SET with no assignments would
        // not be a statement.
        if (values.size() == 0) {
            return;
        }
        
        // Builds "UPDATE table SET a = ?,b = ? WHERE key = ?" with the values bound in the map's
        // iteration order and the primary key bound last, all as strings; for {display_state=2}
        // and key 7 the parameters are ["2", "7"].
        StringBuilder cmd = new StringBuilder();
        cmd.append("UPDATE ").append(getTableName()).append(" SET ");
        
        boolean first = true;
        List<String> paramList = new ArrayList<String>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!first) {
                cmd.append(",");
            }
            
            cmd.append(entry.getKey()).append(" = ?");
            first = false;
            
            paramList.add(entry.getValue());
        }
        cmd.append(" WHERE ").append(getPrimaryKeyColumn()).append(" = ? ");
        paramList.add("" + primaryKey);
        String[] paramArray = paramList.toArray(new String[paramList.size()]);
        getDatabase().executeSqlStatement(cmd.toString(), paramArray);
    }
    
    protected String formatDate(Date ts) {
        return IsoDateUtils.formatIsoDate(ts);
    }
    
    protected String escapeQuotes(String s) {
        // A null input is handed back as null.
        if (s != null) {
            return s.replaceAll("[']", "\\'");
        } else {
            return null;
        }
    }
    
    protected Map<String, String> parseMap(String encodedMap) {
        Map<String, String> map = null;
        if (encodedMap != null && encodedMap.length() != 0) {
            // Elements are taken in key, value order, so "a~1~b~2" gives {a=1, b=2}; a key left
            // without a value, as in "a~1~b", fails the bounds check and is skipped. Null or empty
            // input returns null rather than an empty map.
            String[] pairs = encodedMap.split("~");
            map = new HashMap<String, String>();
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs.length > i + 1) {
                    map.put(String.valueOf(new StringBuffer(pairs[i])), String.valueOf(new StringBuffer(pairs[i + 1])));
                }
            }
        }
    
        return map;
    }
    
    /**
     * Inverse of parseMap: {a=1} becomes "a~1", with entries joined by "~" in the map's iteration
     * order. A null or empty map yields null, which parseMap reads back as null, not as an empty
     * map.
     */
    protected String joinMap(Map<String, String> map) {
        String encodedMap = null;
        if (map != null && map.size() != 0) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                if (!first) {
                    builder.append("~");
                }
                builder.append(entry.getKey()).append("~");
                builder.append(entry.getValue());
                first = false;
            }
            encodedMap = builder.toString();
        }
        return encodedMap;
    }
    
    /**
     * Joins with "~" and returns null for a null or empty array, and getStringArrayColumn reads a
     * null column back as an empty array.
     */
    protected String joinStrings(String[] strings) {
        String strJoin = null;
        if (strings != null && strings.length != 0) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String str : strings) {
                if (!first) {
                    builder.append("~");
                }
                builder.append(str);
                first = false;
            }
            strJoin = builder.toString();
        }
        return strJoin;
    }    
    
    /**
     * Same encoding for ints: {3, 5} becomes "3~5", and a null or empty array becomes null.
     */
    protected String joinInts(int[] ints) {
        String strJoin = null;
        if (ints != null && ints.length != 0) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (int i : ints) {
                if (!first) {
                    builder.append("~");
                }
                builder.append(i);
                first = false;
            }
            strJoin = builder.toString();
        }
        return strJoin;
    }    

    protected String getStringColumn(Cursor c, String name) {
        return c.getString(c.getColumnIndex(name));
    }
    
    protected int getIntColumn(Cursor c, String name) {
        return c.getInt(c.getColumnIndex(name));
    }
    
    /**
     * Decodes the joinInts format; a null column gives an empty array, and an element that does
     * not parse becomes 0, so "3~x~5" reads as {3, 0, 5}.
     */
    protected int[] getIntArrayColumn(Cursor c, String name) {
        int[] intArray = null;
        String strArray = c.getString(c.getColumnIndex(name));
        if (strArray == null) {
            intArray = new int[0];
        } else {
            String[] strElems = strArray.split("~");
            intArray = new int[strElems.length];
    
            for (int i = 0; i < strElems.length; i++) {
                try {
                    intArray[i] = Integer.valueOf(strElems[i]);
                } catch (NumberFormatException e) {
                    intArray[i] = 0;
                }
            }
        }
        return intArray;
    }
    
    protected String[] getStringArrayColumn(Cursor c, String name) {
        String strArray = c.getString(c.getColumnIndex(name));
        return (strArray == null) ? new String[0] : strArray.split("~");
    }
    
    protected Date getDateColumn(Cursor c, String name) {
        return IsoDateUtils.parseIsoDate(c.getString(c.getColumnIndex(name)));
    }
    
    protected long getLongColumn(Cursor c, String name) {
        return c.getLong(c.getColumnIndex(name));
    }
    
    /**
     * Any non-zero stored integer counts as true, which matches the "1" and "0" strings the
     * subclasses write.
     */
    protected boolean getBooleanColumn(Cursor c, String name) {
        return c.getInt(c.getColumnIndex(name)) != 0;
    }
    
    /**
     * The cursor must already sit on its first row, because the do-while converts the current row
     * before moving; every caller here checks moveToFirst first and handles the empty case itself.
     * Closing the cursor is left to the caller.
     */
    protected List<T> readList(Cursor cursor) {
        List<T> entities = new ArrayList<T>(cursor.getCount());
        do {
            entities.add(fromCursor(cursor));
        } while (cursor.moveToNext());
        return entities;
    }
    
    protected Cursor queryAll() {
        return getDatabase().getAllRows(getTableName(), getColumns());
    }
    
    protected Cursor queryById(long primaryKey) {
        return getDatabase().getRowByKey(getTableName(), getColumns(), getPrimaryKeyColumn(), primaryKey);
    }
    
    public void initialize(Context context, String dbFileName) {
        dbName = dbFileName;
    }

    /**
     * Forgets the database name, so this object no longer reaches the database until initialize
     * runs again.
     */
    public void close() {
        dbName = null;
    }
    
    public void insert(T entity) {
        ContentValues values = toContentValues(entity);
        // The row id returned by insertRow is written back into the entity as its primary key, so
        // the object passed in is changed by this call.
        int rowId = getDatabase().insertRow(getTableName(), values);
        entity.setPrimaryKey(rowId);
    }
    
    /**
     * Returns null when no row has this value in the primary key column.
     */
    public T findById(long id) {
        Cursor cursor = queryById(id);
        T entity = null;
        if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            entity = fromCursor(cursor);
            cursor.close();
        }
        return entity;
    }
    
    /**
     * Never returns null: an empty table gives a new empty list.
     */
    public List<T> findAll() {
        Cursor cursor = queryAll();
        List<T> entities;
        if (!cursor.moveToFirst()) {
            cursor.close();
            entities = new ArrayList<T>();
        } else {
            entities = readList(cursor);
            cursor.close();
        }
        return entities;
    }
    
    public void deleteById(int rowId) {
        getDatabase().removeRow(getTableName(), rowId);
    }
    
    /**
     * Delegates to the database's clearTable, while the clearTable method below delegates to
     * dropTable instead.
     */
    public void deleteAll() {
        getDatabase().clearTable(getTableName());
    }
    
    public void clearTable() {
        getDatabase().dropTable(getTableName());
    }
    
    /**
     * Empty hook; subclasses override it, call super first and then apply their own steps keyed on
     * oldVersion.
     */
    public void upgrade(int oldVersion, int newVersion) {
    }

}
