/*
 * Rebuilds HapticFileInformation objects from a Parcel for Android's Parcelable machinery; the
 * untyped Creator overrides delegate to typed helpers that call the parcel constructor or allocate
 * an array.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.immersion.hapticmediasdk.models.HapticFileInformation;

public final class HapticFileInformationCreator implements Parcelable.Creator {

	public HapticFileInformation readInfo(Parcel in) {
		return new HapticFileInformation(in);
	}

	public HapticFileInformation[] createArray(int size) {
		return new HapticFileInformation[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

}
