package com.meldelix.hanging;

/**
 * Posted on the default event bus when an analytics session starts; the application then
 * refreshes the user's profile-based settings.
 */
public class EventMessage {
}
