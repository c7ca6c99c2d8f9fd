package com.meldelix.hanging;

import android.graphics.Bitmap;

/**
 * Hands the image loader's results on to the caller's listener; a caller may pass none.
 */
class ImageListenerWrapper implements ImageLoadListener {
    final FacebookManager manager;
    final ImageLoadListener callback;

    ImageListenerWrapper(FacebookManager manager, ImageLoadListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onImageLoaded(String userId, Bitmap bitmap) {
        if (callback != null) {
            callback.onImageLoaded(userId, bitmap);
        }
    }

    @Override
    public void onImageError(String userId) {
        if (callback != null) {
            callback.onImageError(userId);
        }
    }
}
