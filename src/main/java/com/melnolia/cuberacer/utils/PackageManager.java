/*
 * Reports whether a named package is installed by asking the system package manager for its info,
 * returning false on any exception.
 */
package com.melnolia.cuberacer.utils;

import android.content.Context;

public class PackageManager {

	public static boolean hasPackage(Context c, String name) {
		android.content.pm.PackageManager pm = c.getPackageManager();
		try {
			pm.getPackageInfo(name, android.content.pm.PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
