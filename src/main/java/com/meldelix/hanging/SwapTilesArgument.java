/*
 * Keys, through name(), for SwapTilesFragment's arguments: rack letters, rack scores, tile size
 * and bitmap.
 */
package com.meldelix.hanging;

public enum SwapTilesArgument {
    RackLetters, RackScores, TileSize, TileOverrideBitmap
}
