/*
 * Forwards every click to the chat view's delegate onAction, whichever view was clicked.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.chat.ChatView;

public class ChatViewClickListener implements View.OnClickListener {

  final ChatView view;

  public ChatViewClickListener(ChatView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.getDelegate().onAction();
  }
}
