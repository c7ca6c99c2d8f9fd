/*
 * Shows the sending-move dialog; when a current game exists it submits the move and clears
 * sendingMove, and otherwise the flag stays set.
 */
package com.meldelix.hanging;

class SendingMoveRunnable implements Runnable {
  final GameFragment fragment;

  SendingMoveRunnable(final GameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showDialog(TextKey.WFGameFragment_SendingMove.ordinal());
    if (ServiceLocator2.getGameManager().getCurrentGame() != null) {
      fragment.submitMove(true);
      fragment.sendingMove = false;
    }
  }
}
