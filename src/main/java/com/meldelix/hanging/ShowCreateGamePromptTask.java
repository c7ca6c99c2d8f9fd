package com.meldelix.hanging;

import com.meldelix.wfframework.ui.chat.ChatFragment;

/**
 * Runnable that builds the create-game prompt dialog, keyed by its TextKey ordinal, and shows it
 * on the fragment.
 */
public class ShowCreateGamePromptTask implements Runnable {

  final ChatFragment fragment;

  public ShowCreateGamePromptTask(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showDialog(ChatFragment.getCreateGamePrompt(fragment).buildRematchDialog(fragment.getActivity(),
        TextKey.ChatFragment_CreateGamePrompt.ordinal()));
  }
}
