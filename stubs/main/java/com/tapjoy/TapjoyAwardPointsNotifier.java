/*
 * Stand-in for the Tapjoy SDK, which cannot be had here: answer to an award of points, with the
 * new balance.
 */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	public void getAwardPointsResponse(String currencyName, int pointTotal);
	
	public void getAwardPointsResponseFailed(String error);
}
