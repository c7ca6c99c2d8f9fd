/*
 * Models one chat message as a WFModelObject: a chat message id, the text, a user id, a creation
 * time, an int code and a game id, where only the code and the game id can change later.
 * getServerId reports the chat message id, and toString prints every field, the primary key
 * included, on its own line.
 */
package com.meldelix.wfframework.datamodel;

import java.util.Date;

public class WFChatMessage extends WFModelObject {

    public static final int UNREAD = 0;
    public static final int READ = 1;

    private long mChatMessageId;
    private String mMessage;
    private long mUserId;
    private Date mCreatedAt;
    private int mCode;
    private long mGameId;

    public WFChatMessage(long chatMessageId, String message, long userId, Date createdAt, int code, long gameId) {
        this.mChatMessageId = chatMessageId;
        this.mMessage = message;
        this.mUserId = userId;
        this.mCreatedAt = createdAt;
        this.mCode = code;
        this.mGameId = gameId;
    }

    /**
     * Use this constructor when a primary key is already known; the other one leaves the key to
     * WFModelObject's no-argument constructor.
     */
    public WFChatMessage(int primaryKey, long chatMessageId, String message, long userId, Date createdAt, int code, long gameId) {
        super(primaryKey);
        this.mChatMessageId = chatMessageId;
        this.mMessage = message;
        this.mUserId = userId;
        this.mCreatedAt = createdAt;
        this.mCode = code;
        this.mGameId = gameId;
    }

    public long getChatMessageId() {
        return mChatMessageId;
    }

    public String getMessage() {
        return mMessage;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public int getCode() {
        return mCode;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public long getGameId() {
        return mGameId;
    }

    @Override
    public long getServerId() {
        return mChatMessageId;
    }

    public void setGameId(long gameId) {
        this.mGameId = gameId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Each line, the last one included, ends in a newline, so the output ends with a line
        // break.
        sb.append("CHAT MESSAGE").append("\n");
        sb.append("PK = ").append(this.getPrimaryKey()).append("\n");
        sb.append("ID = ").append(mChatMessageId).append("\n");
        sb.append("Created At = ").append(mCreatedAt).append("\n");
        sb.append("Message = ").append(mMessage).append("\n");
        sb.append("Code = ").append(mCode).append("\n");
        sb.append("User Id = ").append(mUserId).append("\n");
        sb.append("Game Id = ").append(mGameId).append("\n");

        return sb.toString();
    }
}
