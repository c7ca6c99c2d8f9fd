/*
 * Loads a URL into a WebView, choosing on each call, by BuildFlags.isFeatureEnabled, between a
 * loader that sends the headers and one that drops them.
 */
package com.meldelix.hanging;

import android.webkit.WebView;

import java.util.Map;

public abstract class WebViewLoader {

	protected WebViewLoader() {};

	protected abstract void loadWith(WebView view, String url, Map<String, String> headers);

	public static void load(WebView view, String url, Map<String, String> headers) {
		// A null view is ignored.
		if (view != null) {
			if (BuildFlags.isFeatureEnabled()) {
				new HeaderWebLoader().loadWith(view, url, headers);
			} else {
				new SimpleWebLoader().loadWith(view, url, headers);
			}
		}
	}

}
