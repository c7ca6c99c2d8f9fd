/*
 * Callback for one chat send request: onResult saves the message the server returns, onSuccess
 * passes it to the caller's callback when one was given, and onFailure turns an invalid-message
 * error into its localized string or defers to the superclass.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFChatMessage;

class ChatSendRequest extends ServiceCallback<WFChatMessage, WFChatMessage> {
    final DefaultChatCenter owner;
    final long gameId;

    ChatSendRequest(DefaultChatCenter owner, Context context, ResultCallback4 callback, long gameId) {
        super(context, callback);
        this.owner = owner;
        this.gameId = gameId;
    }

    @Override
    public void onSuccess(int statusCode, WFChatMessage message) {
        if (callback != null) {
            callback.onComplete(message);
        }
    }

    @Override
    public void onResult(int statusCode, WFChatMessage content) {
        // A returned game id of 1 is replaced by the id this request was built with, so the saved
        // message is stored under the game it was sent from.
        if (content.getGameId() == 1L) {
            content.setGameId(gameId);
        }

        ServiceLocator2.getDataStore().saveChatMessage(content, true);
    }

    @Override
    public void onFailure(int statusCode, ErrorCode2 errorCode, String errorDescription) {
        if (!handleErrorResource(errorCode, ErrorCode2.InvalidMessage, ErrorCode.InvalidMessage,
                StringResourceIds.error_code_invalid_message)) {
            super.onFailure(statusCode, errorCode, errorDescription);
        }
    }
}
