/*
 * Decides which promotion to show on each app opening and sets a daily discount on money packs.
 * display keeps an opening counter in the default shared preferences that cycles through 0 to 4.
 * Counter 0 shows the rating dialog unless "applicationRated" exists, 2 shows the auto-promo
 * dialog when the store has promotion money, and 4 requests a Tapjoy full-screen ad; the counter
 * then advances. initPromotion reads today's day of month and hands it to initPromotionPack, which
 * picks a pack to discount.
 */
package com.melnolia.cuberacer.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.melnolia.cuberacer.store.Money;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.ui.dialog.AutoPromoDialog;
import com.melnolia.cuberacer.ui.dialog.RatingDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Central singleton class to handle in application promotion
 * (e.g. what do we show, during what, daily discount...)
 *
 */
public class PromotionManager {
    /**
     * Created on the first getInstance call and reused afterwards; it holds no state of its own.
     */
    private static PromotionManager instance = null;

    /**
     * Get the instance of the promotion manager
     */
    public static PromotionManager getInstance() {
        if(instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    /**
     * Displays a promotion depending on how many times the application has been opened
     */
    public void display(Activity activity, OnCoinsChangedListener onCoinsChangedListener) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The very first call only seeds the counter with 0 and shows nothing. The rating dialog
        // can appear from the next opening on.
        if(!sharedPreferences.contains("openingIteration")) {
            editor.putInt("openingIteration", 0);
            editor.commit();
        } else {
            int openIt = sharedPreferences.getInt("openingIteration", 0);
            // Only the presence of "applicationRated" is checked, so any stored value suppresses
            // the rating dialog.
            if(openIt == 0 && !sharedPreferences.contains("applicationRated")) {
                RatingDialog dialog = new RatingDialog(activity);
                dialog.show();
            } else if(openIt == 2) {
                Money promoMoney = StoreManager.getInstance().getPromotionMoney();
                // With no promotion money, no dialog is shown, but the counter still advances
                // below.
                if(promoMoney != null) {
                    AutoPromoDialog dialog = new AutoPromoDialog(activity, promoMoney, onCoinsChangedListener);
                    dialog.show();
                }
            } else if(openIt == 4) {
                // The ad is displayed only when the OnFullScreenAdRetrieved callback reports
                // success.
                TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new OnFullScreenAdRetrieved());
            }

            // Wraps the counter so each prompt comes back every five openings. For example, a
            // stored 4 triggers the ad, becomes 5, resets to 0 and is saved as 0.
            openIt += 1;
            if(openIt >= 5) {
                openIt = 0;
            }
            editor.putInt("openingIteration", openIt);
            editor.commit();
        }
    }

    /**
     * Initialises the daily promotion
     */
    public void initPromotion(Context context) {
        GregorianCalendar calendar = new GregorianCalendar();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        initPromotionPack(context, day);
    }

    /**
     * Uses the day modulo 3. Day 31 gives 1, so the third pack is discounted; day 14 gives 2, the
     * fifth pack; days 3, 6 and so on give 0, and no pack is changed. The store list needs at
     * least five entries for the day-2 case.
     */
    public void initPromotionPack(Context context, int day) {
        List<Money> moneyPacks = StoreManager.getInstance().getMoneyPacks();
        day = day % 3;
        if(day == 1) {
            //discount of 30% on the third pack
            Money thirdPack = moneyPacks.get(2);
            // Keeps the pack's existing discount store id and discount price, and passes 30 as the
            // third argument.
            thirdPack.setDiscount(thirdPack.getDiscountStoreId(), thirdPack.getDiscountPrice(), 30);

        } else if(day == 2) {
            //discount of 30% on the fifth pack
            Money fifthPack = moneyPacks.get(4);
            fifthPack.setDiscount(fifthPack.getDiscountStoreId(), fifthPack.getDiscountPrice(), 30);
        }
    }

    /**
     * Callback for getFullScreenAd: success shows the ad at once, and failure is ignored, so
     * nothing is displayed.
     */
    private class OnFullScreenAdRetrieved implements TapjoyFullScreenAdNotifier {

        @Override
        public void getFullScreenAdResponse() {
            TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
        }

        @Override
        public void getFullScreenAdResponseFailed(int error) {

        }
    }
}
