/*
 * Argument keys for web fragments; the name of URL keys the page address.
 */
package com.meldelix.hanging;

public enum WebExtraKey {
  URL,
}
