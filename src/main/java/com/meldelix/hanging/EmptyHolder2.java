/*
 * Empty public class with no fields or methods.
 */
package com.meldelix.hanging;

public class EmptyHolder2 {
}
