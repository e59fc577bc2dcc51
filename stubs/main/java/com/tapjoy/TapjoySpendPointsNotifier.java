/*
 * Stand-in for the Tapjoy SDK, which cannot be had here: answer to a spend of points, with the
 * new balance.
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	public void getSpendPointsResponse(String currencyName, int pointTotal);
	
	public void getSpendPointsResponseFailed(String error);
}
