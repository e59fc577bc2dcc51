/*
 * Checks the home screen's labels and its More Apps button. The best score and coins are read from
 * the default preferences. More Apps is shown once a Google Play services package is installed,
 * stays invisible without one, and clicking it logs a rewarded-action analytics event marked as
 * coming from Home.
 */
package com.melnolia.cuberacer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.parse.ParseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void showsBestScoreAndCoinsFromThePreferences() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("bestScore", 1234).putInt("currentMoney", 56).commit();

		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		// A second of looper time lets delayed UI work run before the labels are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals("1234", ((TextView) activity.findViewById(R.id.textViewHighScoreValue)).getText().toString());
		assertEquals("56", ((TextView) activity.findViewById(R.id.textViewCoinsValue)).getText().toString());
		// No Play services package is installed in this test, so the button stays invisible.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonMoreApps).getVisibility());
	}

	@Test
	public void moreAppsOpensTapjoyOffersWhenPlayServicesExist() {
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Installing a package with this name through the package manager shadow is what makes the
		// home screen show the button.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		View moreApps = activity.findViewById(R.id.buttonMoreApps);
		assertEquals(View.VISIBLE, moreApps.getVisibility());
		moreApps.performClick();

		List<ParseAnalytics.TrackedEvent> events = ParseAnalytics.getTrackedEvents();
		// Only the newest event is checked; an empty list would throw here.
		ParseAnalytics.TrackedEvent last = events.get(events.size() - 1);
		assertEquals("RewardedAction", last.name);
		assertEquals("Tapjoy", last.dimensions.get("Type"));
		assertEquals("Home", last.dimensions.get("Origin"));
	}
}
