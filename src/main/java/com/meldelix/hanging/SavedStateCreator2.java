/*
 * Parcelable creator for the seek bar preference's SavedState. It rebuilds the state through its
 * Parcel constructor and allocates arrays of the requested size.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.common.SeekBarPreference.SavedState;

public final class SavedStateCreator2 implements Parcelable.Creator {
  @Override
  public SavedState createFromParcel(Parcel in) {
    return new SavedState(in);
  }

  @Override
  public SavedState[] newArray(int size) {
    return new SavedState[size];
  }
}
