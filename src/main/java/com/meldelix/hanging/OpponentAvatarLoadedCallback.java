/*
 * Stores a loaded bitmap as the chat fragment's opponent avatar, then posts
 * OpponentAvatarRefreshTask so the refresh runs on the chat view's message queue. The user
 * argument is not read.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class OpponentAvatarLoadedCallback implements AvatarReceiver {
  final ChatFragment fragment;

  public OpponentAvatarLoadedCallback(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAvatarLoaded(Bitmap avatar, WFUser user) {
    ChatFragment.setOpponentAvatar(fragment, avatar);
    fragment.getChatViewInstance().post(new OpponentAvatarRefreshTask(this));
  }
}
