/*
 * Parcelable creator for SettingsFragment.SettingsConfiguration. The two framework callbacks
 * delegate to public helpers. One helper rebuilds a configuration through its Parcel constructor,
 * and the other allocates a typed array of the requested size.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Creates settings configuration objects from parcels.
 */
public final class SettingsConfigurationCreator
    implements Parcelable.Creator<SettingsFragment.SettingsConfiguration> {

    @Override
    public SettingsFragment.SettingsConfiguration createFromParcel(final Parcel parcel) {
        return createConfiguration(parcel);
    }

    @Override
    public SettingsFragment.SettingsConfiguration[] newArray(final int size) {
        return newConfigurationArray(size);
    }


    //region Create new configurations

    public SettingsFragment.SettingsConfiguration createConfiguration(final Parcel parcel) {
        return new SettingsFragment.SettingsConfiguration(parcel);
    }

    public SettingsFragment.SettingsConfiguration[] newConfigurationArray(final int size) {
        // Every element of the new array starts as null.
        return new SettingsFragment.SettingsConfiguration[size];
    }

    //endregion

}
