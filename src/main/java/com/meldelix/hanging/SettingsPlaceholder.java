/*
 * Declares an empty public class with no members or behaviour.
 */
package com.meldelix.hanging;

public class SettingsPlaceholder {
}
