/*
 * Web fragment whose page address comes from the "URL" argument read in onCreate. It uses the
 * default query parameters and logs nothing when a page loads.
 */
package com.meldelix.hanging;

import android.os.Bundle;

import java.util.Map;

public class WebViewFragment extends BaseWebFragment {

  private String url;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, or without the key, url stays null and getUrl returns null.
    if ((getArguments() != null)
        && (getArguments().containsKey(WebExtraKey.URL.name()))) {
      url = getArguments().getString(WebExtraKey.URL.name());
    }
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public Map<String, String> getQueryParams() {
    return getDefaultQueryParams();
  }

  @Override
  public void onPageLoaded(long loadTime) {
    // nothing to analyze
  }
}
