/*
 * Parcelable creator for UserLoginConfiguration: the raw interface methods delegate to typed
 * helpers, which build one configuration from a parcel or an array of the requested size whose
 * slots all start null.
 */
package com.meldelix.hanging;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.wfframework.ui.login.UserLoginFragment.UserLoginConfiguration;

public final class UserLoginConfigurationCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.createConfiguration(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createConfigurationArray(size);
	}

	public UserLoginConfiguration createConfiguration(Parcel source) {
		return new UserLoginConfiguration(source);
	}
	
	public UserLoginConfiguration[] createConfigurationArray(int size) {
		return new UserLoginConfiguration[size];
	}
}
