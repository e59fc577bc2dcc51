/*
 * Stand-in for the sku details type of the Google Play in-app billing helper, which cannot be had
 * here: only the price as the store shows it, currency included.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

public class SkuDetails {

	private String price;
	
	public SkuDetails(String price) {
		this.price = price;
	}
	
	public String getPrice() {
		return price;
	}
}
