package com.melnolia.cuberacer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;


import com.melnolia.cuberacer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void showsBestScoreAndCoinsFromThePreferences() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("bestScore", 1234).putInt("currentMoney", 56).commit();

		HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals("1234", ((TextView) activity.findViewById(R.id.textViewHighScoreValue)).getText().toString());
		assertEquals("56", ((TextView) activity.findViewById(R.id.textViewCoinsValue)).getText().toString());
	}
}
