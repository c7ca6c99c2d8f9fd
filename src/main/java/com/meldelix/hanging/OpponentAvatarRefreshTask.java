/*
 * Runnable posted after the opponent avatar arrives; when run, it refreshes the chat view of the
 * owning callback's fragment.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

class OpponentAvatarRefreshTask implements Runnable {
  final OpponentAvatarLoadedCallback owner;

  OpponentAvatarRefreshTask(OpponentAvatarLoadedCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.getChatViewInstance().refresh();
  }
}
