package com.melnolia.cuberacer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.GameStats;
import com.melnolia.cuberacer.game.Level;
import com.melnolia.cuberacer.game.LevelManager;
import com.melnolia.cuberacer.game.Scene;
import com.melnolia.cuberacer.internet.HighscoreManager;
import com.melnolia.cuberacer.internet.InternetUtils;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.store.StoreManager;
import com.melnolia.cuberacer.ui.HomeActivity;
import com.melnolia.cuberacer.utils.ActivityUtils;
import com.melnolia.cuberacer.utils.AndroidUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A dialog to display game over message
 * 
 *
 */

public class GameOverDialog extends Dialog {

	private Scene currentScene = null;

	/*
	 * UI
	 */
	private Button buttonShare = null;
	private Button buttonHome = null;
	private Button buttonReplay = null;
	private Button buttonNext = null;
	private TextView endLevelMessageTextView = null;
	private TextView scoreTextView = null;
	private TextView moneyEarnedTextView = null;
	private ImageView highScoreImage = null;
	
	/*
	 * Component
	 */
	private Activity activity;
	private SharedPreferences preferences = null;

	/*
	 * Flags
	 */
	private boolean isNextLevelUnlocked = false;
	private Level currentLevel = null;
	private Level nextLevel = null;
	/**
	 * Back, Home and Next set this. The delayed highscore task checks it, so no prompt appears
	 * after leaving the game.
	 */
	private boolean isClosing = false;
	private Timer timer = null;

	/*
	 * Stats
	 */
	private long currentScore = 0;
	private long highScore = 0;

	/**
	 * Constructor
	 * 
	 * @param currentScene
	 *            The current scene of the game
	 */
	public GameOverDialog(Activity activity, Scene currentScene) {
		super(activity);
		this.currentScene = currentScene;
		this.activity = activity;

		// Hides titlebar, set transparent background, prevent the user from
		// closing the dialog and set the content view with the current scene
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		// Back is still delivered to onKeyDown, which handles leaving.
		setCancelable(false);

		// Must run before initUI, which reads isNextLevelUnlocked, currentScore and highScore.
		updateGameState();
		initUI();
	}

	private void updateGameState() {
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);

		// Level
		currentLevel = currentScene.getLevel();
		nextLevel = currentScene.getNextLevel();

		// Check if the next level should be unlocked
		if (nextLevel != null) {
			// The comparison is strict: with a threshold of 1000, a score of 1000 keeps the level
			// locked and 1001 unlocks it. The last level has no next level and never unlocks
			// anything.
			if (currentScene.getScore() > nextLevel.getScoreToUnlock()) {
				LevelManager.getInstance().unlockLevel(nextLevel.getId());
				isNextLevelUnlocked = true;
			}
		}

		// Scores
		currentScore = currentScene.getScore();
		// Read before GameStats.updateStats runs, so it holds the best score from before this run
		// is recorded.
		highScore = preferences.getLong("bestScore", 0);

		// Money earned
		int award = currentScene.getMoneyEarned();
		// Money is awarded each time a dialog is built, so building a second one for the same run
		// awards it again.
		StoreManager.getInstance().awardUserMoney(activity, award, null);

