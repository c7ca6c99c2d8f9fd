/*
 * Image keys for the login logo, icon, Facebook and GWF button backgrounds, and the login and
 * problems boxes.
 */
package com.meldelix.hanging;

public enum LoginImages implements ImageKey {

    LoginLogo,
    LoginIcon,
    LoginFacebookButtonBackground,
    LoginGwfButtonBackground,
    LoginBoxBackground,
    ProblemsBoxBackground
}
