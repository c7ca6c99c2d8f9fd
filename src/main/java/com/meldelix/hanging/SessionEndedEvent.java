package com.meldelix.hanging;

/**
 * Posted on the EventBus by SessionEndTask when the analytics session has ended and its stats were
 * sent.
 */
public class SessionEndedEvent {
}
