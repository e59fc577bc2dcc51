/*
 * Static helpers around TapjoyConnect: init connects the app with its id and key, and showOffers
 * opens the offer wall on the shared instance. Call init before showOffers.
 */
package com.melnolia.cuberacer.tapjoy;

import android.content.Context;

import com.tapjoy.TapjoyConnect;

public class TapjoyWrapper {

	public static void init(Context ctx) {
		TapjoyConnect.requestTapjoyConnect(ctx, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
	}
	
	public static void showOffers() {
		// Gets the shared instance that requestTapjoyConnect created.
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		tapjoy.showOffers();
	}
}
