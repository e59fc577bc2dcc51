package com.melnolia.cuberacer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/*
 * Utils common for Android
 */
public class AndroidUtils {
	
	/**
	 * Launch an activity and return true if the activity exists, false otherwise
	 */
	public static boolean startActivity(Context c, Intent i) {
		// Only ActivityNotFoundException is caught. Any other exception from startActivity still
		// propagates.
		try {
			c.startActivity(i);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Launch an activity for result and return true if the activity exists, false otherwise
	 */
	public static boolean startActivityForResult(Activity a, int requestCode, Intent i) {
		// Same rule as startActivity. The result comes back to a's onActivityResult under
		// requestCode.
		try {
			a.startActivityForResult(i, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
