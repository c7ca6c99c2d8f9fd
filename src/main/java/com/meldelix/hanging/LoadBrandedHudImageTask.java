/*
 * Fetches the branded HUD offer image and passes the decoded bitmap to DealsTabRequest through
 * onBrandedHudBitmapLoaded. doInBackground downloads the bytes, and onPostExecute acts only while
 * the fragment is still added.
 */
package com.meldelix.hanging;

import android.graphics.BitmapFactory;

class LoadBrandedHudImageTask extends BackgroundTask<Void, byte[]> {
	final DealsTabRequest outerFragment;
	final String imageUrl;


	LoadBrandedHudImageTask(DealsTabRequest fragment, String url) {
		super();
		this.outerFragment = fragment;
		this.imageUrl = url;
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		return DeviceInfo.downloadBytes(outerFragment.getContext(), imageUrl);
	}

	@Override
	protected void onPostExecute(byte[] bytes) {
		if (outerFragment.isAdded()) {
			if (bytes != null) {
				// BitmapFactory returns null for bytes it cannot decode, and
				// applyBrandedHudBackground ignores a null bitmap.
				DealsTabRequest.onBrandedHudBitmapLoaded(outerFragment, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			} else {
				// When the download returns no bytes, the image is requested again through an
				// asset download whose listener is given this task.
				new TaskExecutor(outerFragment.getContext(), new AssetDownloadRequest(outerFragment.getContext(), null, imageUrl, imageUrl, new BitmapDownloadListener(this))).start();
			}
		}

	}
}
