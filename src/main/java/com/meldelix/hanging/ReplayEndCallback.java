/*
 * Posts the runnable wrapped by a ReplayAnimateRunnable, such as the SetStateRunnable queued by
 * setState, to the main looper once the header or keyboard tween ends; a null runnable is skipped.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

class ReplayEndCallback implements TweenEventListener<Tweenable> {
    final ReplayAnimateRunnable owner;

    ReplayEndCallback(ReplayAnimateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable target) {
        // do nothing
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable target) {
        if (owner.runnable != null) new Handler(Looper.getMainLooper()).post(owner.runnable);
    }
}
