/*
 * Last step of a BalloonSelectListener pop: it posts onDone to the main looper, so when called on
 * the main thread onDone runs after balloonsY is refreshed from the balloons' position.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

class PostResultRunnable implements Runnable {
	final BalloonSelectListener listener;
	
	PostResultRunnable(BalloonSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (this.listener.onDone != null) {
			new Handler(Looper.getMainLooper()).post(this.listener.onDone);
		}
		final float[] xy = listener.owner.toParentCoords(0, listener.owner.balloons.getY());
		listener.owner.balloonsY = xy[1];		
	}
}
