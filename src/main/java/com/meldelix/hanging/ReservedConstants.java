/*
 * Declares an empty final class: it has no members and cannot be subclassed.
 */
package com.meldelix.hanging;

public final class ReservedConstants {
}
