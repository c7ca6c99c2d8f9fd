/*
 * Runnable that shows the given error text on the chat fragment under the oops title, so an error
 * can be posted to run later.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ShowErrorTask implements Runnable {
  final ChatFragment fragment;
  final String errorText;

  public ShowErrorTask(ChatFragment fragment, String errorText) {
    this.fragment = fragment;
    this.errorText = errorText;
  }

  @Override
  public void run() {
    fragment.showError(fragment.getString(StringResourceIds.txt_oops), errorText);
  }
}
