/*
 * Scene that posts its intro sound to the main thread on its first managed update; the played flag
 * stops repeats on later frames.
 */
package com.meldelix.hanging;

class SceneCallback extends Scene {
  final GameScreen screen;
  final boolean isReplay;
  private boolean played = false;

  SceneCallback(final GameScreen screen, final boolean isReplay) {
    this.screen = screen;
    this.isReplay = isReplay;
  }

  @Override
  protected void onManagedUpdate(final SurfaceContext context, final SceneCamera camera) {
    super.onManagedUpdate(context, camera);

    if (!played) {
      played = true;
      ThreadHelper.runOnMainThread(new SoundCueRunnable(this));
    }
  }
}
