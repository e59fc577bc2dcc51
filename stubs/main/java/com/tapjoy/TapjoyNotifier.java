/*
 * Stand-in for the Tapjoy SDK, which cannot be had here: answer to a request for the points
 * balance.
 */
package com.tapjoy;

public interface TapjoyNotifier {
	public void getUpdatePoints(String currencyName, int pointTotal);
	
	public void getUpdatePointsFailed(String error);
}
