package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;

import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class HangingUserPreferences extends WFUserPreferences {

	public HangingUserPreferences(Context context) {
		super(context);
	}

	/**
	 * Set if the dialog informing the user that he/she entered a game with a random opponent
	 * has already been shown.
	 * 
	 * @param randomOpponentDialogShown
	 */
	public void setRandomOpponentDialogShown(boolean randomOpponentDialogShown) {
		// Each setter writes its single key through its own editor.
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		// No getter in this class reads this key, so the key string must match wherever it is
		// read.
		edit.putBoolean("RandomOpponentDialogShown", randomOpponentDialogShown);
		applyOrCommit(edit);
	}

	/**
	 * Gets if the Mission FTUE is show
	 * @return returns shown if the FTUE went thru
	 */
	public boolean isMissionFtueShown() {
		// Reads false until the key is stored. This class only reads it and never writes it.
		return mSharedPreferences.getBoolean("MissionFTUEShown", false);
	}

	public void setProductsLastUpdatedDate(long date) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putLong("ProductsLastUpdatedDate", date);
		applyOrCommit(edit);
	}

	public long getProductsLastUpdatedDate() {
		// Returns 0 when no date has been stored yet. The key must stay identical to the one used
		// in the setter.
		return mSharedPreferences.getLong("ProductsLastUpdatedDate", 0L);
	}
}
