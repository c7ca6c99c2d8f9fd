/*
 * Callback for a profile picture that finished loading or failed.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onImageLoaded(String userId, Bitmap bitmap);
	void onImageError(String userId);
}
