package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon In-App Purchasing's UserData (not Amazon's code): the store user.
 */
public final class UserData {

    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
