/*
 * Handles the result of a game start request. Success and failure both clear the fragment's
 * rematch flag and close the creating-game dialog. Success then launches the game activity from
 * ActivityRegistry, while failure posts a short toast with the error text.
 */
package com.meldelix.hanging;

import android.content.Intent;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class StartGameCallback implements ResultCallback4 {

  final ChatFragment fragment;

  public StartGameCallback(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object result) {
    // The cast assumes a GameSummary result; its contents are not read before the launch.
    startGameActivity((GameSummary) result);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorText) {
    fragment.getChatViewInstance().post(new ShowToastTask(this, errorText));
    ChatFragment.setRematchRequested(fragment, false);
    fragment.dismissDialog(TextKey.ChatFragment_CreatingGame.ordinal());
  }

  public void startGameActivity(GameSummary currentGame) {
    ChatFragment.setRematchRequested(fragment, false);
    fragment.dismissDialog(TextKey.ChatFragment_CreatingGame.ordinal());

    Intent intent = new Intent(fragment.getActivity(), ActivityRegistry.getInstance().getGameActivity());
    // If the game activity is already in the task, CLEAR_TOP finishes the activities above it
    // instead of stacking another copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    fragment.startActivity(intent);
  }
}
