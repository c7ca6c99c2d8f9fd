/*
 * A Parcelable carrying the create-game options: which of five ways to start a game are enabled,
 * plus an optional header typeface name. All values travel inside one Bundle, so writing and
 * reading must use the same keys.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelix.hanging.ClearPendingCallback;
import com.meldelix.hanging.CreateGamesConfigurationCreator;

public class CreateGamesFragment$CreateGamesConfiguration implements Parcelable {

	public static final Parcelable.Creator<CreateGamesFragment$CreateGamesConfiguration> CREATOR = new CreateGamesConfigurationCreator();
	/**
	 * Defaults apply only to the no-argument constructor, where every path is enabled and there is
	 * no typeface.
	 */
	public boolean facebookFriendsEnabled = true;
	public boolean randomOpponentEnabled = true;
	public boolean userNameEnabled = true;
	public boolean contactListEnabled = true;
	public boolean passAndPlayEnabled = true;
	public String headerTypefaceName = null;

	/**
	 * The callback is ignored. This constructor only reads the parcel.
	 */
	public CreateGamesFragment$CreateGamesConfiguration(Parcel source, ClearPendingCallback callback) {
		this(source);
	}

	private CreateGamesFragment$CreateGamesConfiguration(Parcel source) {
		// Reads the single Bundle that writeToParcel writes. getBoolean returns false for a
		// missing key, so an absent flag arrives as disabled rather than at its true default.
		Bundle b = source.readBundle();
		this.facebookFriendsEnabled = b.getBoolean("facebookFriendsEnabled");
		this.randomOpponentEnabled = b.getBoolean("randomOpponentEnabled");
		this.userNameEnabled = b.getBoolean("userNameEnabled");
		this.contactListEnabled = b.getBoolean("contactListEnabled");
		this.passAndPlayEnabled = b.getBoolean("passAndPlayEnabled");
		// The typeface name is read only when its key exists, so an unwritten name stays null.
		if(b.containsKey("headerTypefaceName")) {
			this.headerTypefaceName = b.getString("headerTypefaceName");
		}

	}

	public CreateGamesFragment$CreateGamesConfiguration() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		Bundle b = new Bundle();
		b.putBoolean("facebookFriendsEnabled", this.facebookFriendsEnabled);
		b.putBoolean("randomOpponentEnabled", this.randomOpponentEnabled);
		b.putBoolean("userNameEnabled", this.userNameEnabled);
		b.putBoolean("contactListEnabled", this.contactListEnabled);
		b.putBoolean("passAndPlayEnabled", this.passAndPlayEnabled);
		// A null name is left out of the Bundle. The reading constructor then keeps the null from
		// the field initializer.
		if(this.headerTypefaceName != null) {
			b.putString("headerTypefaceName", this.headerTypefaceName);
		}

		out.writeBundle(b);
	}
}
