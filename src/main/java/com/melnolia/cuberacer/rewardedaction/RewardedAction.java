package com.melnolia.cuberacer.rewardedaction;

import android.content.Context;

import com.melnolia.cuberacer.ui.OnCoinsChangedListener;

/**
 * Base of the actions that give the user free coins
 *
 */
public abstract class RewardedAction {
    protected String id = null;
    protected String description = null;
    // Coins given by the action. 0 or below means the action does not give a fixed amount.
    protected int reward = 0;

    public RewardedAction(String id, String description, int reward) {
        this.id = id;
        this.description = description;
        this.reward = reward;
    }

    public String getDescription() {
        return description;
    }

    public int getReward() {
        return reward;
    }

    /**
     * 0: available, 2: already done, any other value: not available
     */
    public abstract int isAvailable(Context context);

    /**
     * Runs the action and gives its coins, reporting the new balance to onCoinsChangedListener.
     */
    public abstract void onAction(Context context, OnCoinsChangedListener onCoinsChangedListener);
}
