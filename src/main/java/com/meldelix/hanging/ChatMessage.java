/*
 * Holds one chat entry: a MessageType, optional text and a date. Its fields are private with no
 * setters, so they stay fixed after construction.
 */
package com.meldelix.hanging;

import java.util.Date;

public class ChatMessage {

  public ChatMessage(MessageType messageType, String text, Date date) {
    this.type = messageType;
    this.text = text;
    this.date = date;
  }

  /**
   * Leaves text null, so getText returns null for every message built with this constructor.
   */
  public ChatMessage(MessageType messageType, Date date) {
    this.type = messageType;
    this.date = date;
    this.text = null;
  }

  public MessageType getType() {
    return this.type;
  }

  public String getText() {
    return this.text;
  }

  public Date getDate() {
    return this.date;
  }

  private MessageType type;
  private String text;
  private Date date;

}
