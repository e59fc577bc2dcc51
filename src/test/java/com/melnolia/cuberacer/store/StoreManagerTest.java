/*
 * Checks that the home screen brings the stored coin balance and the Tapjoy point total into step
 * each time it resumes, in either direction. tapjoyPoints() asks Tapjoy for its total and returns
 * whatever the callback put into a field, so the main looper is idled between the request and the
 * read.
 */
package com.melnolia.cuberacer.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.ui.HomeActivity;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

	/**
	 * Stays -1 until a points callback succeeds, so a failed or missing callback shows as -1.
	 */
	private int tapjoyPoints = -1;

	private int tapjoyPoints() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) { tapjoyPoints = pointTotal; }
			public void getUpdatePointsFailed(String error) { }
		});
		// Idling lets a callback posted to the main looper run before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		return tapjoyPoints;
	}

	@Test
	public void homeOnResumeKeepsTheCoinsInStepWithTapjoyPoints() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The local balance starts at 300 before the home screen first resumes.
		prefs.edit().putInt("currentMoney", 300).commit();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300, tapjoyPoints()); // local balance above Tapjoy's: the difference awarded
		assertEquals(300, prefs.getInt("currentMoney", -1));

		// This award bypasses the app's coin store, so only the next resume can raise the local
		// balance to Tapjoy's 300 + 200 = 500.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(200, new TapjoyAwardPointsNotifier() {
			public void getAwardPointsResponse(String currencyName, int pointTotal) { }
			public void getAwardPointsResponseFailed(String error) { }
		});
		home.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500, prefs.getInt("currentMoney", -1)); // Tapjoy above: taken as it is
		assertEquals(500, tapjoyPoints());
		// The coin label is refreshed on resume as well, not only the stored value.
		assertEquals("500", ((TextView) home.get().findViewById(R.id.textViewCoinsValue)).getText().toString());
	}
}
