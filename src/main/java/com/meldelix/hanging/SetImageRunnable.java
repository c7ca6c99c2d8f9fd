package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs on the cached row's thread. url holds the uid it was given.
 */
class SetImageRunnable implements Runnable {
	final String url;
	final Bitmap bitmap;
	final AdapterImageCallback owner;

	SetImageRunnable(AdapterImageCallback owner, String uid, Bitmap bitmap) {
		this.owner = owner;
		this.url = uid;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Looks up the cached view when it runs, so it binds to the suggested friend's row cached
		// at that moment, and to none once the list has reused that row for another option.
		ImageView icon = owner.adapter.cachedView == null ? null : (ImageView) owner.adapter.cachedView.findViewById(ViewIds.icon);
		if (icon != null) {
			Bitmap rounded = bitmap == null ? null : RoundedBitmapUtils.roundBitmap(bitmap, true);
			icon.setImageBitmap(rounded);
		}
	}
}
