/*
 * Wraps a WebView and a ProgressBar that are inflated from one layout, and routes page events from
 * the WebView to a GameWebViewClient bound to this view. The two static accessors expose the
 * progress bar and the delegate callback. The data source supplies the URL and optional query
 * parameters for loadDataSourceUrl. setDataSource must be called before loadDataSourceUrl, and the
 * layout must contain the web view for loading and getCurrentUrl to work.
 */
package com.meldelix.wfframework.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meldelix.hanging.GameWebViewClient;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.RequestParamsSource;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.WebViewCallback;
import com.meldelix.hanging.WebViewLoader;

import java.util.Map;

public class GWFWebView extends RelativeLayout {

	private WebView webView = null;
	private ProgressBar progressBar = null;
	private WebViewCallback delegate;
	private RequestParamsSource dataSource;
	/**
	 * Field initializers run before the constructor bodies, so this client already exists when
	 * initViews attaches it.
	 */
	private final WebViewClient webViewClient = new GameWebViewClient(this);

	/** Used by the web view client. */
	public static ProgressBar getProgressBar(GWFWebView view)
	{
		return view.progressBar;
	}

	/** Used by the web view client. */
	public static WebViewCallback getWebViewDelegate(GWFWebView view)
	{
		return view.delegate;
	}

	public GWFWebView(Context context)
	{
		super(context);
		initViews();
	}
	
	public GWFWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	public GWFWebView(Context context, AttributeSet attrs, int defStyleAttrs)
	{
		super(context, attrs, defStyleAttrs);
		initViews();
	}

	private void initViews()
	{
		LayoutInflater li = LayoutInflater.from(getContext());
		li.inflate(LayoutResourceIds.gwf_web, this);

		progressBar = (ProgressBar)findViewById(ViewIds.progress_bar);
		webView = (WebView)findViewById(ViewIds.web_view);

		// Skipped when the layout has no view with this id, which leaves webView null. JavaScript
		// is turned on and zoom off for every page this view loads.
		if (webView != null)
		{
			webView.setWebViewClient(webViewClient);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(false);
		}
	}

	public RequestParamsSource getDataSource() {
		return dataSource;
	}

	public WebViewCallback getDelegate() {
		return delegate;
	}

	public void setDataSource(RequestParamsSource datasource)
	{
		this.dataSource = datasource;
	}

	public void setDelegate(WebViewCallback webViewCallback)
	{
		this.delegate = webViewCallback;
	}

	/**
	 * Returns true only when a history step was taken. Returns false when there is no web view or
	 * no earlier page, so the caller can handle back itself.
	 */
	public boolean goBack()
	{
		boolean b = false;

		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			b = true;
		}

		return b;
	}

	public void loadDataSourceUrl() {
		// Throws if no data source was set. A null map loads the plain URL; any non-null map, even
		// an empty one, goes through WebViewLoader together with the URL.
		Map<String, String> params = dataSource.getQueryParams();

		if (params != null)
		{
			WebViewLoader.load(webView, dataSource.getUrl(), params);
		}
		else
		{
			webView.loadUrl(dataSource.getUrl());
		}
	}


	public String getCurrentUrl()
	{
		return webView.getUrl();
	}
}
