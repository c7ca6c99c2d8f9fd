/*
 * Collects event fields through chained setters, each of which returns this, and then send hands
 * them to the Analytics instance from ServiceLocator. A Count event goes to
 * logSessionEventWithCount when a count is set and to logSessionEventWithTag otherwise. Any other
 * event goes to logTimedEvent when a screen is set and to associateUser otherwise. Nothing is
 * cleared after sending.
 */
package com.meldelix.hanging;

/**
 * 
 * Builds an event.
 * 
 * This internally supports building events of both, Type Count and Type Associate.
 * After building the event, it needs to be sent by calling send.
 *
 */
public class EventBuilder {
  /**
   * Fixed at construction; send compares it only against Count.
   */
  private EventType type;
  
  /**
   * Boxed so that null can mean no count. It is unboxed to int only on the branch that has already
   * checked it is non-null.
   */
  private Integer count;
  private String screen;
  private String action;
  private String label;
  private String userId;
  private String appId;
  private String deviceId;
  private String platform;
  private String locale;
  private String version;
  private String region;
  private String sessionId;
  /**
   * Defaults to false unless setInteractive is called.
   */
  private boolean interactive;

  public EventBuilder(EventType type) {
    super();
    this.type = type;
  }

  public EventBuilder setSessionId(String value) {
    this.sessionId = value;
    return this;
  }

  public EventBuilder setUserId(String value) {
    this.userId = value;
    return this;
  }
  
  public EventBuilder setAppId(String value) {
    this.appId = value;
    return this;
  }
  public EventBuilder setDeviceId(String value) {
    this.deviceId = value;
    return this;
  }
  
  public EventBuilder setPlatform(String value) {
    this.platform = value;
    return this;
  }
  
  public EventBuilder setVersion(String value) {
    this.version = value;
    return this;
  }
  
  public EventBuilder setInteractive(boolean value) {
    this.interactive = value;
    return this;
  }

  /**
   * Each call logs again with the current field values, so calling send twice on one builder
   * records the event twice.
   */
  public void send() {
    
    Analytics stats = ServiceLocator.getAnalytics();
    
    // Any value other than Count, including a null type, takes the Associate branch below.
    if (type == EventType.Count) {
      if (this.count != null) {
        stats.logSessionEventWithCount(this.sessionId, this.userId, this.appId, this.deviceId, this.platform, this.version, this.region, this.count);
      }
      else {
        // This overload receives locale and interactive but no count.
        stats.logSessionEventWithTag(this.sessionId, this.userId, this.appId, this.deviceId, this.platform, this.locale, this.version, this.region, this.interactive);
      }
    }
    else {
      if (this.screen != null) {
        stats.logTimedEvent(this.screen, this.action, this.label);
      }
      else {
        // action and label go first here, ahead of the user, app and device fields.
        stats.associateUser(this.action, this.label, this.userId, this.appId, this.deviceId, this.version, this.interactive);
      }
    }
  }
}
