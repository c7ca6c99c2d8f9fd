package com.meldelix.hanging;

import android.os.Build;

public class SdkVersion {
	// ===========================================================
	// Contants
	// ===========================================================

	// ===========================================================
	// Variables
	// ===========================================================

	public static final boolean hasHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB; // SDK 11.
	/**
	 * These flags are computed once, when the class is initialized.
	 */
	public static final boolean hasIceCreamSandwich = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; // SDK 14.
	public static final boolean hasEclair = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR; // SDK 5.
	public static final boolean hasFroyo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO; // SDK 8.
	public static final boolean hasGingerbread = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD; // SDK 9.

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Check the sdk version to see whether it is in range between pLowMinimum and pHighMinimum
	 */
	public static boolean isSdkInRange(int pLowMinimum, int pHighMinimum) {
		// Both bounds are inclusive: isSdkInRange(11, 14) holds for 11 through 14.
		return Build.VERSION.SDK_INT >= pLowMinimum && Build.VERSION.SDK_INT <= pHighMinimum;
	}

	/**
	 * Check the sdk version to see whether it is at most of pVersion
	 */
	public static boolean isSdkAtMost(final int pVersion) {
		// Inclusive: isSdkAtMost(10) holds on 10 itself.
		return Build.VERSION.SDK_INT <= pVersion;
	}

}
