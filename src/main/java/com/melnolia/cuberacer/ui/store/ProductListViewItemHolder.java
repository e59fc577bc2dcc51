/*
 * Caches a store row's views and records which product the row shows and its state, one of the
 * three constants. ProductListViewAdapter rewrites both on every bind.
 */
package com.melnolia.cuberacer.ui.store;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.cuberacer.store.Product;

public class ProductListViewItemHolder {

	public static final int PRODUCT_LOCKED = 0;
	public static final int PRODUCT_UNLOCKED = 1;
	public static final int PRODUCT_SELECTED = 2;
	
	/**
	 * Rows start as locked until the adapter binds them.
	 */
	public int state = PRODUCT_LOCKED;
	public Product product = null;
	
	public ImageView image = null;
	public TextView title = null;
	public TextView description = null;
	public TextView price = null;
	public RelativeLayout actionBuy = null;
	public TextView actionEnable = null;
	
}
