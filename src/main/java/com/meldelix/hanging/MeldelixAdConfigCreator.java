/*
 * Rebuilds MeldelixAdConfig objects from a Parcel by reading one string into its constructor.
 * newArray returns an array of the requested length with every slot null.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;

public final class MeldelixAdConfigCreator
  implements Parcelable.Creator
{
  public MeldelixAdConfigCreator()
  {
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return parseConfig(parcel);
  }

  @Override
  public Object[] newArray(int i)
  {
    return createArray(i);
  }

  public MeldelixAdConfig parseConfig(Parcel parcel)
  {
    return new MeldelixAdConfig(parcel.readString());
  }

  public MeldelixAdConfig[] createArray(int i)
  {
    return new MeldelixAdConfig[i];
  }
}
