package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

/**
 * Listener told when a ChatFragment's chat starts and when it stops.
 */
public interface ChatFragmentDelegate extends FragmentListener {

  public void onChatStarted(ChatFragment fragment);

  public void onChatStopped(ChatFragment fragment);
}
