/*
 * A single key for the general button background image, usable with ImageOverrides.
 */
package com.meldelix.hanging;

public enum GeneralImages implements ImageKey {

    GeneralButtonBackground
}
