package com.meldelix.hanging;

/**
 * Event Type is used to specify the type of event being created and sent to the analytics server.
 * 
 *
 */
public enum EventType {
  /**
   * Only Count is tested in EventBuilder.send; every other value takes the Associate path.
   */
  Count, Associate
}
