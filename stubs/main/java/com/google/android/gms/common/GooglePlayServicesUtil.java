/*
 * Stand-in for Google Play services, which cannot be had here: tells whether the Google Play
 * services package is installed on the device.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

	private static final String SERVICES_PACKAGE = "com.google.android.gms";
	
	/**
	 * SUCCESS when the Google Play services package is installed, SERVICE_MISSING otherwise.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
