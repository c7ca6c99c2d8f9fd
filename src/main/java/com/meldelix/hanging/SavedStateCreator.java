/*
 * Rebuilds RecyclerView.SavedState objects from a Parcel; the untyped Parcelable.Creator methods
 * delegate to the typed createSavedState and newSavedStateArray.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

/**
 * Parcelable creator for RecyclerView saved state.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    /** {@inheritDoc} */
    @Override
    public Object createFromParcel(Parcel in) {
        return createSavedState(in);
    }

    /** {@inheritDoc} */
    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public RecyclerView.SavedState createSavedState(Parcel in) {
        return new RecyclerView.SavedState(in);
    }

    public RecyclerView.SavedState[] newSavedStateArray(int size) {
        // The array holds only nulls, as Parcelable.Creator.newArray expects.
        return new RecyclerView.SavedState[size];
    }

}
