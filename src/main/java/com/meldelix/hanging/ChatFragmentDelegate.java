/*
 * Callbacks a ChatFragment reports to when its chat starts and when it stops; it extends
 * BaseDelegate.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public interface ChatFragmentDelegate extends BaseDelegate {

  public void onChatStarted(ChatFragment fragment);

  public void onChatStopped(ChatFragment fragment);
}
