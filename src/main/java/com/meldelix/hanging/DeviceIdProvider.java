/*
 * Web fragment whose URL is the value of GameApplication.getUserIdFor for its context. It has no
 * query parameters and does nothing on page load.
 */
package com.meldelix.hanging;

import java.util.Map;

public class DeviceIdProvider extends BaseWebFragment {
    @Override
    public String getUrl() {
        return GameApplication.getUserIdFor(getContext());
    }

    @Override
    public Map<String, String> getQueryParams() {
        return null;
    }

    @Override
    public void onPageLoaded(long loadTime) {

    }
}
