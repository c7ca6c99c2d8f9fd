package com.meldelix.toybox.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.meldelix.hanging.ResultCallback;

/***
 * A receiver class for interprocess notification that forwards results to a callback.
 */
public class DetachableResultReceiver extends ResultReceiver {
	private static final String LOG_TAG = DetachableResultReceiver.class.getSimpleName();

	private ResultCallback callback;

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Results that arrive while no callback is set are dropped.
		if (callback != null) {
			callback.onResult(resultCode, resultData);
		}
	}

	/***
	 * Creates a receiver for interprocess notification
	 */
	protected DetachableResultReceiver(){
		// The cast selects the Parcel constructor. A bare null would be ambiguous with the Handler
		// overload.
		super((Parcel)null);
	}
};
