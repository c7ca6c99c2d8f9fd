package com.meldelix.hanging;

/**
 * Lifts the target up by a third of its height.
 */
class LeftFallMove extends MoveTween {

    public LeftFallMove(Bounds targetBounds) {
        // Keeps x fixed and moves y to y minus a third of the height in 0.075s.
        super(0.075f, targetBounds.getX(), targetBounds.getX(), targetBounds.getY(), targetBounds.getY() - targetBounds.getHeight()/3, EaseBounceOut.getInstance());
    }
}