		// Game stats
		GameStats.getInstance().updateStats(currentLevel.getId(), currentScore, award, currentScene.getTimePLayed());
	}

	private void initUI() {
		setContentView(R.layout.dialog_game_over);

		/*
		 * Game over title
		 */
		endLevelMessageTextView = (TextView) findViewById(R.id.endLevelMessageTextView);		
		
		// Success means this run beat the next level's threshold, even if that level was already
		// unlocked.
		if (isNextLevelUnlocked) {
			endLevelMessageTextView.setText(R.string.game_level_success);
		} else {
			endLevelMessageTextView.setText(R.string.game_over);
		}

		/*
		 * Buttons
		 */
		this.buttonShare = (Button) findViewById(R.id.buttonShare);
		this.buttonShare.setOnClickListener(new OnButtonShareClickListener());

		this.buttonHome = (Button) findViewById(R.id.buttonHome);
		this.buttonHome.setOnClickListener(new OnButtonHomeClickListener());

		this.buttonReplay = (Button) findViewById(R.id.buttonReplay);
		this.buttonReplay.setOnClickListener(new OnButtonReplayClickListener());

		this.buttonNext = (Button) findViewById(R.id.buttonNext);

		if (isNextLevelUnlocked) {
			this.buttonNext.setVisibility(View.VISIBLE);
			this.buttonNext.setOnClickListener(new OnButtonNextClickListener());
		} else {
			this.buttonNext.setVisibility(View.GONE);
		}

		/*
		 * Score
		 */
		this.highScoreImage = (ImageView) findViewById(R.id.highscoreImageView);
		
		// INVISIBLE keeps the image's space so the layout does not shift.
		if (currentScore > highScore) {
			this.highScoreImage.setVisibility(View.VISIBLE);
		} else {
			this.highScoreImage.setVisibility(View.INVISIBLE);
		}
		
		this.scoreTextView = (TextView) findViewById(R.id.scoreValueTextView);
		this.scoreTextView.setText(currentScore + "");
		
		/*
		 * Award
		 */
		this.moneyEarnedTextView = (TextView) findViewById(R.id.awardValueTextView);
		this.moneyEarnedTextView.setText(currentScene.getMoneyEarned() + "");
	}

	/**
	 * Catch the back event and go back to the home screen
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// isClosing is set first so a pending highscore task shows nothing. CLEAR_TOP brings back
		// an existing HomeActivity and clears what sits above it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isClosing = true;
			dismiss();		
			activity.finish();
			
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			AndroidUtils.startActivity(activity, intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Displays a timer dialog for the highscore, only if connected to the
	 * internet
	 */
	public void showInnerDialog() {
		// With no network, neither the highscore prompt nor the share prompt appears. The Timer
		// fires once on its own thread after 1000 ms, so the task ends the timer and posts its work
		// to the UI thread.
		if (InternetUtils.isNetworkAvailable(activity)) {
			timer = new Timer();
			timer.schedule(new ShowInnerDialogTimerTask(), 1000L);
		}
	}

	/**
	 * Shows share score dialog
	 */
	private void showScoreDialog() {
		ShareScoreDialog shareScoreDialog = new ShareScoreDialog(activity, currentScore);
		
		// A failing show() is swallowed so a window that has already closed cannot crash the game.
		try {
			shareScoreDialog.show();
		} catch (Exception e) {

		}
	}

	private class OnSubmitHighscoreDialogAction implements OnAlertDialogAction {

		@Override
		public void onPositiveAction(Object data) {
			// Null data is the first step from AskSubmitHighscoreDialog: it asks for a name.
			// AskNameDialog then calls back into this same listener with the trimmed name, which
			// is sent.
			if (data == null) {
				AskNameDialog askNameDialog = new AskNameDialog(activity, this);
				askNameDialog.show();
				askNameDialog.changeButtonBehaviour();
			} else {
				String name = (String) data;
				HighscoreManager manager = new HighscoreManager(activity);
				manager.sendHighscore(name);
			}
		}

		@Override
		public void onNeutralAction(Object data) {
			// Nothing
		}

		@Override
		public void onNegativeAction(Object data) {
			// Nothing
		}

	}

	/**
	 * Timer task used to display highscore dialog, if he managed to beat the
	 * highscore
	 */
	private class ShowInnerDialogTimerTask extends TimerTask {
		@Override
		public void run() {
			timer.cancel();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (!isClosing) {
						if (currentScore > highScore) {
							AskSubmitHighscoreDialog submitHighscoreDialog = new AskSubmitHighscoreDialog(activity,
									new OnSubmitHighscoreDialogAction());
							submitHighscoreDialog.show();
						} else if (currentScore > (long) (highScore * 0.8F)) {
							showScoreDialog();
						}
					}
				}
			});
		}
	}

	/**
	 * When clicking on the home button, back to the menu panel
	 */
	private class OnButtonHomeClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ParseWrapper.trackEvent(StatConstants.EVENT_ACTION_GAME_OVER_DIALOG, 
					StatConstants.TYPE, StatConstants.UI_ACTION_HOME);
			isClosing = true;
			GameOverDialog.this.dismiss();
			activity.finish();
			
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			AndroidUtils.startActivity(activity, intent);
		}

	}

	/**
	 * When clicking on the next level button, start the next level of the game
	 */
	private class OnButtonNextClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ParseWrapper.trackEvent(StatConstants.EVENT_ACTION_GAME_OVER_DIALOG, 
					StatConstants.TYPE, StatConstants.UI_ACTION_NEXT);
			isClosing = true;
			GameOverDialog.this.dismiss();

			// The dialog's level fields move forward before the activity is finished and the next
			// level's game starts.
			currentLevel = nextLevel;
			nextLevel = LevelManager.getInstance().getLevel(currentLevel.getNextLevelId());
			activity.finish();
			ActivityUtils.startNewGame(activity, currentLevel.getId());			
		}

	}

	/**
	 * When clicking on the replay button, restart the game
	 */
	private class OnButtonReplayClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ParseWrapper.trackEvent(StatConstants.EVENT_ACTION_GAME_OVER_DIALOG, 
					StatConstants.TYPE, StatConstants.UI_ACTION_REPLAY);
			GameOverDialog.this.dismiss();
			// Replay reuses the current scene and activity; only the dialog is closed.
			currentScene.startNewGame();
		}

	}

	/**
	 * When clicking on the share button, display the social sharing dialog box,
	 * so the user can choose if he wants to share on social network or not
	 */
	private class OnButtonShareClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ParseWrapper.trackEvent(StatConstants.EVENT_ACTION_GAME_OVER_DIALOG, 
					StatConstants.TYPE, StatConstants.UI_ACTION_SHARE);
			showScoreDialog();
		}

	}

}
