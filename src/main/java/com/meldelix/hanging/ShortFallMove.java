package com.meldelix.hanging;

/**
 * Drops the target back down by a third of its height.
 */
class ShortFallMove extends MoveTween {

    public ShortFallMove(Bounds targetBounds) {
        // Moves y from y minus a third of the height back to y in 0.075s. Example: height 70
        // starts 23.3 less.
        super(0.075f, targetBounds.getX(), targetBounds.getX(), targetBounds.getY() - targetBounds.getHeight()/3, targetBounds.getY(), EaseBounceIn.getInstance());
    }
}
