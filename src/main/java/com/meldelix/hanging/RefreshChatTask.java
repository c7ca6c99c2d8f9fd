/*
 * Runnable that calls refreshChat on the given chat fragment, so a chat refresh can be posted to
 * run later.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class RefreshChatTask implements Runnable {
  final ChatFragment fragment;

  public RefreshChatTask(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.refreshChat();
  }
}
