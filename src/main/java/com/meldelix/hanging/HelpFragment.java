/*
 * Web fragment for the help page. onStart logs a help flow event and stamps the start time, and
 * onPageLoaded then logs the elapsed time. The URL is the session-keyed base URL with the support
 * query appended, and there are no extra query parameters.
 */
package com.meldelix.hanging;

import java.util.Map;

public class HelpFragment extends BaseWebFragment {

  private long startTime = 0;

  @Override
  public void onStart() {
    super.onStart();
    ServiceLocator.getAnalytics().logSessionEvent("flows",
        "help", null, null, null, "1", null);
    // The time is stamped after the event is logged, so onPageLoaded measures from this point.
    this.startTime = System.currentTimeMillis();
  }

  @Override
  public String getUrl() {
    String sessionKey = GameApplication.getSessionKeyFor(getContext());

    return new StringBuilder(GameApplication.buildUrlFor(getContext(), sessionKey))
        .append(GameApplication.getSupportQueryFor(getContext())).toString();
  }

  @Override
  public Map<String, String> getQueryParams() {
    return null;
  }

  @Override
  public void onPageLoaded(long currTime) {
    // Integer division gives whole seconds, truncated: a page loaded 2,900 ms after onStart logs
    // "2".
    ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "load_help_page", "time_to_respond",
        null, null,
        String.valueOf((currTime - startTime) / 1000L), null);
  }
}
