/*
 * Receives profile-picture results for CreateGamesAdapter and posts them onto its cachedView, so
 * they run on that view's thread; when no row is cached, the result is dropped.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

class AdapterImageCallback implements ImageLoadListener {
	final CreateGamesAdapter adapter;

	AdapterImageCallback(CreateGamesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(String uid, Bitmap bitmap) {
		if (adapter.cachedView != null) {
			adapter.cachedView.post(new SetImageRunnable(this, uid, bitmap));
		}
	}

	@Override
	public void onImageError(String uid) {
		if (adapter.cachedView != null) {
			adapter.cachedView.post(new NoOpImageRunnable(this, uid));
		}
	}
}
