/*
 * One compile-time int constant, copied into every class that reads it.
 */
package com.meldelix.hanging;

public final class PreferenceResourceIds
{
  public static final int options_preferences = 2131099648;
}
