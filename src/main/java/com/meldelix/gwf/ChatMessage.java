/*
 * Holds one chat message and moves it between three forms: XML elements fed to parser one
 * name/value pair at a time, an XML string from toXml, and a database row. Database writes go
 * through createDatabaseMembersWithInstance, which maps each stored column name to a
 * DatabaseMember. With a null instance, the same method yields the column layout that buildSchema
 * returns. saveToDatabase stores the key returned by the insert in mPrimaryKey, which
 * removeFromDatabase later needs.
 */
package com.meldelix.gwf;

import android.database.Cursor;

import java.net.URLEncoder;
import java.util.HashMap;

public class ChatMessage implements XmlConstants, DatabaseConstants
{
    public static final int UNREAD_MESSAGE = 0;
    public static final int READ_MESSAGE = 1;
    
    // Database members
    public int mPrimaryKey;
    public long mServerId;
    public int mGameId;
    public String mMessage;
    public long mCreatedAt;
    public int mCode;
    public int mUserId;
    
    /**
     * Sets every field except mPrimaryKey, which stays at its default 0 until a save or load
     * assigns it; the int serverId is widened to long.
     */
    public void initWithMessage(String message, int gameId, int userId, long createdAt, int code, int serverId)
    {
        mMessage = message;
        mGameId = gameId;
        mUserId = userId;
        mCreatedAt = createdAt;
        mCode = code;
        mServerId = serverId;
    }
    
    public String toXml()
    {
        StringBuffer chatSessionData = new StringBuffer();

        chatSessionData.append("<chat_message>");
        // mMessage goes in unchanged, so a message filled by parser is already URL-encoded here,
        // e.g. "hi there" appears as hi+there.
        chatSessionData.append("   <message>" + mMessage + "</message>");
        chatSessionData.append("   <code>" + mCode + "</code>");
        chatSessionData.append("   <user_id>" + mUserId + "</user_id>");
        chatSessionData.append("   <game_id>" + mGameId + "</game_id>");
        chatSessionData.append("</chat_message>");

        return chatSessionData.toString();
    }
    
    /**
     * Called once per element; names other than the six handled are ignored, and a non-numeric id
     * makes Long.parseLong throw NumberFormatException.
     */
    public void parser(String elementName,String elementVal)
    {
        
        if("id".equals(elementName))
        {
            mServerId = Long.parseLong(elementVal);
        }
        else if("message".equals(elementName))
        {
            // Kept URL-encoded with the platform default charset, not as received.
            mMessage = URLEncoder.encode(elementVal);
        }
        else if("created_at".equals(elementName))
        {
            mCreatedAt = DateTimeHelper.getDateFromRailsString(elementVal);
        }
        else if("code".equals(elementName))
        {
            mCode = AlphaNumericParser.parseInt(elementVal);
        }
        else if("user_id".equals(elementName))
        {
            mUserId = AlphaNumericParser.parseInt(elementVal);
        }
        else if("game_id".equals(elementName))
        {
            mGameId = AlphaNumericParser.parseInt(elementVal);
        }
    }
    
    // member stuff for database.
    public boolean loadFromDatabseRow(Cursor cur)
    {
        int tempInt = -1;
        String tempString = null;
        
        tempInt = cur.getColumnIndex(FIELD_PK);
        mPrimaryKey = cur.getInt(tempInt);

        tempInt = cur.getColumnIndex(FIELD_SERVER_ID);
        tempString = cur.getString(tempInt);
        // Server id and creation time are read as strings and parsed only when the column is not
        // null, so a null leaves the field's previous value.
        if(tempString != null)
        {
            mServerId = Long.valueOf(tempString);
        }
        
        tempInt = cur.getColumnIndex(FIELD_MESSAGE);
        mMessage = cur.getString(tempInt);
        
        tempInt = cur.getColumnIndex(FIELD_CREATED_AT);
        tempString = cur.getString(tempInt);
        if(tempString != null)
        {
            mCreatedAt = Long.valueOf(tempString);
        }
        
        tempInt = cur.getColumnIndex(FIELD_CODE);
        mCode = cur.getInt(tempInt);
        
        tempInt = cur.getColumnIndex(FIELD_USER_ID);
        mUserId = cur.getInt(tempInt);
        
        tempInt = cur.getColumnIndex(FIELD_CHAT_SESSION_ID);
        // The game id lives in the chatSessionId column, matching the key used when saving.
        mGameId = cur.getInt(tempInt);
        
        // Returns true unconditionally; there is no failure result.
        return true;
    }
    
    public static HashMap<String,DatabaseMember> createDatabaseMembersWithInstance(ChatMessage instance)
    {
        DatabaseMember temp = null;

        HashMap<String,DatabaseMember> out = new HashMap<String, DatabaseMember>();
        // Both branches must list the same six column keys; the primary key is left out because
        // saveToDatabase passes mPrimaryKey to the helper separately.
        if(instance == null)
        {
            // schema only: column types without values
            temp = new DatabaseMember(7, null);
            out.put(FIELD_SERVER_ID, temp);
            temp = new DatabaseMember(5, null);
            out.put(FIELD_MESSAGE, temp);
            temp = new DatabaseMember(5, null);
            out.put(FIELD_CREATED_AT, temp);
            temp = new DatabaseMember(1, null);
            out.put(FIELD_CODE, temp);
            temp = new DatabaseMember(1, null);
            out.put(FIELD_USER_ID, temp);
            temp = new DatabaseMember(1, null);
            out.put(FIELD_CHAT_SESSION_ID, temp);
        }
        else
        {
            // The argument type selects the DatabaseMember constructor: long for the server id,
            // int for code and user id, and String for the message, creation time and game id.
            temp = new DatabaseMember(instance.mServerId);
            out.put(FIELD_SERVER_ID, temp);
            temp = new DatabaseMember(instance.mMessage);
            out.put(FIELD_MESSAGE, temp);
            temp = new DatabaseMember(Long.toString(instance.mCreatedAt));
            out.put(FIELD_CREATED_AT, temp);
            temp = new DatabaseMember(instance.mCode);
            out.put(FIELD_CODE, temp);
            temp = new DatabaseMember(instance.mUserId);
            out.put(FIELD_USER_ID, temp);
            temp = new DatabaseMember(Long.toString(instance.mGameId));
            out.put(FIELD_CHAT_SESSION_ID, temp);
        }
        
        return out;
    }
    
    public void saveToDatabase()
    {
        // The same tag string goes to acquire and release, and the helper is released only after
        // the insert returns.
        DatabaseHelper dbHelper = DatabaseHelper.acquire("ChatMessage - saveToDatabase");
        mPrimaryKey = dbHelper.insertOrUpdateInstanceOfClass(TABLE_CHAT_MESSAGE, mPrimaryKey, ChatMessage.createDatabaseMembersWithInstance(this));
        DatabaseHelper.release("ChatMessage - saveToDatabase");
    }
    
    public void removeFromDatabase()
    {
        DatabaseHelper dbHelper = DatabaseHelper.acquire("ChatMessage - removeFromDatabase");
        dbHelper.removeInstanceOfClass(TABLE_CHAT_MESSAGE, mPrimaryKey);
        DatabaseHelper.release("ChatMessage - removeFromDatabase");
    }
    
    public static HashMap<String,DatabaseMember> buildSchema()
    {
        return ChatMessage.createDatabaseMembersWithInstance(null);
    }
}
