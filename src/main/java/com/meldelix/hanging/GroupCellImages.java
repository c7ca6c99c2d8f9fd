/*
 * A single key for the group cell background image, used as an ImageKey.
 */
package com.meldelix.hanging;

public enum GroupCellImages implements ImageKey {

    GroupCellBackground;
}
