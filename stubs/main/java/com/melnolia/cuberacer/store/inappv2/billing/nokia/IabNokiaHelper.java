/*
 * Stand-in for Nokia's in-app billing helper, which cannot be had here. It answers as the Google
 * Play stand-in it extends: setup succeeds, the inventory is empty and every purchase fails
 * (nothing is ever paid).
 */
package com.melnolia.cuberacer.store.inappv2.billing.nokia;

import android.content.Context;

import com.melnolia.cuberacer.store.inappv2.billing.googleplay.IabHelper;

public class IabNokiaHelper extends IabHelper {

	public IabNokiaHelper(Context context, String base64PublicKey) {
		super(context, base64PublicKey);
	}
}
