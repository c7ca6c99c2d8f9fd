/*
 * Declares a string-keyed bitmap store with get, put and presence-check methods.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

public interface BitmapCache2 {
  public Bitmap getBitmap(String key);

  public void putBitmap(String key, Bitmap bitmap);

  public boolean hasBitmap(String key);
}
