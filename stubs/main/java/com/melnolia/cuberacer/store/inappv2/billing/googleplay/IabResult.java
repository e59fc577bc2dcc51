/*
 * Stand-in for the result type of the Google Play in-app billing helper, which cannot be had
 * here: a response code (0 means success) and a message.
 */
package com.melnolia.cuberacer.store.inappv2.billing.googleplay;

public class IabResult {

	private int response;
	private String message;
	
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}
	
	public boolean isSuccess() {
		return response == 0;
	}
	
	public int getResponse() {
		return response;
	}
	
	public String getMessage() {
		return message;
	}
}
