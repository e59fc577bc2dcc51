/*
 * Changes two settings through the preferences screen's own widgets and checks the stored values,
 * then starts a game to see the touch setting reach its scene. The keys and values are the ones
 * GameActivityTest writes directly, so the two tests agree on the stored format.
 */
package com.melnolia.cuberacer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.opengl.OGLDrawingSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	@Test
	public void settingsAreStoredAsTheGameReadsThem() {
		PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
		ListView list = activity.getListView();

		// Playing way: the second choice is touch
		ListPreference playingWay = (ListPreference) activity.findPreference("playingWay");
		// setValue stores the choice in the default preferences, as a user's pick would.
		playingWay.setValue(playingWay.getEntryValues()[1].toString());
		// Sensibility: a seek bar from 0 to 100
		list.performItemClick(null, 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) shadowOf(dialog).getView()).setProgress(80);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's click handling and any posted save run before the values are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("preferencesPlayingWayTouch", prefs.getString("playingWay", null));
		assertEquals(80, prefs.getInt("sensorSensibility", 0));
		// Vibration is never changed here, yet it reads true with false as the fallback, so a
		// default of true has been written to the preferences.
		assertTrue(prefs.getBoolean("preferencesVibrate", false));

		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Game type 1 is what the scene reports once touch steering is stored.
		assertEquals(1, ((OGLDrawingSurface) game.findViewById(R.id.openglSurface)).getScene().getGameType());
	}
}
