package com.meldelix.hanging;

import java.util.Map;

/**
 * Uses the context's locale string as the identifier, adds no extra parameters and ignores any
 * delay.
 */
public class SessionIdProvider extends BaseWebFragment {
    @Override
    public String getIdentifier() {
        return GameApplication.getLocaleFor(getContext());
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public void setDelay(long delay) {

    }
}
