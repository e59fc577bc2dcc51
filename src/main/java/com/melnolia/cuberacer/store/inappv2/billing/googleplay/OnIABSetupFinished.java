/*
 * Passes the IabHelper setup outcome on to the initialization listener as a plain boolean.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

import com.melnolia.cuberacer.store.inappv2.billing.OnBillingInitializationListener;

public class OnIABSetupFinished implements IabHelper.OnIabSetupFinishedListener {

	/**
	 * Package-private field, used without a null check.
	 */
	OnBillingInitializationListener initializationListener = null;
	
	public OnIABSetupFinished(OnBillingInitializationListener listener) {
		initializationListener = listener;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		initializationListener.onInitialization(result.isSuccess());
	}
}
