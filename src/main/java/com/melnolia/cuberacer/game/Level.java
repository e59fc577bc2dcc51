/*
 * Holds one game level's settings: its id, name and image, what it costs to unlock, the id of the
 * level after it, and the colors and skybox images used to draw it. A caller builds a Level with
 * id, name and image and fills in the rest through setters. Arrays, the ship color pair and the
 * cube color list stay null until set. The component setters create their array or entry on first
 * use and overwrite it in place after that, so an array or entry already returned by a getter
 * shows later changes.
 */
package com.melnolia.cuberacer.game;

import com.melnolia.cuberacer.utils.Entry;

import java.util.LinkedList;
import java.util.List;

public class Level {

	private int id;
	private String name = null;
	/**
	 * Numeric settings stay zero until a setter assigns them.
	 */
	private float initialSpeed = 0.0f;
	private int textColor = 0;
	private int levelImage = 0;
	private int priceToUnlock = 0;
	private int scoreToUnlock = 0;
	private int nextLevelId = 0;

	private float[] particlesStartColor = null;
	private float[] particlesEndColor = null;

	private int[] skyboxDrawable = null;

	private Entry<float[], float[]> shipColor = null;

	private List<Entry<float[], float[]>> cubesColors = null;

	private float[] shieldColor = null;

	public Level(int id, String name, int image) {
		this.id = id;
		this.name = name;
		this.levelImage = image;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setInitialSpeed(float initialSpeed) {
		this.initialSpeed = initialSpeed;
	}

	public float getInitialSpeed() {
		return initialSpeed;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public void setImage(int drawableId) {
		this.levelImage = drawableId;
	}

	public int getImage() {
		return this.levelImage;
	}

	public void setScoreToUnlock(int score) {
		this.scoreToUnlock = score;
	}

	public int getScoreToUnlock() {
		return this.scoreToUnlock;
	}

	public void setPriceToUnlock(int money) {
		this.priceToUnlock = money;
	}

	public int getPriceToUnlock() {
		return this.priceToUnlock;
	}

	public void setNextLevelId(int id) {
		this.nextLevelId = id;
	}

	public int getNextLevelId() {
		return this.nextLevelId;
	}

	public float[] getParticlesStartColor() {
		return particlesStartColor;
	}

	public void setParticlesStartColor(float[] particlesStartColor) {
		this.particlesStartColor = particlesStartColor;
	}

	/**
	 * Reuses any existing array. If the array setter first stored one with fewer than four
	 * elements, writing index 3 throws ArrayIndexOutOfBoundsException.
	 */
	public void setParticlesStartColor(float r, float g, float b, float a) {
		if (this.particlesStartColor == null) {
			this.particlesStartColor = new float[4];
		}
		this.particlesStartColor[0] = r;
		this.particlesStartColor[1] = g;
		this.particlesStartColor[2] = b;
		this.particlesStartColor[3] = a;
	}

	public float[] getParticlesEndColor() {
		return particlesEndColor;
	}

	public void setParticlesEndColor(float[] particlesEndColor) {
		this.particlesEndColor = particlesEndColor;
	}

	public void setParticlesEndColor(float r, float g, float b, float a) {
		if (this.particlesEndColor == null) {
			this.particlesEndColor = new float[4];
		}
		this.particlesEndColor[0] = r;
		this.particlesEndColor[1] = g;
		this.particlesEndColor[2] = b;
		this.particlesEndColor[3] = a;
	}

	public int[] getSkyboxDrawable() {
		return skyboxDrawable;
	}

	/**
	 * Stores the caller's array itself, so later calls to the six-argument overload write into
	 * that same array.
	 */
	public void setSkyboxDrawable(int[] skyboxDrawable) {
		this.skyboxDrawable = skyboxDrawable;
	}

	/**
	 * Fills indexes 0 to 5 in the order +X, -X, +Y, -Y, +Z, -Z, so readers of getSkyboxDrawable
	 * must use that order.
	 */
	public void setSkyboxDrawable(int posX, int negX, int posY, int negY,
			int posZ, int negZ) {
		if (skyboxDrawable == null) {
			skyboxDrawable = new int[6];
		}
		skyboxDrawable[0] = posX;
		skyboxDrawable[1] = negX;
		skyboxDrawable[2] = posY;
		skyboxDrawable[3] = negY;
		skyboxDrawable[4] = posZ;
		skyboxDrawable[5] = negZ;
	}

	public Entry<float[], float[]> getShipColor() {
		return shipColor;
	}

	public void setShipColor(Entry<float[], float[]> shipColor) {
		this.shipColor = shipColor;
	}

	/**
	 * The first call creates an Entry. Later calls call set on the existing Entry, which also
	 * changes an Entry passed in through setShipColor(Entry).
	 */
	public void setShipColor(float[] color, float[] edgesColor) {
		if (this.shipColor == null) {
			this.shipColor = new Entry<float[], float[]>(color, edgesColor);
		} else {
			this.shipColor.set(color, edgesColor);
		}
	}

	public List<Entry<float[], float[]>> getCubesColors() {
		return cubesColors;
	}

	public void setCubesColors(List<Entry<float[], float[]>> cubesColors) {
		this.cubesColors = cubesColors;
	}

	/**
	 * Creates a LinkedList on first use. Adds then append in call order, and they go into a list
	 * given to setCubesColors if there is one.
	 */
	public void addCubeColors(Entry<float[], float[]> cubeColor) {
		if (cubesColors == null) {
			cubesColors = new LinkedList<Entry<float[], float[]>>();
		}
		cubesColors.add(cubeColor);
	}

	public void addCubeColors(float[] color, float[] edgesColor) {
		if (cubesColors == null) {
			cubesColors = new LinkedList<Entry<float[], float[]>>();
		}
		cubesColors.add(new Entry<float[], float[]>(color, edgesColor));
	}

	public float[] getShieldColor() {
		return shieldColor;
	}

	public void setShieldColor(float[] shieldColor) {
		this.shieldColor = shieldColor;
	}

	/**
	 * Shield color has three components and no alpha, unlike the four-component particle colors.
	 */
	public void setShieldColor(float r, float g, float b) {
		if (this.shieldColor == null) {
			this.shieldColor = new float[3];
		}
		this.shieldColor[0] = r;
		this.shieldColor[1] = g;
		this.shieldColor[2] = b;
	}

	/**
	 * Sets the same fields as setPriceToUnlock, setScoreToUnlock and setNextLevelId, in one call.
	 */
	public void setLevelingInfos(int coinsToUnlock, int scoreToUnlock,
			int nextLevel) {
		this.priceToUnlock = coinsToUnlock;
		this.scoreToUnlock = scoreToUnlock;
		this.nextLevelId = nextLevel;
	}

}
