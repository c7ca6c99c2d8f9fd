package com.meldelix.hanging;

import java.util.Map;

/**
 * Supplies the user id for the current context as the identifier, with no extra parameters, and
 * ignores any delay.
 */
public class DeviceIdProvider extends BaseWebFragment {
    @Override
    public String getIdentifier() {
        return GameApplication.getUserIdFor(getContext());
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public void setDelay(long delay) {

    }
}
