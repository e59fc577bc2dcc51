/*
 * Drives PromotionManager through repeated openings of HomeActivity under Robolectric. It checks
 * which dialog each opening shows and what the rating buttons store. It then checks which coin
 * pack gets the daily discount on days 1 to 3 of the month.
 */
package com.melnolia.cuberacer.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.store.Money;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.ui.HomeActivity;
import com.melnolia.cuberacer.ui.dialog.AutoPromoDialog;
import com.melnolia.cuberacer.ui.dialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromotionManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * These are the default preferences the app writes, read here for the rating flag and the
	 * opening counter.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private HomeActivity home = null;

	/** Opens the application; returns the promotion dialog it shows, if any. */
	private Dialog open() {
		home = Robolectric.setupActivity(HomeActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An earlier opening's dialog can still be the latest one, so only a dialog that is
		// showing counts as this opening's.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void openingsCycleRatingAutoPromoAndAdRequestOverFive() {
		// Day 1 fixes the discount on pack 3, so the promotion dialog below shows that pack's 2000
		// coins and -30%.
		PromotionManager.getInstance().initPromotionPack(app, 1); // pack 3 at a discount, whatever today is
		assertNull(open()); // 1st opening: only counted

		Dialog rating = open();
		assertTrue(rating instanceof RatingDialog);
		// Rate later closes the dialog without setting the rated flag, so the next cycle asks
		// again.
		rating.findViewById(R.id.buttonRateLater).performClick();
		assertFalse(rating.isShowing());
		assertFalse(prefs.contains("applicationRated"));

		assertNull(open());
		Dialog promo = open();
		assertTrue(promo instanceof AutoPromoDialog);
		assertEquals("2000", ((TextView) promo.findViewById(R.id.textViewNumber)).getText().toString());
		assertEquals("-30%", ((TextView) promo.findViewById(R.id.textViewRedutionVignette)).getText().toString());
		promo.dismiss();

		assertNull(open());
		// The sixth opening is the ad request, which shows no dialog here.
		assertNull(open()); // the ad request: the stand-in has no ad
		rating = open(); // the cycle starts again
		assertTrue(rating instanceof RatingDialog);
		// Rate it now sets applicationRated and opens the store page by its market URL.
		rating.findViewById(R.id.buttonRateItNow).performClick();
		assertFalse(rating.isShowing());
		assertTrue(prefs.getBoolean("applicationRated", false));
		assertEquals(ApplicationInformation.MarketAppUrl, shadowOf(home).getNextStartedActivity().getDataString());

		// Resetting the counter would bring back the rating dialog if the rated flag did not stop
		// it, while the counter still moves on to 1.
		prefs.edit().putInt("openingIteration", 0).commit();
		assertNull(open()); // once rated, never asked again
		assertEquals(1, prefs.getInt("openingIteration", -1));
	}

	@Test
	public void dailyDiscountIsPackThreeOrFiveByDayOfMonth() {
		// Each entry is the expected real id and percent for a day: pack 3 on day 1, pack 5 on day
		// 2, none on day 3.
		String[] discountedByDay = {ApplicationInformation.CoinsPack3Promo + " -30%", ApplicationInformation.CoinsPack5Promo + " -30%", null};
		for (int day = 1; day <= 3; day++) {
			// The store is set up again before each day's pack is chosen, as the application does
			// at start.
			StoreManager.getInstance().init(app);
			PromotionManager.getInstance().initPromotionPack(app, day);
			Money promo = StoreManager.getInstance().getPromotionMoney();
			// No promotion maps to null, so day 3 compares null with null.
			assertEquals(discountedByDay[day - 1], promo == null ? null : promo.getRealId() + " -" + promo.getDiscountPercent() + "%");
		}
	}
}
