/*
 * Relative layout that shows the terms page in a WebView under a title banner, with an OK button.
 * It starts in a loading state with only the progress bar visible. TermsWebViewClient reveals the
 * content when the page finishes or fails, and TermsAcceptClickListener reports OK taps. loadTerms
 * sets the banner and loads the URL built from the user token, and it should run after setDelegate
 * so that failures can be reported.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TermsOfServiceView extends RelativeLayout {

  private TermsDataSource dataSource;
  /**
   * Package-private so TermsWebViewClient and TermsAcceptClickListener can read it directly. When
   * it is null, their events are dropped.
   */
  TermsDelegate delegate;

  private TextView bannerText;
  private ProgressBar progressBar;
  private WebView webView;
  private Button okButton;

  /**
   * Field initializers run before the constructor body calls initViews, so both listeners exist by
   * the time they are attached.
   */
  private final WebViewClient webViewClient = new TermsWebViewClient(this);

  private final View.OnClickListener okClickListener = new TermsAcceptClickListener(this);

  public TermsOfServiceView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext()).inflate(LayoutResourceIds.terms_of_service, this);

    bannerText = (TextView) findViewById(ViewIds.text_banner);

    webView = (WebView) findViewById(ViewIds.web_view);
    webView.setBackgroundColor(Color.WHITE);
    webView.setWebViewClient(webViewClient);

    okButton = (Button) findViewById(ViewIds.button_ok);
    okButton.setOnClickListener(okClickListener);

    progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);

    // This is the only place the loading state is set. Nothing in this view returns to it, so a
    // second loadTerms call leaves the content visible.
    showLoading();
    trackOkButton();
  }

  private void trackOkButton() {
    ViewStyles.setBackground(findViewById(ViewIds.button_ok),
        (ImageKey) CommonImages.OkButton);
  }

  public TermsDataSource getDataSource() {
    return dataSource;
  }

  public TermsDelegate getDelegate() {
    return delegate;
  }

  public void setDataSource(TermsDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public void setDelegate(TermsDelegate delegate) {
    this.delegate = delegate;
  }

  /**
   * Package-private so the web client can reveal the page and OK button after either a finished
   * load or an error.
   */
  final void showContent() {
    progressBar.setVisibility(View.GONE);
    webView.setVisibility(View.VISIBLE);
    okButton.setVisibility(View.VISIBLE);
  }

  private void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
    okButton.setVisibility(View.GONE);
  }

  public void loadTerms() {

    bannerText.setText(getContext().getString(StringResourceIds.txt_tos_title));

    // The URL comes from the application's buildUrlWithParams, given the user token for this
    // view's context.
    String tosUrl = GameApplication.getInstance().buildUrlWithParams(
        GameApplication.getUserTokenFor(getContext()));

    webView.loadUrl(tosUrl);
  }
}
