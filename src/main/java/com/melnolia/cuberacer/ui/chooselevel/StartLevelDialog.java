/*
 * Dialog shown before a level starts. It displays the level's image, name and text colour, and how
 * many points unlock the next level. Pressing play dismisses it, logs a start event with the level
 * id, starts the game for that level and finishes the hosting activity.
 */
package com.melnolia.cuberacer.ui.chooselevel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.Level;
import com.melnolia.cuberacer.game.LevelManager;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.utils.ActivityUtils;

/**
 * A dialog to inform the user before starting the game
 * 
 *
 */
public class StartLevelDialog extends Dialog {
	
	private Activity activity = null;
	private Level levelToPlay = null;

	public StartLevelDialog(Activity activity, Level levelToPlay) {
		super(activity);
		
		this.activity = activity;
		this.levelToPlay = levelToPlay;
		
		// Window features must be requested before setContentView, so the title bar is removed
		// first; the transparent background lets the layout's own shape show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		
		setContentView(R.layout.dialog_start_level);
		
		initUI();
	}
	
	private void initUI() {
		ImageView levelImageView = (ImageView) findViewById(R.id.levelImageView);
		TextView levelNameTextView = (TextView) findViewById(R.id.levelNameTextView);
		TextView unlockTextView = (TextView) findViewById(R.id.unlockTextView);
		Button playButton = (Button) findViewById(R.id.playButton);
		// The last level has no next level, so it shows no unlock text.
		Level nextLevel = LevelManager.getInstance().getLevel(levelToPlay.getNextLevelId());
		
		levelImageView.setImageResource(levelToPlay.getImage());
		levelNameTextView.setText(levelToPlay.getName());
		levelNameTextView.setTextColor(levelToPlay.getTextColor());
		
		// Without a next level the unlock text view keeps whatever text the layout gives it. For
		// example, a next level needing 500 gives part 1, a space, 500, a space and then part 2.
		if (nextLevel != null)
			unlockTextView.setText(activity.getString(R.string.level_description_part_1) + " " 
					+ nextLevel.getScoreToUnlock() + " " + activity.getString(R.string.level_description_part_2));
		
		playButton.setOnClickListener(new OnPlayClickListener());
	}
	
	private class OnPlayClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the activity is finished, so its window is not left
			// attached to a finishing activity.
			StartLevelDialog.this.dismiss();
			ParseWrapper.trackEvent(StatConstants.EVENT_START_LEVEL, 
					StatConstants.LEVEL_ID, "Level " + StartLevelDialog.this.levelToPlay.getId());
			ActivityUtils.startNewGame(StartLevelDialog.this.activity, StartLevelDialog.this.levelToPlay.getId());			
			activity.finish();
		}
		
	}
}
