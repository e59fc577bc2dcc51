/*
 * Builds a fixed catalogue of fourteen game levels and tracks which of them the player has
 * unlocked. A single shared instance holds the context and the level list; init must run before
 * any other call, because initLevels reads titles through the context and fills the list it
 * creates. Unlock progress lives in default shared preferences as one dash-separated string of
 * level ids under the key "levelUnlocked". unlockLevel appends to that string, and
 * getLevelUnlocked, getLastLevelUnlocked and isLevelUnlocked parse it back into ids.
 */
package com.melnolia.cuberacer.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.melnolia.cuberacer.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Callers reach this through getInstance rather than constructing it, so every screen shares one
 * level list and one stored context.
 */
public class LevelManager {
	
	/**
	 * Stays null until the first getInstance call, which creates it; later calls return that same
	 * object.
	 */
	private static LevelManager instance = null;
	
	/**
	 * Set by init or setContext. initLevels and isLevelUnlocked use it, while getLevelUnlocked and
	 * getLastLevelUnlocked take their context as an argument.
	 */
	private Context context = null;
	/**
	 * Stays null until init runs, so getLevel, getLevels and getLastLevelUnlocked depend on init
	 * having been called first.
	 */
	private List<Level> levels = null;
	
	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}
		return instance;
	}
	
	/**
	 * Each call makes a new empty list before filling it, so calling init again rebuilds the same
	 * fourteen levels rather than adding to the old ones.
	 */
	public void init(Context context) {
		this.context = context;
		// This must come before initLevels, which only appends and never clears the list.
		levels = new LinkedList<Level>();
		initLevels();
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Appends without clearing, so calling it alone on an existing list adds a second copy of
	 * every level. Each level's id matches the index it gets in the list, from 0 to 13, and
	 * getLevel relies on this. From level 2 on, the second leveling value is half the first and
	 * the third is the level's 1-based number; level 5, for example, gets 400, 200 and 5.
	 */
	public void initLevels() {
		// Level 1
		Level level = new Level(0, context.getString(R.string.level_1_title), R.drawable.level1_screenshot);
		// Level 1 is the only entry that breaks the leveling pattern the later levels follow.
		level.setLevelingInfos(1, 0, 1);
		level.setInitialSpeed(0.05f);
		// Text colours are packed ARGB ints, either android.graphics.Color constants or hex
		// literals whose 0xFF top byte makes them fully opaque.
		level.setTextColor(Color.DKGRAY);
		level.setParticlesStartColor(1f, 0.5f, 0f, 1f);
		// Six drawables go in, one per cube face. Here the zneg drawable is passed for both of the
		// last two positions.
		level.setSkyboxDrawable(R.drawable.level1_skybox_xpos,
				R.drawable.level1_skybox_xneg, R.drawable.level1_skybox_ypos,
				R.drawable.level1_skybox_yneg, R.drawable.level1_skybox_zneg,
				R.drawable.level1_skybox_zneg);
		level.setShipColor(new float[] {0.75f, 0.75f, 0.75f, 1f}, new float[] {0f, 0f, 0f, 1f});
		// Each addCubeColors call adds one more pair of colour arrays, so levels can offer between
		// one and five cube colour pairs. All components lie between 0 and 1.
		level.addCubeColors(new float[] {1f, 0.21f, 0f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.99f, 0.79f, 0f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.98f, 0.6f, 0.04f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.setShieldColor(0.75f, 0.75f, 0.75f);
		levels.add(level);
		
		// Level 2
		level = new Level(1, context.getString(R.string.level_2_title), R.drawable.level2_screenshot);
		level.setLevelingInfos(150, 75, 2);
		level.setInitialSpeed(0.05f);
		level.setTextColor(0xFF00FD00);
		level.setParticlesStartColor(0f, 0.99f, 0f, 1f);
		// A single drawable fills all six skybox positions for this level.
		level.setSkyboxDrawable(R.drawable.level2_skybox,
				R.drawable.level2_skybox, R.drawable.level2_skybox,
				R.drawable.level2_skybox, R.drawable.level2_skybox,
				R.drawable.level2_skybox);
		level.setShipColor(new float[] {0f, 0f, 0f, 1f}, new float[] {0f, 0.99f, 0f, 1f});
		level.addCubeColors(new float[] {0f, 0f, 0f, 1f}, new float[] {0f, 0.99f, 0f, 1f});
		level.setShieldColor(0f, 0.99f, 0f);
		levels.add(level);
		
		// Level 3
		level = new Level(2, context.getString(R.string.level_3_title), R.drawable.level3_screenshot);
		level.setLevelingInfos(200, 100, 3);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(1f, 0.098f, 0.86f, 1f);
		// The last two positions use a different drawable from the first four.
		level.setSkyboxDrawable(R.drawable.level3_skybox_other, R.drawable.level3_skybox_other,
				R.drawable.level3_skybox_other, R.drawable.level3_skybox_other,
				R.drawable.level3_skybox, R.drawable.level3_skybox);
		level.setShipColor(new float[] {1f, 0.098f, 0.86f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {1f, 0.098f, 0.86f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {1f, 0.654f, 0.76f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.92f, 0.27f, 1f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(1f, 0.82f, 1f);
		levels.add(level);
		
		// Level 4
		level = new Level(3, context.getString(R.string.level_4_title), R.drawable.level4_screenshot);
		level.setLevelingInfos(300, 150, 4);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.BLACK);
		level.setParticlesStartColor(0.41f, 0.41f, 0.41f, 1f);
		level.setSkyboxDrawable(R.drawable.level4_skybox_xpos, R.drawable.level4_skybox_xneg,
				R.drawable.level4_skybox_ypos, R.drawable.level4_skybox_yneg,
				R.drawable.level4_skybox_zneg, R.drawable.level4_skybox_zneg);
		level.setShipColor(new float[] {0.75f, 0.75f, 0.75f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.5f, 0.5f, 0.5f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.82f, 0.7f, 0.54f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.66f, 0.66f, 0.66f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {1f, 1f, 0.88f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.setShieldColor(0.7f, 0.71f, 0.74f);
		levels.add(level);
		
		// Level 5
		level = new Level(4, context.getString(R.string.level_5_title), R.drawable.level5_screenshot);
		level.setLevelingInfos(400, 200, 5);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.34f, 0.04f, 0f, 1f);
		level.setSkyboxDrawable(R.drawable.level5_skybox_xpos, R.drawable.level5_skybox_xneg,
				R.drawable.level5_skybox_ypos, R.drawable.level5_skybox_yneg,
				R.drawable.level5_skybox_zneg, R.drawable.level5_skybox_zneg);
		level.setShipColor(new float[] {0.34f, 0.04f, 0f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.66f, 0.05f, 0f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.89f, 0.39f, 0f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.59f, 0.16f, 0f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.setShieldColor(0.65f, 0.05f, 0f);
		levels.add(level);
		
		// Level 6
		level = new Level(5, context.getString(R.string.level_6_title), R.drawable.level6_screenshot);
		level.setLevelingInfos(500, 250, 6);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.47f, 0.59f, 0.8f, 1f);
		level.setSkyboxDrawable(R.drawable.level6_skybox_xpos, R.drawable.level6_skybox_xneg,
				R.drawable.level6_skybox_ypos, R.drawable.level6_skybox_yneg,
				R.drawable.level6_skybox_zneg, R.drawable.level6_skybox_zneg);
		level.setShipColor(new float[] {0.67f, 0.8f, 0.97f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.69f, 0.8f, 0.96f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.48f, 0.59f, 0.8f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.72f, 0.85f, 0.98f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(0.49f, 0.62f, 0.8f);
		levels.add(level);
		
		// Level 7
		level = new Level(6, context.getString(R.string.level_7_title), R.drawable.level7_screenshot);
		level.setLevelingInfos(600, 300, 7);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.16f, 0.65f, 1f, 1f);
		level.setSkyboxDrawable(R.drawable.level7_skybox_xpos, R.drawable.level7_skybox_xneg,
				R.drawable.level7_skybox_ypos, R.drawable.level7_skybox_yneg,
				R.drawable.level7_skybox_zneg, R.drawable.level7_skybox_zneg);
		level.setShipColor(new float[] {0f, 0f, 0f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.3f, 0.65f, 0.97f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.37f, 0.73f, 1f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.08f, 0.45f, 0.81f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.03f, 0.1f, 0.19f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(0.96f, 1f, 0.97f);
		levels.add(level);
		
		// Level 8
		level = new Level(7, context.getString(R.string.level_8_title), R.drawable.level8_screenshot);
		level.setLevelingInfos(700, 350, 8);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.47f, 0.74f, 0.56f, 1f);
		level.setSkyboxDrawable(R.drawable.level8_skybox_xpos, R.drawable.level8_skybox_xneg,
				R.drawable.level8_skybox_ypos, R.drawable.level8_skybox_yneg,
				R.drawable.level8_skybox_zneg, R.drawable.level8_skybox_zneg);
		level.setShipColor(new float[] {0.64f, 0.85f, 0.7f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.74f, 0.97f, 0.78f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.73f, 0.96f, 0.93f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.48f, 0.8f, 0.62f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.addCubeColors(new float[] {0.49f, 0.8f, 0.74f, 1f}, new float[] {0f, 0f, 0f, 1f});
		level.setShieldColor(1f, 1f, 1f);
		levels.add(level);
		
		// Level 9
		level = new Level(8, context.getString(R.string.level_9_title), R.drawable.level9_screenshot);
		level.setLevelingInfos(800, 400, 9);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.36f, 0.17f, 0.39f, 1f);
		level.setSkyboxDrawable(R.drawable.level9_skybox_xpos, R.drawable.level9_skybox_xneg,
				R.drawable.level9_skybox_ypos, R.drawable.level9_skybox_yneg,
				R.drawable.level9_skybox_zneg, R.drawable.level9_skybox_zneg);
		level.setShipColor(new float[] {0.12f, 0.07f, 0.31f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.36f, 0.17f, 0.39f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.15f, 0.07f, 0.26f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.23f, 0.11f, 0.42f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.39f, 0.21f, 0.6f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(1f, 1f, 1f);
		levels.add(level);
		
		// Level 10
		level = new Level(9, context.getString(R.string.level_10_title), R.drawable.level10_screenshot);
		level.setLevelingInfos(900, 450, 10);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.42f, 0.19f, 1f, 1f);
		level.setSkyboxDrawable(R.drawable.level10_skybox_xpos, R.drawable.level10_skybox_xneg,
				R.drawable.level10_skybox_ypos, R.drawable.level10_skybox_yneg,
				R.drawable.level10_skybox_zneg, R.drawable.level10_skybox_zneg);
		level.setShipColor(new float[] {0f, 0f, 0f, 1f}, new float[] {0.78f, 0.73f, 1f, 1f});
		level.addCubeColors(new float[] {0f, 0f, 0f, 1f}, new float[] {0.78f, 0.73f, 1f, 1f});
		level.setShieldColor(1f, 1f, 1f);
		levels.add(level);
		
		// Level 11
		level = new Level(10, context.getString(R.string.level_11_title), R.drawable.level11_screenshot);
		level.setLevelingInfos(1000, 500, 11);
		level.setInitialSpeed(0.05f);
		level.setTextColor(0xFF7B0608);
		level.setParticlesStartColor(0.89f, 0.45f, 0f, 1f);
		level.setSkyboxDrawable(R.drawable.level11_skybox_xpos, R.drawable.level11_skybox_xneg,
				R.drawable.level11_skybox_ypos, R.drawable.level11_skybox_yneg,
				R.drawable.level11_skybox_zneg, R.drawable.level11_skybox_zneg);
		level.setShipColor(new float[] {0.89f, 0.45f, 0f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.47f, 0.03f, 0.02f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.49f, 0.15f, 0.16f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.69f, 0.36f, 0.18f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.95f, 0.58f, 0f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(1f, 1f, 1f);
		levels.add(level);
		
		// Level 12
		level = new Level(11, context.getString(R.string.level_12_title), R.drawable.level12_screenshot);
		level.setLevelingInfos(1100, 550, 12);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.3f, 0.3f, 0.3f, 1f);
		level.setSkyboxDrawable(R.drawable.level12_skybox_xpos, R.drawable.level12_skybox_xneg,
				R.drawable.level12_skybox_ypos, R.drawable.level12_skybox_yneg,
				R.drawable.level12_skybox_zneg, R.drawable.level12_skybox_zneg);
		level.setShipColor(new float[] {0f, 0f, 0f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0f, 0f, 0f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(1f, 1f, 1f);
		levels.add(level);
		
		// Level 13
		level = new Level(12, context.getString(R.string.level_13_title), R.drawable.level13_screenshot);
		level.setLevelingInfos(1200, 600, 13);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		level.setParticlesStartColor(0.52f, 0.2f, 0.62f, 1f);
		level.setSkyboxDrawable(R.drawable.level13_skybox_xpos, R.drawable.level13_skybox_xneg,
				R.drawable.level13_skybox_ypos, R.drawable.level13_skybox_yneg,
				R.drawable.level13_skybox_zneg, R.drawable.level13_skybox_zneg);
		level.setShipColor(new float[] {0.52f, 0.2f, 0.62f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.36f, 0.13f, 0.83f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.addCubeColors(new float[] {0.57f, 0.07f, 0.53f, 1f}, new float[] {1f, 1f, 1f, 1f});
		level.setShieldColor(1f, 1f, 1f);
		levels.add(level);
		
		// Level 14
		level = new Level(13, context.getString(R.string.level_14_title), R.drawable.level14_screenshot);
		level.setLevelingInfos(1300, 650, 14);
		level.setInitialSpeed(0.05f);
		level.setTextColor(Color.WHITE);
		// Unlike the other levels, the fourth particle component here is 0.75 instead of 1.
		level.setParticlesStartColor(0.75f, 0.75f, 0.75f, 0.75f);
		level.setSkyboxDrawable(R.drawable.level14_skybox_xpos, R.drawable.level14_skybox_xneg,
				R.drawable.level14_skybox_ypos, R.drawable.level14_skybox_yneg,
				R.drawable.level14_skybox_zneg, R.drawable.level14_skybox_zneg);
		// The second ship colour array is all zeros, including its fourth component.
		level.setShipColor(new float[] {1f, 1f, 1f, 1f}, new float[] {0f, 0f, 0f, 0f});
		// The second array of every cube pair on this level uses the same values as the shield
		// colour set below, instead of the black or white used on most other levels.
		level.addCubeColors(new float[] {1f, 0.56f, 0.53f, 1f}, new float[] {0.29f, 0.31f, 0.32f, 1f});
		level.addCubeColors(new float[] {0.92f, 0.14f, 0f, 1f}, new float[] {0.29f, 0.31f, 0.32f, 1f});
		level.addCubeColors(new float[] {0.92f, 0.92f, 0.92f, 1f}, new float[] {0.29f, 0.31f, 0.32f, 1f});
		level.addCubeColors(new float[] {0.82f, 0.82f, 0f, 1f}, new float[] {0.29f, 0.31f, 0.32f, 1f});
		level.addCubeColors(new float[] {0.15f, 0.67f, 0f, 1f}, new float[] {0.29f, 0.31f, 0.32f, 1f});
		level.setShieldColor(0.29f, 0.31f, 0.32f);
		levels.add(level);
	}

	/**
	 * levelID is a list index. An id past size()-1, such as the last level's next level, gives
	 * null.
	 */
	public Level getLevel(int levelID) {
		// A negative id passes the size check and makes get throw IndexOutOfBoundsException. With
		// a LinkedList, get walks the nodes, but at fourteen entries this costs little.
		return levelID < levels.size() ? levels.get(levelID) : null;
	}
	
	/**
	 * Returns the internal list itself, so any change a caller makes to it also changes what
	 * getLevel sees.
	 */
	public List<Level> getLevels() {
		return levels;
	}
	
	/**
	 * Turns the stored dash-separated string into ints in stored order. When nothing is stored
	 * yet, the default "0" gives {0}, so level 0 counts as unlocked from the start; "0-1-3" gives
	 * {0, 1, 3}.
	 */
	public int[] getLevelUnlocked(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String levelsString = settings.getString("levelUnlocked", "0");
		String[] levelsData = levelsString.split("-");
		int[] levelUnlocked = new int[levelsData.length];
		int index = 0;
		for (String data : levelsData) {
			// Integer.parseInt throws NumberFormatException for any piece that is not a plain
			// integer, and this method does not catch it.
			levelUnlocked[index] = Integer.parseInt(data);
			index++;
		}
		return levelUnlocked;
	}
	
	/**
	 * Picks the id appended most recently, which may not be the highest one. For example, "0-2-1"
	 * yields the level at index 1.
	 */
	public Level getLastLevelUnlocked(Context context) {
		int[] levelsUnlocked = getLevelUnlocked(context);
		int nbLevelsUnlocked = levelsUnlocked.length;
		int id = 0;
		// Stored preferences always parse to at least one id, so in practice the last stored id is
		// always used and the fallback of 0 is not reached.
		if (levelsUnlocked != null && nbLevelsUnlocked > 0) {
			id = levelsUnlocked[nbLevelsUnlocked - 1];
		}
		// If the stored id is not below the list size, get throws IndexOutOfBoundsException.
		return levels.get(id);
	}
	
	/**
	 * Uses the context field, so init or setContext must have run. The stored string is read and
	 * parsed again on every call, and the loop stops at the first match, so an id stored more than
	 * once is still reported as unlocked.
	 */
	public boolean isLevelUnlocked(int levelId) {
		boolean unlocked = false;
		int[] levelsUnlocked = getLevelUnlocked(context);
		for (int unlockLevelid : levelsUnlocked) {
			if (levelId == unlockLevelid) {
				unlocked = true;
				break;
			}
		}
		return unlocked;
	}
	
	/**
	 * Writes through the context field, so it depends on init or setContext as well. The id is
	 * appended even if it is already present, so unlocking the same level twice leaves it stored
	 * twice.
	 */
	public void unlockLevel(int levelId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Reads the current string, or the default "0", and adds "-" plus the new id; unlocking 3
		// on "0-1" stores "0-1-3". Because of that default, the first unlock also records level 0.
		editor.putString("levelUnlocked",
				new StringBuilder(String.valueOf(settings.getString("levelUnlocked", "0")))
					.append("-").append(levelId).toString());
		// commit writes to storage synchronously before returning, so a read made right after this
		// call already sees the new id.
		editor.commit();
	}
}
