package com.melnolia.cuberacer.ui.chooselevel;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a grid cell's child views and is stored as that cell's tag.
 */
public class LevelListViewItemHolder {
	
	public ImageView screenshot = null;
	public TextView title = null;
	public ImageView locker = null;
	
}
