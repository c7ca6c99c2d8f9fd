/*
 * Reads facts about the running app and device from Android system services: the version code and
 * name from the package manager, the active network kind from the connectivity manager, and a
 * build timestamp from the installed APK. Version and build-time lookups return fallback values
 * instead of throwing.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoUtils {

	public static int getVersionCode(Context context) {
		// Stays -1 when the package manager cannot find the package.
		int version = -1;
		try {
		    PackageInfo pi = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
			version = pi.versionCode;
		} catch(PackageManager.NameNotFoundException ex) {
		}
		return version;
	}
	
	public static String getVersionName(Context context) {
		String name = "unknown";
		try {
		    PackageInfo pi = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
			name = pi.versionName;
		} catch(PackageManager.NameNotFoundException ex) {
		}
		
		return name;
	}
	
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
	
	public static String getNetworkType(Context context) {
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    	State mobileState = null;
    	NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	if(mobile != null) {
    		mobileState = mobile.getState();
    	}
    	
    	State wifiState = null;
    	NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if(wifi != null) {
    		wifiState = wifi.getState();
    	}
    	
    	// Mobile wins: with both mobile and Wi-Fi connected or connecting the result is "3g", and
    	// a null NetworkInfo counts as not connected.
    	if (mobileState == State.CONNECTED || mobileState == State.CONNECTING) {
    		return "3g";
    	} else if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
    		return "wifi";
    	} else {
    		return "not_reachable";
    	}
	}
	
	public static String getBuildTime(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(getPackageName(context), 0);
			// The time comes from the classes.dex entry of the APK at sourceDir; a missing entry,
			// like any other failure here, yields "unknown".
			ZipFile zf = new ZipFile(ai.sourceDir);
			try {
				ZipEntry ze = zf.getEntry("classes.dex");
				long time = ze.getTime();
				return IsoDateUtils.formatIsoDate(new Date(time));
			} finally {
				// Closing runs on every path, and a close failure is ignored so it cannot replace
				// the result.
				try {
					zf.close();
				} catch(Exception closeEx) {
				}
			}
		} catch(Exception ex) {
			return "unknown";
		}
	}
}
