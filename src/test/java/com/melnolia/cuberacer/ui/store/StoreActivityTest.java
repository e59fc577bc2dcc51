/*
 * Sets a starting balance in preferences, opens the store and taps rows of the ship page. One test
 * buys a ship, which unlocks, selects and pays for it, and then re-selects an owned ship for free.
 * The other taps a ship it cannot afford and checks that the not-enough-money dialog shows the
 * amount missing, changes nothing, and hands over to the free coins dialog.
 */
package com.melnolia.cuberacer.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.ui.dialog.NotEnoughMoneyDialog;
import com.melnolia.cuberacer.ui.dialog.freecoins.FreeCoinsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private ListView openShipList(int coins) {
		// commit writes at once, so the activity reads this balance when it is created.
		prefs.edit().putInt("currentMoney", coins).commit();
		StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
		idle();
		// The ship page is the fragment whose view is the ListView itself.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ShipFragment) {
				return (ListView) fragment.getView();
			}
		}
		throw new AssertionError("no ship page");
	}

	private static void click(ListView list, int position) {
		// Scrolls the row into view. Its child index is then its position minus the first visible
		// position; for example, position 4 with row 2 first is child 2.
		list.setSelection(position);
		idle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	private static void idle() {
		// Runs main-thread work posted within the next 100 ms, such as layout and the store's own
		// updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void buyingWithEnoughCoinsUnlocksSelectsAndSpendsThenAnOwnedShipIsSelected() {
		ListView list = openShipList(150);
		click(list, 1); // star ship, 100 coins

		assertEquals(1, prefs.getInt("productShipSelected", -1));
		// The unlocked ships are stored as ids joined by "-": the basic ship 0 and the new ship 1.
		assertEquals("0-1", prefs.getString("productShipUnlocked", null));
		// 150 − 100 = 50.
		assertEquals(50, prefs.getInt("currentMoney", -1));
		TextView money = (TextView) list.getRootView().findViewById(R.id.storeCurrentMoney);
		assertEquals("50", money.getText().toString());
		// The bought row now shows the enabled label.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.store_enabled),
				((TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.storeItemActionEnable)).getText().toString());

		click(list, 0); // the basic ship, owned from the start
		assertEquals(0, prefs.getInt("productShipSelected", -1));
		// Selecting an owned ship costs nothing, so the balance stays at 50.
		assertEquals(50, prefs.getInt("currentMoney", -1));
	}

	@Test
	public void withoutEnoughCoinsOffersTheSmallestPackAboveTheNeedAndFreeCoins() {
		ListView list = openShipList(120);
		click(list, 4); // real ship, 1000 coins: 880 missing

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NotEnoughMoneyDialog && dialog.isShowing());
		// The amount missing is 1000 − 120 = 880.
		assertTrue(((TextView) dialog.findViewById(R.id.textViewNeeds)).getText().toString().contains("880"));
		assertEquals("1000", ((TextView) dialog.findViewById(R.id.textViewNbCoins)).getText().toString());
		// A failed buy spends nothing and unlocks nothing.
		assertEquals(120, prefs.getInt("currentMoney", -1));
		assertFalse(prefs.contains("productShipUnlocked"));

		dialog.findViewById(R.id.textViewFreeAction).performClick();
		// The free coins link closes this dialog before the free coins dialog opens.
		assertFalse(dialog.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof FreeCoinsDialog);
	}
}
