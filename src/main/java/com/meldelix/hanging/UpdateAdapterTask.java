/*
 * Runnable that passes the given message map to the fragment's create-game prompt through
 * queueGames, so the prompt update can be posted to run later.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

import java.util.Map;

public class UpdateAdapterTask implements Runnable {
  final ChatFragment fragment;
  final Map messages;

  public UpdateAdapterTask(ChatFragment fragment, Map messages) {
    this.fragment = fragment;
    this.messages = messages;
  }

  @Override
  public void run() {
    ChatFragment.getCreateGamePrompt(fragment).queueGames(messages);
  }
}
