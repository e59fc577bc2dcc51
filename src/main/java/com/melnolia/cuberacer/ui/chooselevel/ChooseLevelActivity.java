/*
 * Shows the levels in a grid and lets the player start one that is unlocked. The grid is filled by
 * LevelGridViewAdapter from the LevelManager singleton, and a tap looks up the level at the tapped
 * position: an unlocked level opens StartLevelDialog, a locked one shows a toast.
 * updateLevelListView rebuilds the adapter so the lock icons match the current unlock state.
 */
package com.melnolia.cuberacer.ui.chooselevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.Level;
import com.melnolia.cuberacer.game.LevelManager;
import com.melnolia.cuberacer.utils.DialogUtils;

/**
 * A choose level activity
 * 
 *
 */
public class ChooseLevelActivity extends Activity {
	
	private LevelManager levelManager = null;
	private GridView levelGridView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}
	
	private void initUI() {
		setContentView(R.layout.activity_choose_level);
		
		levelManager = LevelManager.getInstance();
		
		levelGridView = (GridView) findViewById(R.id.levelGridView);
		levelGridView.setAdapter(new LevelGridViewAdapter(this, levelManager));
		levelGridView.setOnItemClickListener(new OnLevelListItemClickListener());
	}
	
	/**
	 * Swaps in a fresh adapter, which re-reads the level list and unlock state, and sets the click
	 * listener again just as initUI does.
	 */
	public void updateLevelListView(){
		
		levelGridView.setAdapter(null);
		levelGridView.setAdapter(new LevelGridViewAdapter(this, levelManager));
		levelGridView.setOnItemClickListener(new OnLevelListItemClickListener());
	}
	
	private class OnLevelListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {			
			Level clickedLevel = levelManager.getLevel(position);
			
			// A level the grid shows unlocked can be played; a locked one only shows a toast.
			if (levelManager.isLevelUnlocked(clickedLevel.getId())) {
				StartLevelDialog startLevelDialog = new StartLevelDialog(ChooseLevelActivity.this, clickedLevel);
				DialogUtils.showDialog(startLevelDialog);
			} else {
				Toast toast = Toast.makeText(ChooseLevelActivity.this, R.string.level_far_locked, Toast.LENGTH_LONG);
				// Any exception from showing the toast is printed and dropped, so a tap on a
				// locked level does not crash the activity.
				try {
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
