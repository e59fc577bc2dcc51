/*
 * Stand-in for the sku details type of the Google Play in-app billing helper, which cannot be had
 * here: only the price as the store shows it, currency included. None is made here, as the
 * inventory knows no sku.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

public class SkuDetails {

	public String getPrice() {
		return null;
	}
}
