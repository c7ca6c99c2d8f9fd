/*
 * Receives image loader callbacks and posts the follow-up work onto the owning view's queue so it
 * runs on the UI thread. A success posts a TagViewUpdater carrying the bitmap, and an error posts
 * a PendingRefreshTask for the URL.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

class GameListImageListener implements ImageLoadListener {
	GameListImageListener(final GameListView view) {
		this.owner = view;
	}
	
	final GameListView owner;
	
    @Override
    public void onImageLoaded(final String url, final Bitmap image) {
      this.owner.post(new TagViewUpdater(this, url, image));
    }
    
    @Override
    public void onImageError(final String url) {
      this.owner.post(new PendingRefreshTask(this, url));
    }
}
