/*
 * Holds the fixed numbers and strings the game shares: level and cube limits, the delay between
 * cube appearances, ids for game types, shields, ships, products and sharing, the
 * SharedPreferences key names, and level ids with their matching key strings. GameStats stores its
 * totals and per-item counters under these keys and maps the selected ship and shield ids to
 * counter keys. CubeApparition sizes its cube pool from CUBES_MAX_NB_IN_GAME and, during a game's
 * first ten seconds, only adds a cube after more than CUBES_APPARITION_INTERVAL milliseconds have
 * passed since the last one.
 */
package com.melnolia.cuberacer.game;

public class GameConstants {

	// Number of levels
	public static final int NB_LEVEL = 14;
	
	// Maximum number of cubes for showing all in home screen
	public static final int CUBES_MAX_NB_HOME = 30;
	
	// Maximum number of cubes showed on screen (must be superior or equal to actual level maximum)
	public static final int CUBES_MAX_NB_IN_GAME = 40;
	
	// Delay between cubes apparition
	public static final long CUBES_APPARITION_INTERVAL = 100;
	
	// Game types
	public static final int GAME_TYPE_TOUCH 	= 1;
	public static final int GAME_TYPE_SENSOR	= 2;
	
	// Shield types
	public static final int SHIELD_NONE = 0;
	public static final int SHIELD_1 	= 1;
	public static final int SHIELD_2 	= 2;
	public static final int SHIELD_3 	= 3;
	/**
	 * Equals SHIELD_3, the highest shield id; with SHIELD_NONE at 0, shield ids run from 0 to 3.
	 */
	public static final int SHIELD_MAX_LEVEL = 3;
	
	// Share id
	public static final int SHARE_FACEBOOK_ID = 0;
	public static final int SHARE_TWITTER_ID = 1;
	
	// Products types
	public final static int PRODUCT_TYPE_SHIP   = 0;
	public final static int PRODUCT_TYPE_SHIELD = 1;
	
	// SHIP types
	public static final int SHIP_BASIC = 0;
	/**
	 * GameStats.updateStats counts each game under the PRODUCT_SHIP_* key of the selected ship id,
	 * and any id other than star, paper, space or real is counted as the basic ship.
	 */
	public static final int SHIP_STAR  = 1;
	public static final int SHIP_PAPER = 2;
	public static final int SHIP_SPACE = 3;
	public static final int SHIP_REAL  = 4;
	
	// Default sensibility (on 100)
	public static final int SENSOR_SENSIBILITY_DEFAULT_VALUE = 50;
	
	// SharedPreferences keys
	public static final String LEVEL_TO_LOAD 		= "gameToLoad";
	/**
	 * Running money total: updateStats adds each game's money to the stored value, so 120 stored
	 * plus 30 earned gives 150.
	 */
	public static final String CURRENT_MONEY 		= "currentMoney";
	public static final String LEVEL_UNLOCKED 		= "levelUnlocked";
	public static final String NB_LEVEL_UNLOCKED 	= "nbLevelUnlocked";
	public final static String PRODUCT_SHIP_SELECTED = "productShipSelected";
	public final static String PRODUCT_SHIP_UNLOCKED = "productShipUnlocked";
	public final static String PRODUCT_SHIELD_UNLOCKED = "productShieldUnlocked";
	public final static String PRODUCT_SHIELD_SELECTED = "productShieldSelected";
	public final static String SENSOR_SENSIBILITY_DEFAULT = "sensorSensibility";
	public final static String SCORE_NUMBER_GAMES  = "scoreNumberGames";
	public final static String SCORE_ALL_GAME_MONEY = "scoreAllGameMoney";
	public final static String SCORE_ALL_GAME_SCORE = "scoreAllGameScore";
	public final static String SCORE_ALL_GAME_TIME  = "scoreAllGameTime";
	/**
	 * Per-ship play counters, which getFavoriteShip reads in this order: basic, star, paper,
	 * space, real.
	 */
	public final static String PRODUCT_SHIP_BASIC   = "productShipBasic";
	public final static String PRODUCT_SHIP_STAR    = "productShipStar";
	public final static String PRODUCT_SHIP_PAPER   = "productShipPaper";
	public final static String PRODUCT_SHIP_SPACE   = "productShipSpace";
	public final static String PRODUCT_SHIP_REAL    = "productShipReal";
	/**
	 * Per-shield play counters; there is no counter for SHIELD_NONE, so a game played without a
	 * shield adds nothing here.
	 */
	public final static String PRODUCT_SHIELD1 		= "productShield1";
	public final static String PRODUCT_SHIELD2		= "productShield2";
	public final static String PRODUCT_SHIELD3 		= "productShield3";
	public final static String BEST_SCORE			= "bestScore"; 
	
	// Level number ID
	public static final int LEVEL_ID_1 = 0;
	/**
	 * Level ids are zero-based indexes into LEVEL_ID, whose strings are the keys of the per-level
	 * play counters; LEVEL_ID_n is n - 1, so LEVEL_ID_14 is 13, one less than NB_LEVEL.
	 */
	public static final int LEVEL_ID_2 = 1;
	public static final int LEVEL_ID_3 = 2;
	public static final int LEVEL_ID_4 = 3;
	public static final int LEVEL_ID_5 = 4;
	public static final int LEVEL_ID_6 = 5;
	public static final int LEVEL_ID_7 = 6;
	public static final int LEVEL_ID_8 = 7;
	public static final int LEVEL_ID_9 = 8;
	public static final int LEVEL_ID_10 = 9;
	public static final int LEVEL_ID_11 = 10;
	public static final int LEVEL_ID_12 = 11;
	public static final int LEVEL_ID_13 = 12;
	public static final int LEVEL_ID_14 = 13;
	
	// Level ID
	public static final String[] LEVEL_ID = { 
		"Level1",
		"Level2",
		"Level3",
		"Level4",
		"Level5",
		"Level6",
		"Level7",
		"Level8",
		"Level9",
		"Level10",
		"Level11",
		"Level12",
		"Level13",
		"Level14",
	};
}
