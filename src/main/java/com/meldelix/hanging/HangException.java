/*
 * Plain checked exception with no cause-taking constructors.
 */
package com.meldelix.hanging;

public class HangException extends Exception {
    public HangException() { super(); }
    public HangException(String message) { super(message); }
}
