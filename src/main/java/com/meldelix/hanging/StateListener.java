package com.meldelix.hanging;

/**
 * Listener of a HangingView: told when the view has taken a state, when a dragged tile is placed,
 * and when one of its button sprites is pressed. It also gives the height of the chat bar, which
 * the frame stays above while waiting for a solve.
 */
public interface StateListener {
    /**
     * done is true once the view has rearranged itself for the state, and false when the state was
     * set again without a change.
     */
    void notifyState(GameState2 state, boolean done);

    void onFinish();

    void onResetPress();

    void onTopPress();

    void onBottomPress();

    void onLeftPress();

    void onRightPress();

    float getChatBarHeight();
}
