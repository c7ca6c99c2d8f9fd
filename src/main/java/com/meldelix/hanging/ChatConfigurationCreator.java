/*
 * Parcelable creator that rebuilds a ChatConfiguration through its Parcel constructor and
 * allocates empty ChatConfiguration arrays of the requested size.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.chat.ChatConfiguration;

public final class ChatConfigurationCreator implements Parcelable.Creator {
  @Override
  public ChatConfiguration createFromParcel(Parcel in) {
    return new ChatConfiguration(in);
  }

  @Override
  public ChatConfiguration[] newArray(int size) {
    return new ChatConfiguration[size];
  }
}
