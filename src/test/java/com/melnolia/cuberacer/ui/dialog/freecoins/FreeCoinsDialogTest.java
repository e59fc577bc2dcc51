/*
 * Opens the free coins dialog from the store's coins pack dialog, then taps each rewarded action
 * until it stops paying, checking the saved coins and the alert shown after every tap. The test
 * sets the activity and list fields before useUntilDone runs, and useUntilDone needs both.
 */
package com.melnolia.cuberacer.ui.dialog.freecoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.rewardedaction.RewardedActionLikeFacebook;
import com.melnolia.cuberacer.rewardedaction.RewardedActionShareApp;
import com.melnolia.cuberacer.rewardedaction.RewardedActionShareBestScore;
import com.melnolia.cuberacer.ui.store.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinsDialogTest {

	/**
	 * The app's default preferences, where the coin balance is kept under "currentMoney"; the test
	 * reads the balance from here to see what each tap added.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private StoreActivity activity = null;
	private ListView list = null;

	/** Taps the action the given number of times, each awarding its reward, then once more. */
	private void useUntilDone(Class<?> action, int times, int reward) {
		int position = 0;
		// The loop has no upper bound, so the action must be in the adapter. It stops at the first
		// row whose item is of that action's class.
		while (!action.isInstance(list.getAdapter().getItem(position))) {
			position++;
		}
		// The loop runs times + 1 taps; only the last is expected to add nothing. For example,
		// Facebook with times 1 and reward 200 adds 200, then 0.
		for (int i = 0; i <= times; i++) {
			int coins = prefs.getInt("currentMoney", 0);
			// The row is taken as the child at the same index, so the row is assumed to be on
			// screen with the list not scrolled.
			list.performItemClick(list.getChildAt(position), position, position);
			// Gives a second for posted work to run, so the coins and the alert are in place
			// before they are checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			boolean done = i == times;
			assertEquals(coins + (done ? 0 : reward), prefs.getInt("currentMoney", 0));
			assertEquals(activity.getString(done ? R.string.rewarded_action_already_done : R.string.get_coins_soon),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void eachActionAwardsUpToItsLimitThenReportsDone() {
		activity = Robolectric.setupActivity(StoreActivity.class);
		activity.findViewById(R.id.storeGetMore).performClick();
		ListView packs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewCoins);
		// Lets the dialog's list lay out its rows, so getChildAt finds them.
		shadowOf(Looper.getMainLooper()).idle();
		packs.performItemClick(packs.getChildAt(0), 0, 0); // the header
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof FreeCoinsDialog && dialog.isShowing());
		list = (ListView) dialog.findViewById(R.id.listViewRewardedActions);
		shadowOf(Looper.getMainLooper()).idle();

		useUntilDone(RewardedActionLikeFacebook.class, 1, 200);
		useUntilDone(RewardedActionShareBestScore.class, 10, 25);
		useUntilDone(RewardedActionShareApp.class, 10, 25);
		// The total assumes a start at 0: 200 + 10 × 25 + 10 × 25 = 700, shown by the store.
		assertEquals("700", ((TextView) activity.findViewById(R.id.storeCurrentMoney)).getText().toString());
	}
}
