/*
 * Declares callbacks from a chat view for a selected URL and for a generic action.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatView;

public interface ChatViewDelegate {

  public void onUrlSelected(ChatView view, String url);

  public void onAction();
}
