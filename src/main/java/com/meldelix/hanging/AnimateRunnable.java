/*
 * Slides a block and the word rack into view for the current state, and marks the view as
 * transitioning. When the header or keyboard tween ends, AnimationEndCallback runs the wrapped
 * runnable, and when the frame tween ends, a box is centered. States other than CREATE and SOLVE
 * start nothing.
 */
package com.meldelix.hanging;

class AnimateRunnable implements Runnable {
    final HangingView owner;
    final Runnable runnable;

    AnimateRunnable(HangingView owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        MoveTween t;
        AnimationEndCallback listener = new AnimationEndCallback(this);
        if (owner.state == GameState2.CREATE) {
            // With letters left, the full header height is used; otherwise two thirds of it. For
            // example, height 800 and header 90 give 710 or 740.
            float headerY = owner.height - (owner.frame.hasRemainingLetters() ? owner.headerBlock
                    .getHeight() : owner.headerBlock.getHeight() / 3 * 2);
            float frameY = headerY - owner.frame.getHeight();
            t = new MoveTween(0.2f, 0, 0, owner.headerBlock.getY(), headerY, listener);
            owner.headerBlock.addTween(t);
            t = new MoveTween(0.2f, 0, 0, owner.frame.getY(), frameY, new ShowBoxCallback(this));
            // Clears older frame tweens so that only this slide moves the frame.
            owner.frame.clearTweens();
            owner.frame.addTween(t);
            owner.transitioning = true;
        } else if (owner.state == GameState2.SOLVE) {
            float solveY = owner.height - owner.solveBlock.getHeight();
            float frameY = solveY - owner.frame.getHeight();
            t = new MoveTween(0.2f, 0, 0, owner.solveBlock.getY(), solveY, listener);
            owner.solveBlock.addTween(t);
            t = new MoveTween(0.2f, 0, 0, owner.frame.getY(), frameY, new ShowLetterCallback(this));
            owner.frame.clearTweens();
            owner.frame.addTween(t);
            owner.transitioning = true;
        }
    }
}
