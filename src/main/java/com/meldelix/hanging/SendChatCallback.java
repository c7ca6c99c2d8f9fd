package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.ui.chat.ChatFragment;

/**
 * Handles the reply to a chat send. On success the result is cast to the sent WFChatMessage, so
 * any other result type throws.
 */
public class SendChatCallback implements ResponseCallback {

  final ChatFragment fragment;

  public SendChatCallback(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object result) {
    sendMessage((WFChatMessage) result);
  }

  public void sendMessage(WFChatMessage message) {

    // Logs time since the last send in whole seconds. Integer division truncates, so 2500 ms is
    // logged as "2".
    Analytics.getAnalytics().trackEvent("server_performance_tracking", "chat_sent", "time_to_respond",
        DeviceInfo.getNetworkType(fragment.getContext()),
        DeviceInfo.getVersionName(fragment.getContext()),
        String.valueOf((System.currentTimeMillis() - ChatFragment.getLastSendTime(fragment))
            / 1000L), null);

    Analytics.getAnalytics().stopTimer("chat_sent");
    fragment.dismissDialog(DialogId.ChatFragment_Sending.ordinal());
    GameManager.getStateManager().addChatMessage(message);

    // Only a successful send clears the input box.
    ChatFragment.getChatView(fragment).setMessage("");
    ChatFragment.getChatView(fragment).onSendFinished();

    Analytics.getAnalytics().logAction("game_action: send_chat");

    fragment.refreshChat();
  }

  @Override
  public void onError(ErrorCode errorCode, String errorText) {
    fragment.dismissDialog(DialogId.ChatFragment_Sending.ordinal());
    String errorMessage;
    String errorTitle;
    if (errorCode == ErrorCode.NoConnection) {
      errorMessage = fragment.formattedString(ResourceStrings.txt_network_required_message,
          new Object[] {AppConfigManager.getSoftwareNameFor(fragment.getContext())});
      errorTitle = fragment.localizedString(ResourceStrings.txt_network_required_title);
    } else {
      errorMessage = fragment.localizedString(ResourceStrings.txt_could_not_send_chat_message);
      errorTitle = fragment.localizedString(ResourceStrings.txt_oops);
    }

    // The error path also ends the view's sending state, but the typed text is kept, so the
    // message can be sent again.
    ChatFragment.getChatView(fragment).onSendFinished();
    fragment.showError(errorTitle, errorMessage);
  }
}
