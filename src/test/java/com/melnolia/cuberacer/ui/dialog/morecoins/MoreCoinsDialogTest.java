/*
 * Checks the coins pack dialog in three steps that must run in this order. First, a promotion
 * shows its discount on the third pack. Next, the default billing helper fails a purchase: a
 * failure alert opens and no coins are added. Last, GooglePlayBillingManager.iABHelper is swapped
 * for a helper that always pays, and the test checks both the sku asked for and the 2000 coins
 * added.
 */
package com.melnolia.cuberacer.ui.dialog.morecoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.promotion.PromotionManager;
import com.melnolia.cuberacer.store.inappv2.billing.GooglePlayBillingManager;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.IabHelper;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.IabResult;
import com.melnolia.cuberacer.store.inappv2.billing.googleplay.Purchase;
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
public class MoreCoinsDialogTest {

	/** Billing set to paid, for tests only: every purchase succeeds for the sku asked. */
	private static class PaidIabHelper extends IabHelper {
		/**
		 * The last sku asked for; it stays null until a purchase flow is launched.
		 */
		String sku = null;

		PaidIabHelper() {
			// The base constructor keeps neither argument.
			super(null, null);
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
			this.sku = sku;
			try {
				// Response 0 counts as success, and the json's productId makes the Purchase report
				// the same sku that was asked for.
				listener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase("inapp", "{\"productId\":\"" + sku + "\"}", "signature"));
			} catch (org.json.JSONException e) {
				// The overridden method cannot throw the checked JSONException, so it is rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aPackFailsUnpaidAndAddsItsCoinsWhenPaid() {
		PromotionManager.getInstance().initPromotionPack(RuntimeEnvironment.getApplication(), 1); // pack 3 at a discount
		StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
		activity.findViewById(R.id.storeGetMore).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MoreCoinsDialog);
		ListView list = (ListView) dialog.findViewById(R.id.listViewCoins);
		// Lets the list lay out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child 0 is the header, so child 3 is the third pack.
		View pack3 = list.getChildAt(3); // below the header
		assertEquals("2000", text(pack3, R.id.moneyNumber));
		assertEquals("-30%", text(pack3, R.id.textViewRedutionVignette));
		assertEquals("1.5€", text(pack3, R.id.textViewNewPrice));
		// A pack without a promotion keeps its new price hidden.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.textViewNewPrice).getVisibility());

		list.performItemClick(list.getChildAt(1), 1, 0);
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed.isShowing());
		assertNotNull("no window token: a device refuses the dialog", failed.getWindow().getAttributes().token);
		assertEquals(activity.getString(R.string.transaction_failed_title), shadowOf(failed).getTitle().toString());
		// The default helper answers with response 3 and no Purchase, so the balance stays at 0.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentMoney", 0));

		PaidIabHelper paid = new PaidIabHelper();
		// The field is static: the paying helper stays in place for every later purchase in the
		// same process.
		GooglePlayBillingManager.iABHelper = paid;
		list.performItemClick(pack3, 3, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// The discounted pack asks for its promotional sku, not the regular one.
		assertEquals(ApplicationInformation.CoinsPack3Promo, paid.sku);
		assertEquals(2000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentMoney", 0));
		assertEquals("2000", text(activity.getWindow().getDecorView(), R.id.storeCurrentMoney));
	}
}
