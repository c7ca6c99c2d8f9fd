/*
 * Rebuilds WFNewAlertDialogFragment.Builder objects from a Parcel for Android's Parcelable
 * machinery. The untyped createFromParcel and newArray overrides forward to the typed
 * createBuilder and newBuilderArray methods.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public final class AlertBuilderCreator implements Parcelable.Creator {
    public WFNewAlertDialogFragment.Builder createBuilder(Parcel in) {
        return new WFNewAlertDialogFragment.Builder(in, null);
    }

    /**
     * The new array's slots start as null, and the caller fills them.
     */
    public WFNewAlertDialogFragment.Builder[] newBuilderArray(int size) {
        return new WFNewAlertDialogFragment.Builder[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createBuilder(source) ;
    }

    @Override
    public Object[] newArray(int size) {
        return newBuilderArray(size);
    }
}
