package com.meldelix.hanging;

import android.support.v4.app.Fragment;

/**
 * The host of an open request made with no Activity at hand: a session opening from a token that
 * was already loaded needs no login screen, so a bare, never attached fragment stands in for the
 * caller.
 */
public class SessionRequestHost extends Fragment {
}
