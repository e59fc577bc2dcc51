package com.melnolia.cuberacer;

/**
 * Store product ids of the coin packs and the addresses of the application in the store.
 */
public class ApplicationInformation {

	// coin packs, in the order StoreManager lists them
	public static final String CoinsPack1 = "com.melnolia.cuberacer.coinspack1";
	public static final String CoinsPack2 = "com.melnolia.cuberacer.coinspack2";
	public static final String CoinsPack3 = "com.melnolia.cuberacer.coinspack3";
	public static final String CoinsPack4 = "com.melnolia.cuberacer.coinspack4";
	public static final String CoinsPack5 = "com.melnolia.cuberacer.coinspack5";

	// discounted versions of the third and fifth packs
	public static final String CoinsPack3Promo = "com.melnolia.cuberacer.coinspack3promo";
	public static final String CoinsPack5Promo = "com.melnolia.cuberacer.coinspack5promo";

	// web page of the application, used in shared messages
	public static final String HttpAppUrl = "https://play.google.com/store/apps/details?id=com.melnolia.cuberacer";
	// store page of the application, opened by the store app
	public static final String MarketAppUrl = "market://details?id=com.melnolia.cuberacer";
}
