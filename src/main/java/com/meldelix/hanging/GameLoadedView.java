/*
 * Game engine that drives the screen's scene lifecycle from its update loop and mirrors engine
 * pause and resume into the gameLoadedView's loaded flag on the main thread.
 */
package com.meldelix.hanging;

class GameLoadedView extends GameEngine {
  final GameScreen screen;

  GameLoadedView(final GameScreen screen, final EngineOptions engineOptions) {
    super(engineOptions);
    this.screen = screen;
  }

  @Override
  public void onUpdate(final SurfaceContext context) throws InterruptedException {
    super.onUpdate(context);

    // The first update after isLoadedFlag is set loads and starts the scene; later updates handle
    // only a pending resume.
    if (screen.isLoadedFlag && !screen.gameStarted) {
      screen.loadScene();
      screen.startScene();
    } else if (screen.gameStarted || screen.gameFinished) {
      if (screen.resumePending) {
        screen.getDelegate().refresh();

        if (screen.gameLoadedView != null) {
          ThreadHelper.runOnMainThread(new SetGameLoadedTrueRunnable(this));
        }
        // Cleared after the refresh, so each resume causes one refresh instead of one per frame.
        screen.resumePending = false;
      }
    }
  }

  @Override
  public synchronized void onResume() {
    // Set before super.onResume so that the next onUpdate sees it.
    screen.resumePending = true;
    super.onResume();
  }

  @Override
  public synchronized void onPause() {
    if (screen.gameLoadedView != null) {
      ThreadHelper.runOnMainThread(new SetGameLoadedFalseRunnable(this));
    }
    super.onPause();
  }
}
