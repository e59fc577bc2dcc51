/*
 * Adds a creation time and a lifetime, both in milliseconds, to a moving object so its remaining
 * life can be measured against a clock.
 */
package com.melnolia.cuberacer.engine.particles;

import com.melnolia.cuberacer.engine.objects.MovingObject;

public class Particle extends MovingObject {
	public long creationTime;
	public long lifeTime;
	public boolean isAlive;
	
	public void setCreationTime(long time) {
		creationTime = time;
	}
	
	public void setLifeTime(long time) {
		lifeTime = time;
	}
	
	/**
	 * For example, created at 1000 with lifetime 1500 and now 1750 gives 750, or 0.5 when
	 * normalized; an expired particle gives -1.
	 */
	public float getRemainingLife(long currentTime, boolean nomalized) {
		long remainingTime = (creationTime + lifeTime) - currentTime;
		if(remainingTime > 0)
			return nomalized ? (float)Math.abs(remainingTime) / (float)lifeTime : remainingTime;
		return -1.0f;
	}
}
