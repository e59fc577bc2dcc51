/*
 * Runs two Robolectric checks of the Parse hooks. The first checks that HomeActivity, started from
 * a push intent with a url in its JSON payload, opens that url in a view intent and records the
 * opening with its own intent. The second checks that checkChannels run at two starts leaves one
 * platform channel.
 */
package com.melnolia.cuberacer.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melnolia.cuberacer.ui.HomeActivity;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {

	@Test
	public void aPushPayloadWithAUrlOpensItAndBadJsonIsIgnored() {
		// The push payload is a JSON string under this extra, and its url key is what the activity
		// must open.
		Intent push = new Intent().putExtra("com.parse.Data", "{\"url\": \"https://news.example/cube\"}");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://news.example/cube", opened.getAction() + " " + opened.getDataString());
		List<ParseAnalytics.TrackedEvent> events = ParseAnalytics.getTrackedEvents();
		// The last tracked event must hold the very intent the activity started with.
		assertSame(home.getIntent(), events.get(events.size() - 1).intent);

		// Malformed JSON must start no activity and must not make setup throw.
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("com.parse.Data", "{url: ")).setup().get();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void checkChannelsSavesThePlatformChannelOnce() throws Exception {
		// A new installation, as at the first start
		Field current = ParseInstallation.class.getDeclaredField("currentInstallation");
		// Clearing the cached installation makes checkChannels start from a new one.
		current.setAccessible(true);
		current.set(null, null);
		Method getSavedList = ParseInstallation.class.getDeclaredMethod("getSavedList", String.class);
		getSavedList.setAccessible(true);

		// The second pass must not add the channel again, so the saved list keeps one entry.
		for (int start = 0; start < 2; start++) {
			ParseChannels.checkChannels(RuntimeEnvironment.getApplication());
			assertEquals(Collections.singletonList("GooglePlay"),
					getSavedList.invoke(ParseInstallation.getCurrentInstallation(), "channels"));
		}
	}
}
