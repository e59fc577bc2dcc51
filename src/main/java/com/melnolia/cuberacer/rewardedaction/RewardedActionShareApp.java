/*
 * Rewarded action that shares a text made of a message resource, the app URL and a hashtag through
 * a chooser. It credits the reward and counts the share in the default shared preferences.
 * isAvailable returns 2 once that count reaches MAX_SHARE and 0 before. onAction does not check
 * the limit itself.
 */
package com.melnolia.cuberacer.rewardedaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.utils.AndroidUtils;

/**
 * Rewarded action to share the application
 *
 */
public class RewardedActionShareApp extends RewardedAction {
    private static final String NB_TIMES_SHARED = "nbTimesShareApp";
    /**
     * Compared with >=, so the tenth recorded share (count 10) is the first that makes isAvailable
     * return 2.
     */
    private static final int MAX_SHARE = 10;

    public RewardedActionShareApp(String id, String description, int reward) {
        super(id, description, reward);
    }

    @Override
    public int isAvailable(Context context) {
        //the action is not available once the application has been shared 10 times
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt(NB_TIMES_SHARED, 0) >= MAX_SHARE ? 2 : 0;
    }

    @Override
    public void onAction(Context context, OnCoinsChangedListener onCoinsChangedListener) {
        ParseWrapper.trackEvent(StatConstants.EVENT_REWARDED_ACTION, StatConstants.TYPE, StatConstants.REWARDED_ACTION_SHARE_APP);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Builds "<message> <url> <hashtag>" with single spaces between the three parts.
        StringBuffer message = new StringBuffer();
        message.append(context.getString(R.string.share_app_message));
        message.append(" ");
        message.append(ApplicationInformation.HttpAppUrl);
        message.append(" ");
        message.append(context.getString(R.string.app_hashtag));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message.toString());
        sendIntent.setType("text/plain");
        // The chooser lets the user pick a target app. The reward below is credited whether or not
        // the share is actually sent.
        AndroidUtils.startActivity(context, Intent.createChooser(sendIntent, context.getString(R.string.share_app_using)));
        StoreManager storeManager = StoreManager.getInstance();
        storeManager.awardUserMoney(context, reward, onCoinsChangedListener);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read, increment and write: a stored 9 becomes 10, after which isAvailable returns 2. A
        // missing key counts as 0, so the first share stores 1.
        int nbSharedTimes = sharedPreferences.getInt(NB_TIMES_SHARED, 0);
        nbSharedTimes++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NB_TIMES_SHARED, nbSharedTimes);
        editor.commit();
    }
}
