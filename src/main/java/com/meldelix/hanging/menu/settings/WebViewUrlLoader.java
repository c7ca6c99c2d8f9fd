/*
 * Loads a URL into a WebView, choosing one of two private subclasses by API level. From level 8
 * the extra headers go with the request; below it they are dropped. A null WebView makes
 * loadWebViewUrl do nothing.
 */
package com.meldelix.hanging.menu.settings;

import android.webkit.WebView;

import java.util.Map;

public abstract class WebViewUrlLoader {
	protected WebViewUrlLoader() {
	}

	public static void loadWebViewUrl(final WebView webView, final String url,
			final Map<String, String> additionalHeaders) {
		if (webView != null) {
			if (WFFrameworkUtils.isTwitterSupported()) {
				new WebViewUrlLoader8().loadUrl(webView, url, additionalHeaders);
			} else {
				new WebViewUrlLoader1().loadUrl(webView, url, additionalHeaders);
			}
		}
	}

	protected abstract void loadUrl(final WebView webView, final String url,
			final Map<String, String> additionalHeaders);

	private static class WebViewUrlLoader1 extends WebViewUrlLoader {
		@Override
		protected void loadUrl(final WebView webView, final String url,
				final Map<String, String> additionalHeaders) {
			webView.loadUrl(url);
		}
	}

	/**
	 * WebView's loadUrl overload with headers exists only from API level 8, so it lives in a class
	 * built only after that version check.
	 */
	private static class WebViewUrlLoader8 extends WebViewUrlLoader {
		@Override
		protected void loadUrl(final WebView webView, final String url,
				final Map<String, String> additionalHeaders) {
			webView.loadUrl(url, additionalHeaders);
		}
	}
}
