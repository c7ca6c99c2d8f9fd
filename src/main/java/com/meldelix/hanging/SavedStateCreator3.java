/*
 * Parcelable creator that rebuilds StaggeredGridLayoutManager saved state; the untyped
 * createFromParcel and newArray of the raw Creator interface delegate to typed helpers that read
 * the parcel and allocate the array.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.StaggeredGridLayoutManager;

public final class SavedStateCreator3 implements Parcelable.Creator {
    public StaggeredGridLayoutManager.SavedState createSavedState(Parcel in) {
        return new StaggeredGridLayoutManager.SavedState(in);
    }

    public StaggeredGridLayoutManager.SavedState[] newSavedStateArray(int size) {
        return new StaggeredGridLayoutManager.SavedState[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createSavedState(in);
    }

}
