/*
 * Enumerates three chat entry kinds: your message, their message, and a date-time entry.
 */
package com.meldelix.hanging;

public enum MessageType {
  YourChat, TheirChat, DateTime,
}
