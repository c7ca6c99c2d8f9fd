package com.meldelix.hanging.menu.settings;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that is one web page: it opens the address its subclass gives, sending the subclass's
 * headers with it, and follows links inside itself.
 */
public abstract class BaseWebActivity extends Activity {

    protected WebView mWebView;

    protected abstract String getInitialUri();

    /** The headers sent with the first page; none unless a subclass gives some. */
    protected Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        WebViewUrlLoader.loadWebViewUrl(mWebView, getInitialUri(), getHeaders());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
