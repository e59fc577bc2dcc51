/*
 * Rewarded action that logs an analytics event, tagged with the rewarded-action dialog as its
 * origin, and opens the Tapjoy offer list through TapjoyWrapper. isAvailable always returns 0 and
 * no local state is kept.
 */
package com.melnolia.cuberacer.rewardedaction;

import android.content.Context;

import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.tapjoy.TapjoyWrapper;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;

/**
 * Rewarded action to download applications from tapjoy
 *
 */
public class RewardedActionTapjoy extends RewardedAction {
    public RewardedActionTapjoy(String id, String description, int reward) {
        super(id, description, reward);
    }

    @Override
    public int isAvailable(Context context) {
        return 0;
    }

    @Override
    public void onAction(Context context, OnCoinsChangedListener onCoinsChangedListener) {
        ParseWrapper.trackEvent(StatConstants.EVENT_REWARDED_ACTION, StatConstants.TYPE, StatConstants.REWARDED_ACTION_TAPJOY, StatConstants.ORIGIN, StatConstants.REWARDED_ACTION_DIALOG);
        // No money is credited here, and the constructor's reward value is not used.
        TapjoyWrapper.showOffers();
    }
}
