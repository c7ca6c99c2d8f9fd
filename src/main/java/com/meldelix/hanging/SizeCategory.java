/*
 * Enumerates three size categories: small, medium and large.
 */
package com.meldelix.hanging;

public enum SizeCategory {
  SMALL, MEDIUM, LARGE,
}
