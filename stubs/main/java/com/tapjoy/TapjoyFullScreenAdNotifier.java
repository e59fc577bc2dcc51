/*
 * Stand-in for the Tapjoy SDK, which cannot be had here: answer to a request for a full screen
 * ad.
 */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
	public void getFullScreenAdResponse();
	
	public void getFullScreenAdResponseFailed(int error);
}
