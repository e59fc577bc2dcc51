/*
 * Tests the medals dialog opened from the home screen. Its stats tab is built from saved
 * preferences. Its highscores tab loads a list from a local score server, reached through the JVM
 * HTTP proxy settings, and lets the best score be submitted under a name. The server is started
 * before and stopped after each test, and one home activity is reused for every reopen within a
 * test. The static helpers waitFor, rows and submitName are shared with GameOverDialogTest.
 */
package com.melnolia.cuberacer.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.server.ScoreServer;
import com.melnolia.cuberacer.ui.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MedalsDialogTest {

	private ScoreServer server;
	/**
	 * Created on first use by openMedals and kept, so each reopen goes through the same activity.
	 */
	private HomeActivity home;

	@Before
	public void startServer() throws Exception {
		server = new ScoreServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Waits in real time, idling the main looper, until the condition holds (at most 10 s). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms limit the wait to about 10 s of real time.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Turns each row into description=value, such as Bob=900, so a whole tab can be compared as
	 * one joined string.
	 */
	static String[] rows(Dialog dialog, int layoutId) {
		ViewGroup layout = (ViewGroup) dialog.findViewById(layoutId);
		// An empty layout gives an empty array, which the highscores test checks before anything
		// is submitted.
		String[] rows = new String[layout.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			View row = layout.getChildAt(i);
			rows[i] = ((TextView) row.findViewById(R.id.dialogMedalsItemDescription)).getText() + "="
					+ ((TextView) row.findViewById(R.id.dialogMedalsItemValue)).getText();
		}
		return rows;
	}

	private MedalsDialog openMedals() {
		if (home == null) {
			home = Robolectric.setupActivity(HomeActivity.class);
		}
		home.findViewById(R.id.buttonMedals).performClick();
		return (MedalsDialog) ShadowDialog.getLatestDialog();
	}

	private MedalsDialog openHighscores() throws InterruptedException {
		final MedalsDialog medals = openMedals();
		medals.findViewById(R.id.buttonHighScore).performClick();
		// The loader is gone whether the fetch succeeded or failed, so this also serves the error
		// test.
		waitFor(() -> medals.findViewById(R.id.highscoreLoader).getVisibility() == View.GONE);
		return medals;
	}

	static void submitName(String name) {
		// Acts on whichever alert dialog is latest, so the name prompt must have just been opened.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText(name);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets work posted by the click run, such as the blank-name toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void statsTabShowsTheSavedStatsWithTotalTimeAsHoursMinutesSeconds() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("bestScore", 4321).putLong("scoreNumberGames", 7).putLong("scoreAllGameTime", 3725)
				.putInt("Level3", 5).putInt("productShipStar", 3).putInt("productShield2", 2)
				.putInt("currentMoney", 89).commit();

		MedalsDialog medals = openMedals();

		assertEquals("Best score=4321, Games played=7, Total time=01:02:05, Favourite level="
				+ home.getString(R.string.level_3_title) + ", Favourite ship=" + home.getString(R.string.product_star_ship_title)
				+ ", Favourite shield=" + home.getString(R.string.product_shield2_title),
				String.join(", ", rows(medals, R.id.linearLayoutInsideScrollViewStats)));
		assertEquals("89", ((TextView) medals.findViewById(R.id.valueMoneyEarned)).getText().toString());
	}

	@Test
	public void submittingANamePostsTheBestScoreAndTheHighscoresTabListsThemBestFirst() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("bestScore", 500).commit();
		MedalsDialog medals = openHighscores();
		assertEquals(0, rows(medals, R.id.linearLayoutInsideScrollViewHighScore).length);
		View submit = medals.findViewById(R.id.highscoreSubmitScoreOnline);
		assertEquals(View.VISIBLE, submit.getVisibility());

		submit.performClick();
		// A name of only spaces is refused with a toast, and nothing is posted, since the server
		// holds one post only after Ann.
		submitName("   ");
		assertEquals(home.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());

		submit.performClick();
		submitName("Ann");
		waitFor(() -> server.getPosted().size() == 1);
		// The best is raised after Ann's post, so the next submit has to send the current best,
		// 900.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("bestScore", 900).commit();
		submit.performClick();
		// The name prompt comes prefilled with the last name submitted.
		assertEquals("Ann", ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getText().toString());
		submitName("Bob");
		waitFor(() -> server.getPosted().size() == 2);

		JSONObject first = server.getPosted().get(0);
		assertEquals("ComAcmedevCuberacerAndroid Ann 500",
				first.getString("origin") + " " + first.getString("username") + " " + first.getString("score"));
		// Reopening fetches the list again, and Bob's 900 is listed before Ann's 500.
		assertEquals("Bob=900, Ann=500", String.join(", ", rows(openHighscores(), R.id.linearLayoutInsideScrollViewHighScore)));
	}

	@Test
	public void highscoresTabShowsTheErrorStateOnBadJsonAndWhenTheServerIsDown() throws Exception {
		// Malformed JSON and a stopped server must end the same way: the error view is shown and
		// submit is hidden.
		server.setBadJson(true);
		MedalsDialog medals = openHighscores();
		assertEquals(View.VISIBLE, medals.findViewById(R.id.highscoreError).getVisibility());
		assertEquals(View.GONE, medals.findViewById(R.id.highscoreSubmitScoreOnline).getVisibility());

		// Once the server is stopped, nothing answers on the proxy port, so the next fetch fails
		// outright.
		server.stop();
		medals = openHighscores();
		assertEquals(View.VISIBLE, medals.findViewById(R.id.highscoreError).getVisibility());
		assertEquals(View.GONE, medals.findViewById(R.id.highscoreSubmitScoreOnline).getVisibility());
	}
}
