/*
 * Stores a freshly loaded bitmap as the chat fragment's own avatar. It then posts
 * AvatarRefreshTask to the chat view, so the redraw runs later on that view's message queue. The
 * user argument is not read.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class AvatarLoadedCallback implements AvatarReceiver {
  final ChatFragment fragment;

  public AvatarLoadedCallback(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAvatarLoaded(Bitmap avatar, WFUser user) {
    ChatFragment.setMyAvatar(fragment, avatar);
    fragment.getChatViewInstance().post(new AvatarRefreshTask(this));
  }
}
