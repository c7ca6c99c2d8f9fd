/*
 * Two compile-time int constants whose values differ by exactly one.
 */
package com.meldelix.hanging;

public final class TimeUnitResourceIds
{
  public static final int hours = 2131755008;
  public static final int minutes = 2131755009;
}
