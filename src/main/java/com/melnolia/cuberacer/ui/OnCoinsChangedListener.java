/*
 * Callback that receives a new coin total whenever the amount changes.
 */
package com.melnolia.cuberacer.ui;

public interface OnCoinsChangedListener {
	
	public void onCoinsChanged(int coins);

}
