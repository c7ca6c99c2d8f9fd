/*
 * Reports an empty chat message as an InvalidMessage error with its localized text, using the
 * owner's context to read the string.
 */
package com.meldelix.hanging;

class EmptyChatSendTask implements Runnable {
    final DefaultChatCenter owner;
    final ResultCallback4 callback;

    EmptyChatSendTask(DefaultChatCenter owner, ResultCallback4 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(ErrorCode.InvalidMessage, owner.getContext().getString(StringResourceIds.error_code_invalid_message));
    }
}
