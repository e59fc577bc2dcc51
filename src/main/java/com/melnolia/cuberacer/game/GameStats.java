/*
 * Keeps lifetime player statistics in the app's default SharedPreferences and reads them back for
 * display. A single shared instance comes from getInstance, and init must give it a Context before
 * any other call, because both the preferences and the string lookups go through that Context.
 * updateStats folds one finished game into the stored totals and per-item play counters in a
 * single commit. The getters read those values back, and the favorite getters pick the counter
 * with the highest count and return its display name, or the none string when every counter is
 * zero.
 */
package com.melnolia.cuberacer.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnolia.cuberacer.R;

/**
 * Save user stats
 * - favorite ship and shield (the more used)
 * - favorite level
 * - number of games played
 * - high score
 * - time played
 *
 */
public class GameStats {
	
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares the same
	 * preferences.
	 */
	private static GameStats instance = null;

	/**
	 * Both stay null until init runs, so any other method called before init throws a
	 * NullPointerException.
	 */
	private Context 			   context = null;
	private SharedPreferences	   preferences = null;
	
	public static GameStats getInstance() {
		if (instance == null)
			instance = new GameStats();
		return instance;
	}
	
	public void init(Context c) {
		context = c;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Reads the stored values and stages every update in one editor, so nothing is written until
	 * commit at the end; levelId must be 0 to 13, an index into LEVEL_ID, or the array access
	 * throws before anything is saved.
	 */
	public void updateStats(int levelId, long score, int money, long timePlayed) {
		SharedPreferences.Editor editor = preferences.edit();
		
		// Best Score
		if (score > preferences.getLong(GameConstants.BEST_SCORE, 0)) {
			// Only a strictly higher score replaces the best; with nothing stored, the default of
			// 0 means any positive score is saved.
			editor.putLong(GameConstants.BEST_SCORE, score);
		}
		
		// Money taken
		Integer currentMoney = preferences.getInt(GameConstants.CURRENT_MONEY, 0);
		editor.putInt(GameConstants.CURRENT_MONEY, currentMoney + money);
		
		// Number of game (start one every time)
		Long nbGames = preferences.getLong(GameConstants.SCORE_NUMBER_GAMES, 0);
		// Each call counts as exactly one game, whatever its score or length.
		editor.putLong(GameConstants.SCORE_NUMBER_GAMES, nbGames + 1);
		
		// Time played
        Long oldTimePlayed = preferences.getLong(GameConstants.SCORE_ALL_GAME_TIME, 0);
        editor.putLong(GameConstants.SCORE_ALL_GAME_TIME, oldTimePlayed + timePlayed);

		// Favorites ship :
		// add 1 for the ship played
		int currentSelectedShip = preferences.getInt(GameConstants.PRODUCT_SHIP_SELECTED, GameConstants.SHIP_BASIC);
		// The selected ship defaults to SHIP_BASIC when unset, and any id not matched below falls
		// into the basic counter in the final else.
		if (currentSelectedShip == GameConstants.SHIP_STAR) {
			int nbStarShip = preferences.getInt(GameConstants.PRODUCT_SHIP_STAR, 0);
			editor.putInt(GameConstants.PRODUCT_SHIP_STAR, nbStarShip + 1);
		}
		else if (currentSelectedShip == GameConstants.SHIP_PAPER) {
			int nbPaperShip = preferences.getInt(GameConstants.PRODUCT_SHIP_PAPER, 0);
			editor.putInt(GameConstants.PRODUCT_SHIP_PAPER, nbPaperShip + 1);
		}
		else if (currentSelectedShip == GameConstants.SHIP_SPACE) {
			int nbSpaceShip = preferences.getInt(GameConstants.PRODUCT_SHIP_SPACE, 0);
			editor.putInt(GameConstants.PRODUCT_SHIP_SPACE, nbSpaceShip + 1);
		}
		else if (currentSelectedShip == GameConstants.SHIP_REAL) {
			int nbRealShip = preferences.getInt(GameConstants.PRODUCT_SHIP_REAL, 0);
			editor.putInt(GameConstants.PRODUCT_SHIP_REAL, nbRealShip + 1);
		}
		else {
			int nbBasicShip = preferences.getInt(GameConstants.PRODUCT_SHIP_BASIC, 0);
			editor.putInt(GameConstants.PRODUCT_SHIP_BASIC, nbBasicShip + 1);
		}
		
		// Favorites shield:
		// add 1 for the shield played
		int currentSelectedShield = preferences.getInt(GameConstants.PRODUCT_SHIELD_SELECTED, GameConstants.SHIELD_NONE);
		// The shield defaults to SHIELD_NONE, which matches no branch, so a game without a shield
		// leaves every shield counter unchanged.
		if (currentSelectedShield == GameConstants.SHIELD_1) {
			int nbShield1 = preferences.getInt(GameConstants.PRODUCT_SHIELD1, 0);
			editor.putInt(GameConstants.PRODUCT_SHIELD1, nbShield1 + 1);
		}
		else if (currentSelectedShield == GameConstants.SHIELD_2) {
			int nbShield2 = preferences.getInt(GameConstants.PRODUCT_SHIELD2, 0);
			editor.putInt(GameConstants.PRODUCT_SHIELD2, nbShield2 + 1);
		}
		else if (currentSelectedShield == GameConstants.SHIELD_3) {
			int nbShield3 = preferences.getInt(GameConstants.PRODUCT_SHIELD3, 0);
			editor.putInt(GameConstants.PRODUCT_SHIELD3, nbShield3 + 1);
		}
		
		// Favorites levels
		// Add 1 for the level played
		int levelFreq = preferences.getInt(GameConstants.LEVEL_ID[levelId], 0);
		// The level's counter key is its LEVEL_ID string, so levelId 0 increments the count stored
		// under "Level1".
		editor.putInt(GameConstants.LEVEL_ID[levelId], levelFreq + 1);
		
		// commit writes synchronously and applies all of the staged changes together.
		editor.commit();
	}
	
	/**
	 * Get the high score
	 */
	public long getHighscore() {
		return preferences.getLong(GameConstants.BEST_SCORE, 0);
	}
	
	/**
	 * Get the number of games played
	 */
	public long getNumberOfGames() {
		return preferences.getLong(GameConstants.SCORE_NUMBER_GAMES, 0);
	}
	
	/**
	 * Get the time played
	 */
	public long getTimePlayed() {
		return preferences.getLong(GameConstants.SCORE_ALL_GAME_TIME, 0);
	}
	
	/**
	 * Check which ship was the more used
	 */
	public String getFavoriteShip() {
		int nbUsed = 0;
		String shipName = null;
		
		// The checks run in a fixed order with a strict greater-than, so a tie keeps the earlier
		// ship: basic 3, star 5, paper 5 gives star.
		if (preferences.getInt(GameConstants.PRODUCT_SHIP_BASIC, 0) > nbUsed) {
			shipName = context.getString(R.string.product_basic_ship_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIP_BASIC, 0);
		}
		if (preferences.getInt(GameConstants.PRODUCT_SHIP_STAR, 0) > nbUsed) {
			shipName = context.getString(R.string.product_star_ship_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIP_STAR, 0);
		}
		if (preferences.getInt(GameConstants.PRODUCT_SHIP_PAPER, 0) > nbUsed) {
			shipName = context.getString(R.string.product_paper_ship_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIP_PAPER, 0);
		}
		if (preferences.getInt(GameConstants.PRODUCT_SHIP_SPACE, 0) > nbUsed) {
			shipName = context.getString(R.string.product_space_ship_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIP_SPACE, 0);
		}
		if (preferences.getInt(GameConstants.PRODUCT_SHIP_REAL, 0) > nbUsed) {
			shipName = context.getString(R.string.product_real_ship_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIP_REAL, 0);
		}
		
		// Still null only when every counter is 0, because a counter has to exceed the starting
		// nbUsed of 0 to be chosen.
		if (shipName == null) {
			shipName = context.getString(R.string.none);
		}
		
		return shipName;
	}
	
	/**
	 * Check which shield was the more used
	 */
	public String getFavoriteShield() {
		int nbUsed = 0;
		String shieldName = null;
		
		// Uses the same strict comparison as for ships, so on a tie shield 1 wins over 2, and 2
		// wins over 3.
		if (preferences.getInt(GameConstants.PRODUCT_SHIELD1, 0) > nbUsed) {
			shieldName = context.getString(R.string.product_shield1_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIELD1, 0);
		}
		if (preferences.getInt(GameConstants.PRODUCT_SHIELD2, 0) > nbUsed) {
			shieldName = context.getString(R.string.product_shield2_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIELD2, 0);
		}
		if (preferences.getInt(GameConstants.PRODUCT_SHIELD3, 0) > nbUsed) {
			shieldName = context.getString(R.string.product_shield3_title);
			nbUsed = preferences.getInt(GameConstants.PRODUCT_SHIELD3, 0);
		}
		
		if (shieldName == null) {
			shieldName = context.getString(R.string.none);
		}
		
		return shieldName;
	}
	
	/**
	 * Check which level was the more played
	 */
	public String getFavoriteLevel() {
		int nbLHighest = 0;
		String levelName = null;
		
		// Check in level id :
		for (int it = 0; it < GameConstants.NB_LEVEL; it++) {
			// Scans levels 0 to NB_LEVEL - 1, and the first level to reach the highest count wins
			// any tie; its name comes from the LevelManager level at the same index.
			int nbLCurrent = preferences.getInt(GameConstants.LEVEL_ID[it], 0);
			if (nbLCurrent > nbLHighest) {
				levelName = LevelManager.getInstance().getLevel(it).getName();
				nbLHighest = nbLCurrent;
			}
		}
		
		if (levelName == null) {
			levelName = context.getString(R.string.none);
		}
		
		return levelName;
	}
}
