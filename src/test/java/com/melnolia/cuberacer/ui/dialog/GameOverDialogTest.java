/*
 * Covers the prompt to submit a new best score that can follow the game over dialog. In the first
 * test a game is played from a stored best of 1, the prompt is accepted and a name entered, and
 * the local score server, set as the JVM HTTP proxy, must receive the best score under that name.
 * The second test leaves with Home as soon as the game ends and checks that no prompt tied to the
 * finished activity appears afterwards. The game is driven with GameActivityTest's helper, and
 * waiting and name entry use MedalsDialogTest's.
 */
package com.melnolia.cuberacer.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.server.ScoreServer;
import com.melnolia.cuberacer.ui.GameActivity;
import com.melnolia.cuberacer.ui.GameActivityTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class GameOverDialogTest {

	@Test
	public void aNewBestAfterGameOverAsksToSubmitAndPostsItUnderTheGivenName() throws Exception {
		ScoreServer server = new ScoreServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		try {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("playingWay", "touch").putLong("bestScore", 1).commit();
			GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("gameToLoad", 0)).setup().get();
			GameActivityTest.playUntilGameOver();
			// The prompt comes after the game over dialog rather than with it, so the test waits
			// in real time.
			MedalsDialogTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AskSubmitHighscoreDialog);
			long best = PreferenceManager.getDefaultSharedPreferences(game).getLong("bestScore", 0);
			assertTrue(best > 1);

			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling lets the nickname prompt opened by the positive click show before its message
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(game.getString(R.string.submit_score_nickname),
					shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			MedalsDialogTest.submitName("Zoe");
			MedalsDialogTest.waitFor(() -> server.getPosted().size() == 1);

			JSONObject posted = server.getPosted().get(0);
			// The posted score must equal the best just saved in the preferences.
			assertEquals("Zoe " + best, posted.getString("username") + " " + posted.getString("score"));
		} finally {
			// Stopping the server and clearing the proxy properties even on failure keeps later
			// tests from sending requests to a stopped server.
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void homeRightAfterANewBestLeavesWithNoPromptOnTheFinishedGame() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("playingWay", "touch").putLong("bestScore", 1).commit();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("gameToLoad", 0)).setup().get();
		GameActivityTest.playUntilGameOver().findViewById(R.id.buttonHome).performClick();
		assertTrue(game.isFinishing());

		// 1.5 s of real time followed by an idle gives any late background work the chance to post
		// a prompt, so its absence means something.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs from other tests' games may still be listed; only a prompt whose base
			// context is this finished game fails the test.
			assertFalse(dialog instanceof AskSubmitHighscoreDialog && ((ContextWrapper) dialog.getContext()).getBaseContext() == game);
		}
	}
}
