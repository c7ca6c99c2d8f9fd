package com.meldelix.toybox.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/***
 * A receiver class for interprocess notification that forwards results to a callback.
 */
public class DetachableResultReceiver extends ResultReceiver {
	private static final String LOG_TAG = DetachableResultReceiver.class.getSimpleName();

	private Receiver callback;

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Results that arrive while no callback is set are dropped.
		if (callback != null) {
			callback.onReceiveResult(resultCode, resultData);
		}
	}

	/***
	 * Creates a receiver for interprocess notification
	 */
	public DetachableResultReceiver(Handler handler){
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		callback = receiver;
	}

	/***
	 * Gets the results a receiver is sent
	 */
	public interface Receiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}
};
