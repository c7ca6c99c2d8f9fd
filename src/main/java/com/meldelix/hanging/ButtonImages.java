/*
 * Keys for positive, neutral and negative button images, usable as ImageOverrides map keys.
 */
package com.meldelix.hanging;

public enum ButtonImages implements ImageKey {
    PositiveButton,
    NeutralButton,
    NegativeButton
}
