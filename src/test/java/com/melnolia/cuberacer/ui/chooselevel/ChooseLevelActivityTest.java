/*
 * Opens the level chooser with a given unlock list in the default preferences and clicks grid
 * cells. A locked cell only shows a toast. A playable cell opens a start dialog whose Play button
 * starts the game activity for that level and finishes the chooser. clickAndPlay checks the
 * dialog's level name and the started intent, and returns the unlock text for the test to compare.
 */
package com.melnolia.cuberacer.ui.chooselevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.ui.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseLevelActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ChooseLevelActivity openWithUnlocked(String levels) {
		// The unlock list is a dash-joined string of level indexes, the same form GameActivityTest
		// finds stored after a run.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("levelUnlocked", levels).commit();
		return Robolectric.setupActivity(ChooseLevelActivity.class);
	}

	/** Clicks the grid cell, then Play if a StartLevelDialog opened; returns the unlock text. */
	private String clickAndPlay(ChooseLevelActivity activity, int position, int nameId) {
		GridView grid = (GridView) activity.findViewById(R.id.levelGridView);
		// Position and id are both the level index, which must also arrive as the gameToLoad
		// extra.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The latest dialog must be a StartLevelDialog, or the cast throws.
		StartLevelDialog dialog = (StartLevelDialog) ShadowDialog.getLatestDialog();
		String unlockText = ((TextView) dialog.findViewById(R.id.unlockTextView)).getText().toString();
		assertEquals(app.getString(nameId),
				((TextView) dialog.findViewById(R.id.levelNameTextView)).getText().toString());
		dialog.findViewById(R.id.playButton).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(position, started.getIntExtra("gameToLoad", -1));
		assertTrue(activity.isFinishing());
		return unlockText;
	}

	@Test
	public void lockedLevelOnlyToastsAndPlayableLevelStartsTheGame() {
		// Level 1 unlocked again by a replay of level 0, after level 2
		ChooseLevelActivity activity = openWithUnlocked("0-1-2-1");
		GridView grid = (GridView) activity.findViewById(R.id.levelGridView);
		// All 14 levels are laid out, whether locked or not.
		assertEquals(14, grid.getChildCount());
		// With 0, 1 and 2 unlocked, cell 2 hides its lock and cell 3 shows it; the repeated 1
		// changes nothing.
		assertEquals(View.INVISIBLE, grid.getChildAt(2).findViewById(R.id.dialogChooseLevelLocker).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.dialogChooseLevelLocker).getVisibility());

		// A locked cell gives the far-locked toast, opens no dialog and starts nothing.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(app.getString(R.string.level_far_locked), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Level 2 tells the score that unlocks level 3
		assertEquals(app.getString(R.string.level_description_part_1) + " 150 "
				+ app.getString(R.string.level_description_part_2), clickAndPlay(activity, 2, R.string.level_3_title));
	}

	@Test
	public void lastLevelHasNoUnlockTextAndStarts() {
		// Index 13 is the last of the 14 levels, so it names no score to reach and its unlock text
		// is empty.
		assertEquals("", clickAndPlay(openWithUnlocked("0-13"), 13, R.string.level_14_title));
	}
}
