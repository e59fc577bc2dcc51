/*
 * Stand-in for the purchase type of the Google Play in-app billing helper, which cannot be had
 * here. It keeps the purchase json as the store would send it, with its signature, and reads the
 * sku from the json's "productId".
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private String sku;
	private String originalJson;
	private String signature;
	
	/**
	 * itemType, the kind of item bought, is not needed here.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		sku = json.optString("productId", null);
	}
	
	public String getSku() {
		return sku;
	}
	
	public String getOriginalJson() {
		return originalJson;
	}
	
	public String getSignature() {
		return signature;
	}
}
