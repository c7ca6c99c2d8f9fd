package com.meldelix.hanging.game;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meldelix.hanging.Constants;

/**
 * Static device information set by init. Every field stays null or false until init runs.
 */
public class CurrentDevice implements Constants
{
	// Public data
	public static String sUdid;
	public static String sVersion;
	public static String sOsVersion;
	public static String sOperatingSystem;
	public static String sModel;
	public static String sModelAndVersion;
	public static String sZtrackClientId;
	public static String sZtrackGameId;
	public static String sPlatform;
	public static String sProduct;
	public static boolean sIsHD;
	
	// Initializes the device information
	public static void init(Context context)
	{
		// UDID
		// NOTE: This requires the permission READ_PHONE_STATE
		TelephonyManager t = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId may return null, for example on devices without telephony. "unknown" is
		// stored instead.
		sUdid = t.getDeviceId();
		if ( sUdid == null )
			sUdid = "unknown";
		
		// Version
		sVersion = "4.04";
		
		// SDK/OS Version
		int sdkVersion = Build.VERSION.SDK_INT;
		// Only spaces are escaped, so the value can go straight into URLs: "Galaxy Nexus" becomes
		// "Galaxy%20Nexus".
		sOsVersion = Build.VERSION.RELEASE.replace(" ", "%20");
		
		// Operating system
		sOperatingSystem = "Android";
		
		// Model
		sModel = Build.MODEL.replace(" ", "%20");
		
		// Model + OS version
		sModelAndVersion = sModel + "_" + sOsVersion;
		
		// ZTRACK client ID is based on if its an HD device
		
		// Use the version of Honeycomb as a break between standard and HD clients.
		if ( sdkVersion >= Build.VERSION_CODES.HONEYCOMB ) // API 11 - Honeycomb
		{	
			// API 11 and above counts as HD: client id 13 and platform "AndroidHD". Below that,
			// the values are 3 and "Android".
			sZtrackClientId = String.valueOf(13);
			sIsHD = true;
			sPlatform = "AndroidHD";
		}
		else
		{
			sZtrackClientId = String.valueOf(3);
			sIsHD = false;
			sPlatform = "Android";
		}
		
		// For example, "HangingWithFriends/4.04".
		sProduct = "HangingWithFriends/" + sVersion;
		
		// Use this as the game ID in ztrack calls
		sZtrackGameId = String.valueOf(93);	
	}
}
