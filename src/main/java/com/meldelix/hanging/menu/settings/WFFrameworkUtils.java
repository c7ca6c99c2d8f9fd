package com.meldelix.hanging.menu.settings;

import android.os.Build;

/**
 * <p>{@code WFFrameworkUtils} is a utility class to assist with platform and
 * framework-specific features. Everything in this class is static.
 */
public class WFFrameworkUtils {
	/**
	 * API level 8 is Froyo. WebViewUrlLoader relies on this check to pick the header-taking
	 * loadUrl.
	 */
	private static final int FROYO_VERSION_CODE = 8;

	/**
	 * This helper method checks the current API level to ensure that Twitter
	 * features are supported.
	 *
	 * @return true if the current API level is Froyo or above
	 */
	public static boolean isTwitterSupported() {
		return (Build.VERSION.SDK_INT >= FROYO_VERSION_CODE);
	}
}
