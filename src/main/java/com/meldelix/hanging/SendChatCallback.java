/*
 * Handles the result of sending a chat message. On success it logs the response time since the
 * fragment's last send and clears the "chat_sent" state entry. It then closes the sending dialog,
 * acknowledges the message with the chat center, empties the input, signals that sending finished
 * and refreshes the chat. On failure it closes the dialog, signals that sending finished, and
 * shows either a network-required error or a generic error.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class SendChatCallback implements ResultCallback4 {

  final ChatFragment fragment;

  public SendChatCallback(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object result) {
    // The cast assumes a WFChatMessage result; any other type throws ClassCastException.
    sendMessage((WFChatMessage) result);
  }

  public void sendMessage(WFChatMessage message) {

    // Response time in whole seconds, logged with the network type and version name: a send made
    // 3,400 ms earlier logs "3".
    ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "chat_sent", "time_to_respond",
        AppInfoUtils.getNetworkType(fragment.getContext()),
        AppInfoUtils.getVersionName(fragment.getContext()),
        String.valueOf((System.currentTimeMillis() - ChatFragment.getLastSendTime(fragment))
            / 1000L), null);

    ServiceLocator.getStateStore().remove("chat_sent");
    fragment.dismissDialog(TextKey.ChatFragment_Sending.ordinal());
    ServiceLocator2.getChatCenter().acknowledgeMessage(message);

    fragment.getChatViewInstance().setMessage("");
    fragment.getChatViewInstance().onSendFinished();

    ServiceLocator.getAnalytics().logEvent("game_action: send_chat");

    fragment.refreshChat();
  }

  @Override
  public void onError(ErrorCode errorCode, String errorText) {
    fragment.dismissDialog(TextKey.ChatFragment_Sending.ordinal());
    String errorMessage;
    String errorTitle;
    // Only NoConnection gets the network-required title and text, which names the app through
    // getSoftwareNameFor. Every other code shows the could-not-send message under the oops title.
    if (errorCode == ErrorCode.NoConnection) {
      errorMessage = fragment.getString(StringResourceIds.txt_network_required_message,
          new Object[] {GameApplication.getSoftwareNameFor(fragment.getContext())});
      errorTitle = fragment.getString(StringResourceIds.txt_network_required_title);
    } else {
      errorMessage = fragment.getString(StringResourceIds.txt_could_not_send_chat_message);
      errorTitle = fragment.getString(StringResourceIds.txt_oops);
    }

    // onSendFinished runs on both the success and the failure path, so the chat view's
    // send-finished handling happens whatever the outcome.
    fragment.getChatViewInstance().onSendFinished();
    fragment.showError(errorTitle, errorMessage);
  }
}
