/*
 * Stand-in for the Google Play in-app billing helper, which cannot be had here. It talks to no
 * store: setup succeeds, the inventory is always empty and every purchase fails (nothing is ever
 * paid). A test may replace GooglePlayBillingManager.iABHelper with a subclass that answers
 * otherwise; every method can be overridden.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IabHelper {

	// Response codes of the results given below.
	private static final int RESPONSE_OK = 0;
	// The store cannot be reached, so nothing can be bought.
	private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	
	public IabHelper(Context context, String base64PublicKey) {
		// Nothing is bought here, so neither the context nor the key is needed.
	}
	
	public void enableDebugLogging(boolean enable) {
		// nothing is logged
	}
	
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
	}
	
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		// Nothing owned and no details for any sku.
		listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refreshed."), new Inventory());
	}
	
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		// Always unpaid: a failure that is not a user cancel, and no Purchase.
		listener.onIabPurchaseFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing unavailable."), null);
	}
	
	/**
	 * No purchase flow ever starts an activity, so no result belongs to this helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	public void consume(Purchase purchase) {
		// nothing was bought, so there is nothing to consume
	}
	
	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}
	
	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	
	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}
}
