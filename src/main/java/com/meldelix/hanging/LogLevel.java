/*
 * Log levels in rising severity; AndroidGtmLogger compares their ordinals, so the declaration
 * order matters.
 */
package com.meldelix.hanging;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE
}
