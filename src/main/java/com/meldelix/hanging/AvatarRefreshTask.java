/*
 * Runnable posted by AvatarLoadedCallback that refreshes its fragment's chat view when the view's
 * queue runs it.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

class AvatarRefreshTask implements Runnable {
  final AvatarLoadedCallback owner;

  AvatarRefreshTask(AvatarLoadedCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.getChatViewInstance().refresh();
  }
}
