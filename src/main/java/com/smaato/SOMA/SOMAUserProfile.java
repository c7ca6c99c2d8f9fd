package com.smaato.SOMA;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * This class fetches user's data stored in shared preference.
 * If user didn't store anything, this class will do nothing
 * 
 */

public class SOMAUserProfile {
	
	private static final String profileKey = "SOMAProfile";//name of shared preference
	private static final String profileEnableKey = "SOMAProfileEnable";
	private static final String profileGenderKey = "SOMAGenderProfile";
	private static final String profileAgeKey = "SOMAAgeProfile";
	
	/**
	 * These are static, so all callers share one profile, and each constructor reloads it from
	 * preferences.
	 */
	private static String somaGender = null; //The gender of end-user.
	private static int somaAge = 0; //The age of end-user.
	
	//Get and Set
	public static String getSomaGender() {
		return somaGender;
	}

	public static void setSomaGender(String somaGender) {
		// Null clears the gender. Otherwise only the lower-cased first character counts, so
		// "Female" becomes "f"; empty strings or anything other than f or m leave it unchanged.
		if (null == somaGender) {
			SOMAUserProfile.somaGender = somaGender;
		} else if (somaGender != null && somaGender.length() > 0) {
			char sg = somaGender.toLowerCase().charAt(0);
			String gender = Character.toString(sg);
			if (gender.equals("f") 
					|| gender.equals("m"))
				SOMAUserProfile.somaGender = gender;
		}
	}

	public static int getSomaAge() {
		return somaAge;
	}

	public static void setSomaAge(int somaAge) {
		// Values outside 0..99 are ignored, keeping the previous age.
		if (somaAge >= 0 && somaAge < 100)
			SOMAUserProfile.somaAge = somaAge;
	}

	private void initFetchData(Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(
				profileKey, Context.MODE_PRIVATE);
		
		boolean isEnabled = settings
				.getBoolean(profileEnableKey, true);
		
		// When disabled, the static values are left as they were, not cleared.
		if (isEnabled) {
			String g = settings.getString(profileGenderKey, null);
			setSomaGender(g);
			int age = settings.getInt(profileAgeKey, 0);
			setSomaAge(age);
		}
	}

	public SOMAUserProfile(Context context) {
			initFetchData(context);
	}
}
