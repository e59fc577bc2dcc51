/*
 * Stand-in for the Tapjoy SDK, which cannot be had here: no server, no offer wall and no ads.
 * The points balance lives in memory only and starts at 0 with each process. As from the real
 * service, every answer comes later, not from within the call: it is posted to the main thread.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapjoyConnect {

	private static final String CURRENCY_NAME = "coins";
	// Reason given when no full screen ad can be had.
	private static final int NO_AD = 1;
	
	private static TapjoyConnect instance = null;
	
	private int points = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Makes the shared instance. The app id and the secret key are not needed here.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}
	
	/**
	 * null until requestTapjoyConnect has run.
	 */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}
	
	public void getTapPoints(final TapjoyNotifier notifier) {
		final int total = points;
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifier.getUpdatePoints(CURRENCY_NAME, total);
			}
		});
	}
	
	public void awardTapPoints(int amount, final TapjoyAwardPointsNotifier notifier) {
		points += amount;
		final int total = points;
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifier.getAwardPointsResponse(CURRENCY_NAME, total);
			}
		});
	}
	
	/**
	 * A spend above the balance fails and leaves the balance as it was.
	 */
	public void spendTapPoints(int amount, final TapjoySpendPointsNotifier notifier) {
		final boolean spent = amount <= points;
		if (spent) {
			points -= amount;
		}
		final int total = points;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (spent) {
					notifier.getSpendPointsResponse(CURRENCY_NAME, total);
				} else {
					notifier.getSpendPointsResponseFailed("Not enough " + CURRENCY_NAME + ".");
				}
			}
		});
	}
	
	public void showOffers() {
		// no offers to show
	}
	
	public void getFullScreenAd(final TapjoyFullScreenAdNotifier notifier) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifier.getFullScreenAdResponseFailed(NO_AD);
			}
		});
	}
	
	public void showFullScreenAd() {
		// no ad to show
	}
}
