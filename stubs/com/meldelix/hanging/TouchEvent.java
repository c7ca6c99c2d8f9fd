/*
 * Holds one action code and one scene point in final fields set only by the constructor; cancel
 * (3) has no is-method here.
 */
package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's touch event, in scene coordinates. Action values follow
 * android.view.MotionEvent (down 0, up 1, move 2, cancel 3).
 */
public class TouchEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;

    private final int action;
    private final float x;
    private final float y;

    public TouchEvent(int action, float x, float y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isActionDown() {
        return action == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return action == ACTION_UP;
    }

    public boolean isActionMove() {
        return action == ACTION_MOVE;
    }
}
