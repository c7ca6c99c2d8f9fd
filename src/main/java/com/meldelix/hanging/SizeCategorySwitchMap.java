/*
 * Declares an empty public class with no fields or methods.
 */
package com.meldelix.hanging;

public class SizeCategorySwitchMap {
}
