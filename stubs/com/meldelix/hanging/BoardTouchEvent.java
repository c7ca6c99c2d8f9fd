package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's touch detector callback: a gesture was recognised at x, y.
 */
public interface BoardTouchEvent {
    void onEvent(TouchDetector detector, float x, float y);
}
