/*
 * Starts GameActivity with the level number in the "gameToLoad" extra, via AndroidUtils, which
 * catches a missing activity.
 */
package com.melnolia.cuberacer.utils;

import android.content.Context;
import android.content.Intent;

import com.melnolia.cuberacer.ui.GameActivity;

public class ActivityUtils {

	public static void startNewGame(Context c, int levelToPlay) {
		Intent gameIntent = new Intent(c, GameActivity.class);
		gameIntent.putExtra("gameToLoad", levelToPlay);
		AndroidUtils.startActivity(c, gameIntent);
	}
	
}
