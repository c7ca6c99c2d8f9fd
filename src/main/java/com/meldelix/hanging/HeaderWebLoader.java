/*
 * Loader variant that passes the extra request headers to WebView along with the URL.
 */
package com.meldelix.hanging;

import android.webkit.WebView;

import java.util.Map;

class HeaderWebLoader extends WebViewLoader {

	@Override
	protected void loadWith(WebView view, String url, Map<String, String> headers) {
		view.loadUrl(url, headers);
	}

}
