/*
 * Describes posting a chat message: a JSON POST to chat_messages that expects a JSON reply. The
 * API parser assembles the body from the owner's room, message type, last message ID and
 * timestamp.
 */
package com.meldelix.hanging;

class PostChatMessageRequestBuilder extends TaskParameters
{
    final PostChatMessageTask owner;

    PostChatMessageRequestBuilder(PostChatMessageTask owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl()
    {
        // Null params leave the query string empty unless buildUrl adds a device_token.
        String url = owner.buildUrl(ServiceLocator.getConfigStore()
                .getString("ServerUrl", "http://localhost"),
            "chat_messages", null);
        return url;
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.JSON;
    }

    @Override
    public String getBody()
    {
        return ServiceLocator2.getApiResponseParser()
            .buildChatMessageBody(owner.chatRoom, owner.messageType, owner.lastMessageId, owner.timestamp);
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
