/*
 * Plays real levels of the game activity under Robolectric by advancing the main looper's clock,
 * with touch steering and no active network set before each test. The ship is never steered, so a
 * run ends when cubes hit it. pause() raises the score by keeping the activity paused, and
 * playUntilGameOver() polls the shown dialogs until the game over dialog appears. Tests then check
 * the dialog's text and buttons and the statistics, coins and unlock list stored in the default
 * preferences. playUntilGameOver is public and static so other test classes can drive a game to
 * its end the same way.
 */
package com.melnolia.cuberacer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.ui.dialog.GameOverDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Counts every vibration, even those that start while the last one still runs. */
	@Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
	public static class CountingVibrator extends ShadowSystemVibrator {
		/**
		 * Static because Robolectric creates the shadow instance itself; the test that uses it
		 * sets it back to 0 before starting the game.
		 */
		static int count = 0;

		/**
		 * Only the vibrate overload for SDK 31 and later is counted; on earlier SDKs this shadow
		 * counts nothing.
		 */
		@Implementation(minSdk = 31)
		@Override
		protected void vibrate(int uid, String opPkg, @ClassName("android.os.VibrationEffect") Object effect,
				String reason, @ClassName("android.os.VibrationAttributes") Object attributes) {
			count++;
			super.vibrate(uid, opPkg, effect, reason, attributes);
		}
	}

	/**
	 * The same default preferences the activity reads, so setup and assertions need no activity
	 * context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void touchSteeringWithoutNetwork() {
		// preferencesPlayingWayTouch is the value that PreferencesActivityTest finds stored when
		// touch is chosen.
		prefs.edit().putString("playingWay", "preferencesPlayingWayTouch").commit();
		// Offline, no highscore or share prompt comes over the game over dialog
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static void idle(long millis) {
		// idleFor moves the looper's clock forward and runs everything that falls due, so game
		// time passes without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the level the intent names; with no touch the ship goes straight. */
	private static ActivityController<GameActivity> start(Intent intent) {
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	/** The score counts paused time too, 383 ms a point; the cubes then on screen pass the ship in the next frame. */
	private static void pause(ActivityController<GameActivity> controller, long seconds) {
		idle(100);
		controller.pause();
		// For example, pause(controller, 30) adds about 30000 / 383 ≈ 78 points, which is how the
		// level 0 test gets past 75.
		idle(seconds * 1000);
		controller.resume();
	}

	/** Plays the started game until its game over dialog shows; other tests' late prompts may lie over it. */
	public static GameOverDialog playUntilGameOver() {
		// 1200 rounds of 100 ms give a run 120 s of game time before the test gives up.
		for (int i = 0; i < 1200; i++) {
			idle(100);
			// Every shown dialog is scanned, not just the latest, because a later prompt may sit
			// on top; isShowing skips those already dismissed.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof GameOverDialog && dialog.isShowing()) {
					return (GameOverDialog) dialog;
				}
			}
		}
		throw new AssertionError("no collision in 120 s");
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void runPastNextLevelScoreAwardsCoinsSavesStatsAndUnlocksNext() {
		ActivityController<GameActivity> controller = start(new Intent().putExtra("gameToLoad", 0));
		pause(controller, 30);
		GameOverDialog dialog = playUntilGameOver();
		idle(20);
		GameActivity activity = controller.get();
		// The score is read from the activity's own score view and must match the dialog.
		long score = Long.parseLong(text(activity, R.id.score));

		assertTrue(score > 75);
		assertEquals("" + score, text(dialog, R.id.scoreValueTextView));
		// The award is score / 4 in integer division; for example 80 points give 20 coins. After
		// one game that is the whole stored balance.
		assertEquals("" + score / 4, text(dialog, R.id.awardValueTextView));
		assertEquals(app.getString(R.string.game_level_success), text(dialog, R.id.endLevelMessageTextView));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.highscoreImageView).getVisibility());
		assertEquals(score, prefs.getLong("bestScore", 0));
		assertEquals(1, prefs.getLong("scoreNumberGames", 0));
		assertEquals(score / 4, prefs.getInt("currentMoney", 0));
		// "0-1" is level 0 followed by level 1, the dash-joined form that ChooseLevelActivityTest
		// also feeds to the chooser.
		assertEquals("0-1", prefs.getString("levelUnlocked", "0"));

		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonNext).getVisibility());
	}

	@Test
	@Config(shadows = CountingVibrator.class)
	public void shieldAbsorbsOneHitPerLevelAgainAfterReplay() {
		prefs.edit().putInt("productShieldSelected", 2).commit();
		// The count is static and outlives other tests, so it is reset before the activity starts.
		CountingVibrator.count = 0;
		ActivityController<GameActivity> controller = start(new Intent());

		GameOverDialog dialog = playUntilGameOver();
		// Two hits absorbed, each with a vibration, then the third ends the run
		assertEquals(3, CountingVibrator.count);

		// Replay brings the shield back: the second run vibrates three more times, 3 + 3 = 6, and
		// the score restarts at 0.
		dialog.findViewById(R.id.buttonReplay).performClick();
		assertFalse(dialog.isShowing());
		idle(100);
		assertEquals("0", text(controller.get(), R.id.score));
		playUntilGameOver();
		assertEquals(6, CountingVibrator.count);
	}

	@Test
	public void nextFromLevel13StartsTheLastLevelWhichEndsWithoutNext() {
		ActivityController<GameActivity> controller = start(new Intent().putExtra("gameToLoad", 12));
		// 260 s paused adds about 260000 / 383 ≈ 679 points, enough for the Next button to be
		// offered.
		pause(controller, 260);
		playUntilGameOver().findViewById(R.id.buttonNext).performClick();
		assertTrue(controller.get().isFinishing());
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		// Next finishes this activity and starts a new one for level index 13, the last level.
		assertEquals(13, next.getIntExtra("gameToLoad", -1));

		controller = start(next);
		GameOverDialog dialog = playUntilGameOver();
		assertEquals(app.getString(R.string.game_over), text(dialog, R.id.endLevelMessageTextView));
		assertEquals(View.GONE, dialog.findViewById(R.id.buttonNext).getVisibility());
		// Level14 is the per-level play count, numbered from 1, that the medals dialog uses to
		// pick the favourite level.
		assertEquals(1, prefs.getInt("Level14", 0));
		// Only the first run unlocked a level, index 13, so the list reads "0-13"; the last level
		// adds nothing.
		assertEquals("0-13", prefs.getString("levelUnlocked", "0"));

		dialog.findViewById(R.id.buttonHome).performClick();
		assertTrue(controller.get().isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
