/*
 * Names of analytics events, of their parameters and of their values, grouped by screen or action.
 * All fields are public statics shared across the app.
 */
package com.melnolia.cuberacer.parse;

public class StatConstants {
    public static String TYPE = "Type";

    //Rewarded actions
    public static String EVENT_REWARDED_ACTION = "RewardedAction";
    public static String REWARDED_ACTION_SHARE_APP = "ShareApp";
    public static String REWARDED_ACTION_SHARE_BEST_SCORE = "ShareBestScore";
    public static String REWARDED_ACTION_TAPJOY = "Tapjoy";
    public static String REWARDED_ACTION_LIKE_FACEBOOK = "LikeFacebook";

    //Windows opened
    public static String EVENT_OPEN_STORE = "OpenStore";
    public static String EVENT_OPEN_PAID_COINS_DIALOG = "OpenPaidCoinsDialog";
    public static String EVENT_OPEN_FREE_COINS_DIALOG = "OpenFreeCoinsDialog";

    //Levels
    public static String EVENT_START_LEVEL = "StartLevel";
    /**
     * Parameter key naming which level was started, grouped with EVENT_START_LEVEL. IN_APP_ID and
     * PRODUCT_ID are grouped the same way with their events.
     */
    public static String LEVEL_ID = "LevelId";

    //IAP
    public static String EVENT_BUY_IN_APP = "BuyInApp";
    public static String IN_APP_ID = "InAppId";

    //Products
    public static String EVENT_BUY_PRODUCT = "BuyProduct";
    public static String PRODUCT_ID = "ProductId";

    //Not enough money
    public static String EVENT_OPEN_NOT_ENOUGH_MONEY_DIALOG = "OpenNotEnoughMoneyDialog";
    public static String ORIGIN = "Origin";
    public static String AUTO_PROMO = "AutoPromo";
    public static String NOT_ENOUGH_MONEY = "NotEnoughMoney";
    public static String PAID_COINS_DIALOG = "PaidCoinsDialog";

    //Dialog used to get the money
    public static String REWARDED_ACTION_DIALOG = "RewardedActionDialog";

    /**
     * HOME and UI_ACTION_HOME hold the same string, so the value alone does not tell the two
     * groups apart.
     */
    public static String HOME = "Home";
    public static String STORE = "Store";

    //Action buttons in the GameOver dialogs
    public static String EVENT_ACTION_GAME_OVER_DIALOG = "ActionGameOverDialog";
    public static String UI_ACTION_REPLAY = "Replay";
    public static String UI_ACTION_SHARE = "Share";
    public static String UI_ACTION_NEXT = "NextLevel";
    public static String UI_ACTION_HOME = "Home";

    //Shares
    public static String EVENT_SHARE_SOCIAL_NETWORKS = "ShareSocialNetworks";
    /**
     * Network names, in order, grouped with EVENT_SHARE_SOCIAL_NETWORKS.
     */
    public static String[] SOCIAL_NETWORKS = { "Facebook", "GooglePlus", "Twitter" };
}
