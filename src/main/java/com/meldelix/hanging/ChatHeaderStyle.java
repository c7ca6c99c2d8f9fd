/*
 * Enumerates three chat header styles: blank, username and logo.
 */
package com.meldelix.hanging;

public enum ChatHeaderStyle {
  Blank, Username, Logo,
}
