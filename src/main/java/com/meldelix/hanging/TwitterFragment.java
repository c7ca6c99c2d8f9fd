/*
 * Web fragment whose URL is built from the config values ServerUrl and GameType, and which uses
 * the default query parameters. onStart updates missions with a visit event for this page. On
 * close, it sets RESULT_CANCELED, then switches to RESULT_OK when the current URL's query holds
 * authenticated=true.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meldelix.wfframework.ui.general.GWFWebView;

import java.net.URI;
import java.util.Map;

public class TwitterFragment extends BaseWebFragment {

  @Override
  public String getUrl() {
    // A missing ServerUrl falls back to the local default, so the URL is still well formed.
    String serverUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
    String gameType = ServiceLocator.getConfigStore().getString("GameType", null);
    // A missing GameType is concatenated as the text "null", giving "game_type=null".
    String twitterUrl = serverUrl + "/tweeter?game_type=" + gameType;
    return twitterUrl;
  }

  @Override
  public Map<String, String> getQueryParams() {
    return getDefaultQueryParams();
  }

  @Override
  public void onStart() {
    super.onStart();
    ServiceLocator2.getMissionProvider().updateMissions(getActivity(), VisitTrigger.visitEvent("twitter"), null);

  }

  @Override
  public void onCloseRequested(GWFWebView webView) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.setResult(Activity.RESULT_CANCELED);
      URI uri = URI.create(webView.getCurrentUrl());
      if ((uri != null) && (uri.getQuery() != null)) {
        String[] params = uri.getQuery().split("&");
        for (String paramString : params) {
          // Example: the query "x=1&authenticated=true" splits into two pairs, and the second one
          // sets RESULT_OK. "authenticated" with no value, or "authenticated=false", leaves
          // RESULT_CANCELED. The length check covers the no-value case.
          String[] values = paramString.split("=");
          if ("authenticated".equals(values[0])
              && values.length > 1
              && "true".equals(values[1])) {
            activity.setResult(Activity.RESULT_OK);
          }
        }
      }

    }
    // The base close runs after the result is set, so the activity already carries its result when
    // the base handling proceeds.
    super.onCloseRequested(webView);
  }

  @Override
  public void onPageLoaded(long loadTime) {
    // nothing to analyze
  }
}
