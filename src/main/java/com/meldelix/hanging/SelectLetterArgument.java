/*
 * Keys, through name(), for SelectLetterFragment's arguments: tile size and tile bitmap.
 */
package com.meldelix.hanging;

public enum SelectLetterArgument {
    TileSize, TileOverrideBitmap
}
