/*
 * Holds one vertex as a position and an RGB colour, and flattens them into six floats ordered x,
 * y, z, r, g, b.
 */
package com.melnolia.cuberacer.engine.objects;

public class VertexInfo {
	public float posX = 0f;
	public float posY = 0f;
	public float posZ = 0f;
	public float colorR = 0f;
	public float colorG = 0f;
	public float colorB = 0f;

	public VertexInfo(float posX, float posY, float posZ, float colorR, float colorB, float colorG) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.colorR = colorR;
		this.colorG = colorG;
		this.colorB = colorB;
	}

	public float[] toTab() {
		return new float[] {posX, posY, posZ, colorR, colorG, colorB};
	}

	/**
	 * Writes the six values at indexStart to indexStart+5 and returns the next free index so that
	 * calls can be chained, e.g. start 0 returns 6; tab needs room for six values.
	 */
	public int toTab(float tab[], int indexStart) {
		tab[indexStart + 0] = posX;
		tab[indexStart + 1] = posY;
		tab[indexStart + 2] = posZ;
		tab[indexStart + 3] = colorR;
		tab[indexStart + 4] = colorG;
		tab[indexStart + 5] = colorB;
		return (indexStart + 6);
	}
}
