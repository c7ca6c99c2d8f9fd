/*
 * Plays the replay intro effect for a replay scene and the game intro effect otherwise, as set by
 * the SceneCallback that created it.
 */
package com.meldelix.hanging;

class SoundCueRunnable implements Runnable {
  final SceneCallback callback;

  SoundCueRunnable(final SceneCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (callback.isReplay) {
      SoundPlayer.getInstance3().playEffect(AnalyticsEvent.replayIntro);
    } else {
      SoundPlayer.getInstance3().playEffect(AnalyticsEvent.gameIntro);
    }
  }
}
