package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x's SessionLoginBehavior (not Facebook's code). The stand-in
 * signs in the same way whichever is chosen: there is no Facebook app on this host to hand off to.
 */
public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK,
    SSO_ONLY,
    SUPPRESS_SSO
}
