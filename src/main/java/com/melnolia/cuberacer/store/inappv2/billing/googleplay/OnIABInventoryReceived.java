/*
 * Adapts an IabHelper inventory query result to the shared OnBillingInventoryListener. On success,
 * each owned SKU is reported first and then the whole Inventory. On failure, only the failure
 * callback runs.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

import com.melnolia.cuberacer.store.inappv2.billing.OnBillingInventoryListener;

import java.util.List;

public class OnIABInventoryReceived implements IabHelper.QueryInventoryFinishedListener {

	/**
	 * The constructor stores this listener, and every callback uses it without a null check.
	 */
	private OnBillingInventoryListener inventoryListener = null;
	
	public OnIABInventoryReceived(OnBillingInventoryListener inventoryListener) {
		this.inventoryListener = inventoryListener;
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		
	    if (result.isSuccess()) {
	    	// Owned products are reported before onReceiveInventory, so the listener already knows
	    	// what is unlocked when it handles the inventory.
	    	checkUserPurchases(inv);
	    	
	    	inventoryListener.onReceiveInventory(null, inv);
	    } else {
	    	inventoryListener.onReceiveInventoryFailed();
	    }
	}

	private void checkUserPurchases(Inventory inv) {
		List<Purchase> userPurchases = inv.getAllPurchases();
		for (Purchase purchase : userPurchases) {
			String sku = purchase.getSku();
			// Purchases that have no SKU are skipped and not reported.
			if (sku != null) {				
				inventoryListener.onReceiveBoughtProduct(sku);
			}
		}
	}
}
