package com.meldelix.hanging;

import android.graphics.Bitmap;

public interface GameFragmentListener extends GameViewListener {
  /**
   * Callbacks hand back rendered bitmaps along with the fragment they belong to.
   */
  void onWordsBitmapReady(GameFragment fragment, String[] labels, int[] values, int count, Bitmap balloon);

  void onBitmapReady(GameFragment fragment, int id, Bitmap balloon);
}
