package com.melnolia.cuberacer.engine.objects;

/**
 * An object moved along its direction: each call adds direction x speed x elapsed milliseconds
 * to the position.
 */
public class MovingObject extends DrawableObject {

	public void move(long elapsedTime) {
		posX += dirX * speed * elapsedTime;
		posY += dirY * speed * elapsedTime;
		posZ += dirZ * speed * elapsedTime;
	}

	/**
	 * The offsets are added to the direction before scaling, so they move at the same speed; the
	 * scene passes the ship's steering as decX.
	 */
	public void move(long elapsedTime, float decX, float decY, float decZ) {
		posX += (dirX + decX) * speed * elapsedTime;
		posY += (dirY + decY) * speed * elapsedTime;
		posZ += (dirZ + decZ) * speed * elapsedTime;
	}
}
