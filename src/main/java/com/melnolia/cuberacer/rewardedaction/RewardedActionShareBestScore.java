/*
 * Rewarded action that shares the stored best score with the app URL and a hashtag through a
 * chooser, credits the reward and counts the share. It keeps its own counter key, separate from
 * the app-share action, so the two limits are independent. isAvailable returns 2 once this count
 * reaches MAX_SHARE and 0 before.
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
 * Rewarded action to share your best score
 *
 */
public class RewardedActionShareBestScore extends RewardedAction {
    private static final String NB_TIMES_SHARED = "nbTimesSharedScore";
    private static final int MAX_SHARE = 10;

    public RewardedActionShareBestScore(String id, String description, int reward) {
        super(id, description, reward);
    }

    @Override
    public int isAvailable(Context context) {
        //the action is not available once the score has been shared 10 times
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing count reads as 0, so the action reports 0 until ten shares have been recorded.
        return sharedPreferences.getInt(NB_TIMES_SHARED, 0) >= MAX_SHARE ? 2 : 0;
    }

    @Override
    public void onAction(Context context, OnCoinsChangedListener onCoinsChangedListener) {
        ParseWrapper.trackEvent(StatConstants.EVENT_REWARDED_ACTION, StatConstants.TYPE, StatConstants.REWARDED_ACTION_SHARE_BEST_SCORE);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as a long under "bestScore"; if the key is absent, the message shares 0.
        long bestScore = sharedPreferences.getLong("bestScore", 0);
        // Builds "<best score label> <score>. <beat me>", then the URL and the hashtag each on a
        // new line. For example, a score of 1200 gives a first line of the label followed by "
        // 1200. " and the beat-me text.
        StringBuffer message = new StringBuffer();
        message.append(context.getString(R.string.best_score));
        message.append(" ");
        message.append(bestScore);
        message.append(". ");
        message.append(context.getString(R.string.beat_me));
        message.append("\n");
        message.append(ApplicationInformation.HttpAppUrl);
        message.append("\n");
        message.append(context.getString(R.string.app_hashtag));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message.toString());
        sendIntent.setType("text/plain");
        AndroidUtils.startActivity(context, Intent.createChooser(sendIntent, context.getString(R.string.share_score_using)));
        StoreManager storeManager = StoreManager.getInstance();
        // Credited right after the chooser starts, before the counter is updated, and without
        // checking that anything was shared.
        storeManager.awardUserMoney(context, reward, onCoinsChangedListener);

        final SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context);
        // Increments the share count, so a stored 9 becomes 10 and disables the action through
        // isAvailable. onAction itself never checks the limit.
        int nbSharedTimes = sharedPreferences2.getInt(NB_TIMES_SHARED, 0);
        nbSharedTimes++;
        SharedPreferences.Editor editor = sharedPreferences2.edit();
        editor.putInt(NB_TIMES_SHARED, nbSharedTimes);
        editor.commit();
    }
}
