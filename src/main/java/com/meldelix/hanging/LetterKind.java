/*
 * Defines one letter kind, BlankLetter, the only constant of this enum.
 */
package com.meldelix.hanging;

public enum LetterKind {
    BlankLetter;
}
