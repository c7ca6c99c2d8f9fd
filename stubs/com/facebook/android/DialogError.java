package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's DialogError (not Facebook's code): a dialog that
 * could not load. The stand-in's dialogs never fail to load; callers only receive it.
 */
public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
