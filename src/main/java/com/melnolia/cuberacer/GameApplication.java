package com.melnolia.cuberacer;

import android.app.Application;

import com.melnolia.cuberacer.game.GameStats;
import com.melnolia.cuberacer.game.LevelManager;
import com.melnolia.cuberacer.parse.ParseChannels;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.store.inappv2.billing.InAppManagerV2;
import com.melnolia.cuberacer.tapjoy.TapjoyWrapper;

/**
 * Sets the application's parts going once per process, before any screen opens.
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		LevelManager.getInstance().init(this);
		StoreManager.getInstance().init(this);
		GameStats.getInstance().init(this);
		TapjoyWrapper.init(this);
		// Billing reads the coin packs, so it starts after the store.
		InAppManagerV2.getInstance().init(this);
		ParseChannels.checkChannels(this);
	}
}
