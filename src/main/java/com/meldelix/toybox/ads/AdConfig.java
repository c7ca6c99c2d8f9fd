/*
 * Abstract Parcelable base with no members of its own, marking ad configuration types.
 */
package com.meldelix.toybox.ads;

import android.os.Parcelable;

public abstract class AdConfig implements Parcelable {
  // Marker class.
}
