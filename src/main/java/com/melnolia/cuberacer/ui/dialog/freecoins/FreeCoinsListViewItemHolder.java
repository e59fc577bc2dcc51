/*
 * Caches a free-coins row's two text views so a recycled row can be rebound directly.
 */
package com.melnolia.cuberacer.ui.dialog.freecoins;

import android.widget.TextView;

public class FreeCoinsListViewItemHolder {

	public TextView description = null;
	public TextView reward = null;
	
}
