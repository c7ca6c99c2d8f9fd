package com.meldelix.hanging;

/**
 * Base class describing the request a NetworkTask performs.
 * It defines abstract methods to access the data for a specific service request.
 * 
 */
public abstract class TaskParameters {
    final NetworkTask task;

    protected TaskParameters(NetworkTask outerClass) {
        this.task = outerClass;
    }
    
    /**
     * Switched on for POST and PUT requests, so it must not return null there.
     */
    public abstract PayloadType getBodyType();
    public abstract PayloadType getResponseType();
    public abstract String getMethod();
    public abstract String getUrl();
    public abstract String getBody();
}
