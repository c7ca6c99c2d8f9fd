package com.meldelix.hanging;

/**
 * Receives the lifeline that was selected.
 */
public interface HangmanEventListener {
    /**
     * sender is the lifeline whose sprite was touched.
     */
    public void onEvent(LifeLine sender);
}
