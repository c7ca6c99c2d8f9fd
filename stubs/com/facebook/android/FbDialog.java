package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's FbDialog (not Facebook's code): the web dialog on
 * screen. The stand-in shows none (Facebook.mFbDialog stays null), so turning it is nothing.
 */
public class FbDialog {

    public void orientationChanged() {
    }
}
