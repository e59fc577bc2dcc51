package com.melnolia.cuberacer.store.inappv2.billing.model;

/**
 * What a store sent back for a finished purchase. Google Play and Nokia give the purchase json and
 * its signature, Amazon gives the request, the user, the receipt and its token.
 */
public class PurchaseInfo {

	// Google Play and Nokia
	private String json = null;
	private String signature = null;
	
	// Amazon
	private String requestId = null;
	private String userId = null;
	private String receipt = null;
	private String token = null;
	
	public PurchaseInfo(String json, String signature) {
		this.json = json;
		this.signature = signature;
	}
	
	public PurchaseInfo(String requestId, String userId, String receipt, String token) {
		this.requestId = requestId;
		this.userId = userId;
		this.receipt = receipt;
		this.token = token;
	}
}
