/*
 * Web view client that drives a GWFWebView's progress bar and reports to its delegate. It also
 * turns the "app:close" URL into a close request. Page start shows the progress bar, and finish or
 * error hides it. Finish also passes System.currentTimeMillis() to the delegate's onPageLoaded.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.wfframework.ui.general.GWFWebView;

public class GameWebViewClient extends WebViewClient
{
    /* Members */
    final GWFWebView webView;

    /* Constructors */

    public GameWebViewClient(GWFWebView webView)
    {
        super();
        this.webView = webView;
    }

    /* Overrides */

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Logger.info("BaseWebActivity", "Loading url: " + url);
        boolean intercepted = false;

        // Only the exact string app:close is intercepted. The close is consumed even when no
        // delegate is set. Every other URL returns false, so the WebView loads it itself.
        if (url.equals("app:close"))
        {
            if (GWFWebView.getWebViewDelegate(webView) != null)
            {
                GWFWebView.getWebViewDelegate(webView).onCloseRequested(webView);
            }
            intercepted = true;
        }

        return (intercepted);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // Finish and error both hide the bar, so it does not stay visible after a failed load.
        GWFWebView.getProgressBar(webView).setVisibility(View.GONE);
        GWFWebView.getWebViewDelegate(webView).onPageLoaded(System.currentTimeMillis());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        GWFWebView.getProgressBar(webView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        GWFWebView.getProgressBar(webView).setVisibility(View.GONE);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        // A form resubmission is answered by navigating back; neither message is sent here.
        this.webView.goBack();
    }
}
