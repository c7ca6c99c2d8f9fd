/*
 * Parcelable creator that rebuilds a CreateGamesFragment$CreateGamesConfiguration from a parcel
 * and makes typed arrays for it; the untyped createFromParcel and newArray delegate to the typed
 * methods.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment$CreateGamesConfiguration;

public final class CreateGamesConfigurationCreator implements Parcelable.Creator {
    public CreateGamesFragment$CreateGamesConfiguration createConfiguration(Parcel parcel) {
        // The configuration's constructor gets the parcel and a null second argument.
        return new CreateGamesFragment$CreateGamesConfiguration(parcel, null);
    }

    public Object createFromParcel(Parcel parcel) {
        return this.createConfiguration(parcel);
    }

    public CreateGamesFragment$CreateGamesConfiguration[] newConfigurationArray(int size) {
        // A new array of this length holds only nulls, e.g. size 3 gives three null slots.
        return new CreateGamesFragment$CreateGamesConfiguration[size];
    }

    public Object[] newArray(int size) {
        return this.newConfigurationArray(size);
    }
}
