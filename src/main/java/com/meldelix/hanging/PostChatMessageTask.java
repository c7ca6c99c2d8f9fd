/*
 * Posts a chat message and returns the message as the server reports it. The constructor keeps the
 * four fields that PostChatMessageRequestBuilder serialises. parseJsonObject hands the JSON reply
 * to the API parser to build a WFChatMessage.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFChatMessage;

import org.json.JSONObject;

public class PostChatMessageTask extends WebServiceTask<WFChatMessage>
{
    String chatRoom;
    int messageType;
    long lastMessageId;
    long timestamp;

    public PostChatMessageTask(Context context, String chatRoom, int messageType, long lastMessageId, long timestamp,
        Callback4<WFChatMessage> callback)
    {
        super(context, callback);
        this.chatRoom = chatRoom;
        this.messageType = messageType;
        this.lastMessageId = lastMessageId;
        this.timestamp = timestamp;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new PostChatMessageRequestBuilder(this);
    }

    @Override
    protected WFChatMessage parseJsonObject(JSONObject object)
    {
        WFChatMessage message = ServiceLocator2.getApiResponseParser().parseChatMessage(object);
        return message;
    }
}
