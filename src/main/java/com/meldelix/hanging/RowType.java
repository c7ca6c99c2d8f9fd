/*
 * Names the two recent-opponent row kinds and maps an int view type back to its constant, or
 * returns null for an unknown value.
 */
package com.meldelix.hanging;

public enum RowType
{
  Divider, RecentOpponent;

  public static final RowType fromOrdinal(int value)
  {
    RowType[] values = values();
    int len = values.length;
    for (int i = 0; i < len; i++)
    {
      RowType current = values[i];
      if (current.ordinal() == value)
      {
        return current;
      }
    }
    return null;
  }
}
