/*
 * Caches a coin-pack row's views: the amount, the prices and the icon, plus the cover and
 * reduction label that are shown only for discounted packs.
 */
package com.melnolia.cuberacer.ui.dialog.morecoins;

import android.widget.ImageView;
import android.widget.TextView;

public class MoreCoinsListViewItemHolder {

	
	public TextView moneyNumber = null;
	public TextView price = null;
	public TextView newPrice = null;
	
	public ImageView cover = null;
	public TextView reductionVignette = null;
	
	public ImageView coinsIcon = null;
	
}
