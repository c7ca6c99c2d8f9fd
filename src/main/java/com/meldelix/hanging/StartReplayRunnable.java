/*
 * Starts watching a replay. It cancels any queued reveal task, hides the tray and sets the slide
 * direction by whose turn it is. For a replayable move it clears the board and builds a
 * WordRevealTask from the move's guessed letters.
 */
package com.meldelix.hanging;

import android.view.View;

import java.util.ArrayList;

class StartReplayRunnable implements Runnable {
  final GameScreen screen;

  StartReplayRunnable(final GameScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    screen.replayFinished = false;
    // The old task is removed from the handler before the reference is dropped, so it cannot run
    // after a new one is posted.
    if (screen.replayTask != null) {
      screen.replayHandler.removeCallbacks(screen.replayTask);
    }
    screen.replayTask = null;
    screen.balloonTray.hide();

    GuessTray lifeline = new GuessTray();
    if (screen.getDataSource().isMyTurn()) {
      screen.slideView.setDirection(SlideDirection.Right);
    } else {
      screen.slideView.setDirection(SlideDirection.Left);
    }
    if (screen.getDataSource().isReplayable() && screen.replayMove != null) {
      lifeline.setWord(screen.replayMove.getWordToSolve());
      ArrayList<Character> toReveal = new ArrayList<Character>();
      Character[] chars = screen.replayMove.getGuessedLetters();
      for (Character c : chars) {
        toReveal.add(c);
      }
      screen.gameState.setState(GameState2.REPLAY_WATCH);
      GameScreen.setReplayMode(screen, true);
      screen.clearBoard();
      screen.replayTask = new WordRevealTask(this, toReveal, lifeline);
      // With no guessed letters the task is stored but never posted, and the slide view's
      // visibility is left unchanged.
      if (toReveal.size() > 0) {
        screen.slideView.setVisibility(View.VISIBLE);
        screen.replayHandler.post(screen.replayTask);
      }
    }
  }
}
