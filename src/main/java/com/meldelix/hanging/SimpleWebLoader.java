/*
 * Loader variant that loads only the URL and ignores the headers argument.
 */
package com.meldelix.hanging;

import android.webkit.WebView;

import java.util.Map;

class SimpleWebLoader extends WebViewLoader {

	@Override
	protected void loadWith(WebView view, String url, Map<String, String> headers) {
		view.loadUrl(url);
	}

}
