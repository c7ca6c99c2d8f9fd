package com.meldelix.hanging;

/**
 * Delegate of a BaseWebFragment: told when the web page asks to be closed.
 */
public interface NavigationListener extends BaseDelegate {
    void onWebClosed(BaseWebFragment webFragment);
}
