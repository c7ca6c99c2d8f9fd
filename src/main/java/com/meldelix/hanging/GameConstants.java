/*
 * Declares a public final class with no fields or methods.
 */
package com.meldelix.hanging;

public final class GameConstants {
}
