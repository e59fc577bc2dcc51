/*
 * Hosts the store: a ViewPager of product pages kept in step with two action-bar tabs, a
 * coin-balance label and a button that opens MoreCoinsDialog. initUI has to run before initAB
 * because the tab listeners capture the viewPager field. Balance changes arrive through
 * onCoinsChanged and are applied on the UI thread. Activity results go to InAppManagerV2 first.
 * The back key finishes this activity and starts HomeActivity with the clear-top flag.
 */
package com.melnolia.cuberacer.ui.store;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.store.inappv2.billing.InAppManagerV2;
import com.melnolia.cuberacer.ui.HomeActivity;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.ui.dialog.morecoins.MoreCoinsDialog;
import com.melnolia.cuberacer.utils.AndroidUtils;

public class StoreActivity extends ActionBarActivity implements OnCoinsChangedListener {
	
	private SharedPreferences preferences = null;
	
	private ViewPager viewPager = null;
	private TextView userMoney = null;
	private Button buttonGetMore = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_store);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Reversing these calls would give every TabListener a null pager, so selecting a tab
		// would throw.
		initUI();
		initAB();
	}
	
	private void initUI() {
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// Tab index i selects page i, so the pager's pages must follow the order in which initAB
		// adds the tabs.
		viewPager.setAdapter(new StoreStatePagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener(getSupportActionBar()));
		
		userMoney = (TextView) findViewById(R.id.storeCurrentMoney);
		// The label starts from the stored balance, or 0 if the key is absent; after that only
		// onCoinsChanged updates it.
		userMoney.setText("" + preferences.getInt("currentMoney", 0));
		
		buttonGetMore = (Button) findViewById(R.id.storeGetMore);
		buttonGetMore.setOnClickListener(new OnButtonGetMore());
	}
	
	private void initAB() {
		
		ActionBar ab = getSupportActionBar();
		// Tabs are added in this order: ship at index 0, shield at index 1.
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		ActionBar.Tab tab = ab.newTab()
				.setText(R.string.ship)
				.setTabListener(new TabListener(viewPager));
		ab.addTab(tab);
		
		tab = ab.newTab()
				.setText(R.string.shield)
				.setTabListener(new TabListener(viewPager));
		ab.addTab(tab);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the superclass only when InAppManagerV2 returns false for it.
		if (!InAppManagerV2.getInstance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward by clearing the
		// activities above it. The event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			Intent intent = new Intent(StoreActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AndroidUtils.startActivity(StoreActivity.this, intent);		
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCoinsChanged(final int newAmount) {
		// runOnUiThread runs the update at once when already on the UI thread and posts it
		// otherwise, so this listener can be called from any thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// This guards against a call arriving before initUI has set the label.
				if (userMoney != null) {
					userMoney.setText("" + newAmount);
				}
			}
		});
	}
	
	private class OnButtonGetMore implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The activity serves as both host and listener, so purchases and free coins made from
			// the dialog update this activity's balance label.
			MoreCoinsDialog dialog = new MoreCoinsDialog(StoreActivity.this, StoreActivity.this);
			dialog.show();
		}
		
	}

	/**
	 * Moves the pager to the selected tab's position; the other two callbacks do nothing.
	 */
	public static class TabListener implements ActionBar.TabListener {

		private ViewPager viewPager = null;
		
		public TabListener(ViewPager viewPager) {
			this.viewPager = viewPager;
		}
		
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			viewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
			
		}		
	}
	
	public static class ViewPagerOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		private ActionBar ab = null;
		
		public ViewPagerOnPageChangeListener(ActionBar ab) {
			this.ab = ab;
		}
		
		@Override
		public void onPageSelected(int position) {
			// With TabListener this keeps the pager and the tabs in step: a swipe selects the tab
			// and a tab selects the page.
			ab.setSelectedNavigationItem(position);
		}

	}
	
	
}
