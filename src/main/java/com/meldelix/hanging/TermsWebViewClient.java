/*
 * Web client for TermsOfServiceView. Every finished page reveals the content. A load error also
 * reveals it and then reports the failure to the view's delegate when one is set.
 */
package com.meldelix.hanging;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
  final TermsOfServiceView owner;

  TermsWebViewClient(TermsOfServiceView owner) {
    this.owner = owner;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    owner.showContent();

  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);

    // The content is revealed before the failure is reported, so the page area and OK button are
    // visible when the delegate reacts.
    owner.showContent();

    if (owner.delegate != null) {
      owner.delegate.onTermsLoadFailed(owner);
    }
  }
}
