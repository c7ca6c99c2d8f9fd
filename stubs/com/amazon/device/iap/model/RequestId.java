package com.amazon.device.iap.model;

import java.util.UUID;

/**
 * Stand-in for Amazon In-App Purchasing's RequestId (not Amazon's code): names one request, so
 * that its answer can be matched to it (by toString()).
 */
public final class RequestId {

    private final String id;

    public RequestId() {
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RequestId && id.equals(((RequestId) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
