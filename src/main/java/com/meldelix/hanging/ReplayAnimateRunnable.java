/*
 * Reverses AnimateRunnable's slide: the header (CREATE) or keyboard (SOLVE) returns to y = height,
 * the frame drops to height minus its own height, and the matching box is parked. The flag is
 * cleared at once, before the tweens end, so the runnable posted by ReplayEndCallback finds
 * setState free.
 */
package com.meldelix.hanging;

class ReplayAnimateRunnable implements Runnable {
    final HangingView owner;
    final Runnable runnable;

    ReplayAnimateRunnable(HangingView owner, Runnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        MoveTween t;
        ReplayEndCallback listener = new ReplayEndCallback(this);
        if (owner.state == GameState2.CREATE) {
            t = new MoveTween(0.2f, 0, 0, owner.headerBlock.getY(), owner.height, listener);
            owner.headerBlock.addTween(t);
            float frameY = owner.height - owner.frame.getHeight();
            t = new MoveTween(0.2f, 0, 0, owner.frame.getY(), frameY);
            owner.frame.addTween(t);
            owner.placeActor(owner.wordBox);
            owner.transitioning = false;
        } else if (owner.state == GameState2.SOLVE) {
            t = new MoveTween(0.2f, 0, 0, owner.solveBlock.getY(), owner.height, listener);
            owner.solveBlock.addTween(t);
            float frameY = owner.height - owner.frame.getHeight();
            t = new MoveTween(0.2f, 0, 0, owner.frame.getY(), frameY);
            owner.frame.addTween(t);
            owner.placeActor(owner.missedLetters);
            // Centers keyPad again, since ShowLetterCallback parked it at the end of the SOLVE
            // slide-in.
            HangingView.centerVertically(owner.keyPad);
            owner.transitioning = false;
        }
    }
}
