/*
 * Rewarded action that logs an analytics event, opens a web page, credits the fixed reward and
 * records a flag in the default shared preferences. isAvailable returns 2 once that flag key
 * exists and 0 before, so the status changes after the first onAction.
 */
package com.melnolia.cuberacer.rewardedaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.utils.AndroidUtils;

/**
 * Rewarded action to like the application on facebook
 *
 */
public class RewardedActionLikeFacebook extends RewardedAction {
    private static final String PREFERENCES_KEY = "hasLikedFacebook";

    public RewardedActionLikeFacebook(String id, String description, int reward) {
        super(id, description, reward);
    }

    @Override
    public int isAvailable(Context context) {
        //once the user has had a look at the page, the action is considered as done
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the key's presence matters; the boolean stored in onAction is never read.
        return sharedPreferences.contains(PREFERENCES_KEY) ? 2 : 0;
    }

    @Override
    public void onAction(Context context, OnCoinsChangedListener onCoinsChangedListener) {
        ParseWrapper.trackEvent(StatConstants.EVENT_REWARDED_ACTION, StatConstants.TYPE, StatConstants.REWARDED_ACTION_LIKE_FACEBOOK);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/game-page"));
        // The reward is credited straight after the view intent is started. Nothing checks what
        // the user does on the page, so every call pays again.
        AndroidUtils.startActivity(context, intent);
        StoreManager storeManager = StoreManager.getInstance();
        storeManager.awardUserMoney(context, reward, onCoinsChangedListener);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written after the award, so if an earlier step throws, the flag is not recorded.
        editor.putBoolean(PREFERENCES_KEY, true);
        editor.commit();
    }
}
