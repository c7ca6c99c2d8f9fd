/*
 * Receives page-load completion and close requests from the game web view.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.general.GWFWebView;

public interface WebViewCallback
{
    public void onPageLoaded(long elapsedMS);
    public void onCloseRequested(GWFWebView webView);
}
