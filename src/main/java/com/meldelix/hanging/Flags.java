package com.meldelix.hanging;

/**
 *
 * Container exposing a pair of counters and state flags.
 * 
 */
public class Flags {
    /**
     * All fields are public and unsynchronized, starting at 0 and false.
     */
    public int index;
    public int count;

    public boolean active;
    public boolean done;
}
