/*
 * Contract a chat screen reads from. It supplies each message's type, text and date by index, plus
 * the item count, configuration, subtitle, sender name, item id and two avatar bitmaps.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;

import com.meldelix.wfframework.ui.chat.ChatConfiguration;

import java.util.Date;

public interface ChatDataSource {

  public int getItemCount();

  public MessageType getMessageType(int messageIndex);

  public String getMessageText(int messageIndex);

  public ChatConfiguration getConfiguration();

  public String getSubtitle();

  public String getSenderName();

  public long getItemId();

  public Bitmap getDefaultAvatar();

  public Bitmap getAvatar();

  public Date getDate(int messageIndex);
}
