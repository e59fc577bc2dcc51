package com.melnolia.cuberacer.ui.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of the store: ships, then shields, in the same order as StoreActivity's tabs.
 */
public class StoreStatePagerAdapter extends FragmentStatePagerAdapter {

	private static final int PAGE_COUNT = 2;
	
	public StoreStatePagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		// 0: ship tab, 1: shield tab
		if (position == 0) {
			return new ShipFragment();
		} else {
			return new ShieldFragment();
		}
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
