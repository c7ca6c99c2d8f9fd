package com.meldelix.hanging;

/**
 * Stand-in for the outside analytics library's log levels (the library can't be had here).
 */
public enum LogLevel2 {
    VERBOSE, INFO, WARNING, ERROR
}
