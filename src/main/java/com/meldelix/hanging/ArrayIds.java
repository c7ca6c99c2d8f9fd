/*
 * Re-exposes two R.array resource ids as public int constants of the same names.
 */
package com.meldelix.hanging;

public final class ArrayIds {
    public static final int notification_option_titles = R.array.notification_option_titles;
    public static final int notification_option_values = R.array.notification_option_values;
}
