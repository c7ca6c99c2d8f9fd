/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.meldelix.hanging;

public interface Callback2
{
 public void run();
}
