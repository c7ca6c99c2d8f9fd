/*
 * Runs the stored Runnable, when it is not null, once the tween it listens to finishes.
 * NumberBadge uses it to call back after its scale pulse.
 */
package com.meldelix.hanging;

class RunnableEndListener implements TweenEventListener<Tweenable> {

    final NumberBadge owner;
    final Runnable runnable;

    RunnableEndListener(NumberBadge instance, Runnable pending) {
        this.owner = instance;  // Circular loop backref
        this.runnable = pending;
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable payload) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable payload) {
        if (runnable != null)
            runnable.run();
    }

}
