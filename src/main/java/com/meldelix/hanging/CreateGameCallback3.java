/*
 * Handles the result of creating a game. On success, the game manager loads the new game's summary
 * and reports to the fragment's player listener. On failure, the callback clears the rematch flag,
 * closes the creating-game dialog and shows the error text.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.chat.ChatFragment;

public class CreateGameCallback3 implements ResultCallback4 {

  final ChatFragment fragment;

  public CreateGameCallback3(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete(Object result) {
    // The cast assumes a WFGame result; any other type throws ClassCastException.
    handleGameCreated((WFGame) result);
  }

  public void handleGameCreated(WFGame game) {
    ServiceLocator2.getGameManager().loadSummary(game.getGameId(),
        ChatFragment.getPlayerListener(fragment));
  }

  @Override
  public void onError(ErrorCode errorCode, String errorText) {

    // Only TooManyGames logs an analytics event, and every error code still takes the cleanup
    // steps below.
    if (errorCode == ErrorCode.TooManyGames) {
      ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
    }


    ChatFragment.setRematchRequested(fragment, false);
    fragment.dismissDialog(TextKey.ChatFragment_CreatingGame.ordinal());

    fragment.showError(fragment.getString(StringResourceIds.txt_oops), errorText);
  }
}
