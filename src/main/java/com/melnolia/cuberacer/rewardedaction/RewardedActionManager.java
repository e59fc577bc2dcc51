/*
 * Lazily builds one shared list of rewarded actions, using the Context passed to the first
 * getInstance call; contexts passed later are ignored. The Tapjoy action is added only when
 * GooglePlusUtils.isAvailable is true, so the list holds three or four actions in a fixed order.
 */
package com.melnolia.cuberacer.rewardedaction;

import android.content.Context;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.social.googleplus.GooglePlusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Central manager for rewarded action in this application
 *
 */
public class RewardedActionManager {
    public static final String REWARDED_ACTION_TAPJOY = "rewardedActionTapjoy";
    public static final String REWARDED_ACTION_LIKE_FACEBOOK = "rewardedActionLikeFacebook";
    public static final String REWARDED_ACTION_SHARE_SCORE = "rewardedActionShareScore";
    public static final String REWARDED_ACTION_SHARE_APP = "rewardedActionShareApp";

    private static RewardedActionManager rewardedActionManager = null;

    /**
     * Filled once in the constructor and returned as the same mutable list, so any change a caller
     * makes is seen by every other caller.
     */
    private List<RewardedAction> rewardedActions = null;

    public static RewardedActionManager getInstance(Context context) {
        if(rewardedActionManager == null) {
            rewardedActionManager = new RewardedActionManager(context);
        }
        return rewardedActionManager;
    }

    private RewardedActionManager(Context context) {
        rewardedActions = new ArrayList<>();
        if(GooglePlusUtils.isAvailable(context)) {
            // Given -1 as its reward; RewardedActionTapjoy.onAction never reads the reward field.
            rewardedActions.add(new RewardedActionTapjoy(REWARDED_ACTION_TAPJOY, context.getString(R.string.tapjoy_description), -1));
        }
        // These amounts are what each action's onAction passes to StoreManager.awardUserMoney.
        rewardedActions.add(new RewardedActionLikeFacebook(REWARDED_ACTION_LIKE_FACEBOOK, context.getString(R.string.like_facebook_description), 200));
        rewardedActions.add(new RewardedActionShareBestScore(REWARDED_ACTION_SHARE_SCORE, context.getString(R.string.share_score_description), 25));
        rewardedActions.add(new RewardedActionShareApp(REWARDED_ACTION_SHARE_APP, context.getString(R.string.share_app_description), 25));
    }

    public List<RewardedAction> getRewardedActions() {
        return rewardedActions;
    }

}
