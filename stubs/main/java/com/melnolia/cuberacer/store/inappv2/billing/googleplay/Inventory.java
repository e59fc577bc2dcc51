/*
 * Stand-in for the inventory type of the Google Play in-app billing helper, which cannot be had
 * here. It is always empty: nothing owned and no details for any sku.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>();
	}
	
	/**
	 * null: no sku is known.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}
}
