/*
 * Tween listener whose finish removes the rack's flyingTile and then posts the optional Runnable
 * to the Android main thread. The post goes through a Handler bound to the main Looper, so
 * onComplete runs later from the main thread's queue rather than inside the tween callback.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

class MainThreadCallback implements TweenCompleteListener<Tweenable> {

    // Captures
    final WordRack wordRack;
    final Runnable onComplete;

    MainThreadCallback(WordRack wordRack, Runnable onComplete) {
        this.wordRack = wordRack;
        this.onComplete = onComplete;
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable item) {
        this.handleFinished(source, item);
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable item) {
        this.handleStarted(source, item);
    }

    public void handleStarted(TweenSource<Tweenable> source, Tweenable item) {
    }

    public void handleFinished(TweenSource<Tweenable> source, Tweenable item) {
        this.wordRack.removeChild(this.wordRack.flyingTile);
        if (onComplete != null)
        {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(onComplete);
        }
    }
}
