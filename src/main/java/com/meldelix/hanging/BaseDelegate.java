package com.meldelix.hanging;

/**
 * Marker for the object a BaseFragment reports to, normally its hosting activity. Each screen's
 * listener interface extends it with that screen's callbacks.
 */
public interface BaseDelegate {
}
