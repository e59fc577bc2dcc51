/*
 * Receives a finished RequestSender's response body, or an error call.
 */
package com.melnolia.cuberacer.internet;

public interface RequestCallback {
	
	public void onRequestFinished (String result);
	
	public void onError(String message);
}
