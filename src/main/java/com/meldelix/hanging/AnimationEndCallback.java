/*
 * Posts the runnable wrapped by an AnimateRunnable to the main looper once the header or keyboard
 * slide-in tween finishes. A null runnable is skipped, so the slide then only ends.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

class AnimationEndCallback implements TweenEventListener<Tweenable> {
    final AnimateRunnable owner;

    AnimationEndCallback(AnimateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable target) {
        if (owner.runnable != null) {
            new Handler(Looper.getMainLooper()).post(owner.runnable);
        }
    }
}
