/*
 * Web fragment whose URL is the value of GameApplication.getLocaleFor for its context. It has no
 * query parameters and does nothing on page load.
 */
package com.meldelix.hanging;

import java.util.Map;

public class SessionIdProvider extends BaseWebFragment {
    @Override
    public String getUrl() {
        return GameApplication.getLocaleFor(getContext());
    }

    @Override
    public Map<String, String> getQueryParams() {
        return null;
    }

    @Override
    public void onPageLoaded(long loadTime) {

    }
}
