package com.meldelix.hanging;

import android.graphics.Bitmap;

public interface GameFragmentListener extends GameViewListener {
  /**
   * Opens the sub-screens of the game: each carries the fragment that asks, the tile size and an
   * optional bitmap drawn over the tiles.
   */
  void showSwapTiles(GameFragment fragment, String[] rackLetters, int[] rackScores, int tileSize, Bitmap tileOverrideBitmap);

  void showSelectLetter(GameFragment fragment, int tileSize, Bitmap tileOverrideBitmap);
}
