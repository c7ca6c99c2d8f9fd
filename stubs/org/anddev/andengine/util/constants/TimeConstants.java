package org.anddev.andengine.util.constants;

/**
 * Stand-in for AndEngine (GLES1)'s time constants.
 */
public interface TimeConstants {
    int NANOSECONDSPERSECOND = 1000000000;
    long NANOSECONDSPERMILLISECOND = 1000000L;
}
