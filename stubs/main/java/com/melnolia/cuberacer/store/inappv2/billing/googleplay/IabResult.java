/*
 * Stand-in for the result type of the Google Play in-app billing helper, which cannot be had
 * here: a response code (0 means success); the message is not kept.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

public class IabResult {

	private int response;
	
	public IabResult(int response, String message) {
		this.response = response;
	}
	
	public boolean isSuccess() {
		return response == 0;
	}
	
	public int getResponse() {
		return response;
	}
}
