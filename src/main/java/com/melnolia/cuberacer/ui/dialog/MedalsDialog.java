/*
 * Shows the player's local statistics and an online highscore list in one dialog with two tabs.
 * The constructor builds the statistics tab from the GameStats singleton and the "currentMoney"
 * preference, so initStatsInfos must run before displayStats, which iterates the lists it fills.
 * The first click on the highscore tab starts one network request, and OnHighscoreCallback then
 * replaces the spinner with either an error text or rows of names and scores plus a submit button.
 * Submitting opens AskNameDialog with this dialog as its listener, and a positive answer sends the
 * local highscore through HighscoreManager under the entered name.
 */
package com.melnolia.cuberacer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.GameStats;
import com.melnolia.cuberacer.internet.HighscoreManager;
import com.melnolia.cuberacer.internet.InternetUtils;
import com.melnolia.cuberacer.internet.RequestCallback;
import com.melnolia.cuberacer.internet.RequestSender;
import com.melnolia.cuberacer.utils.Entry;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Special Dialog to display all different details related to the user. Basically it could be
 * used to display user scores, statistics, etc.
 *
 */
public class MedalsDialog extends Dialog implements OnAlertDialogAction {
	
	//------------------------------------------------------------------------------------------//
	// 										ATTRIBUTES											//
	//------------------------------------------------------------------------------------------//
	
	// --- Basic attributes
	private Context context = null;
	
	// --- Basic components attributes
	private List<Entry<String, Long>> infosLong = null;
	/**
	 * Each entry pairs a localized label with its value; both lists stay null until initStatsInfos
	 * runs, and displayStats renders the long list first and the string list after it.
	 */
	private List<Entry<String, String>> infosString = null;
	
	/**
	 * Only read here, for the coin count shown on the statistics tab.
	 */
	private SharedPreferences preferences = null;
	
	private Button buttonStats = null;
	private Button buttonHighscore = null;
	private RelativeLayout layoutStats = null;
	private RelativeLayout layoutHighscore = null;
	/**
	 * The loader, error text and submit button form a three-way state: the spinner is shown until
	 * the request callback hides it and shows either the error or the submit button.
	 */
	private ProgressBar highscoreLoader = null;
	private TextView highscoreError = null;
	private Button highscoreSubmitOnline = null;
	
	/**
	 * Set on the first highscore tab click whether or not a request actually goes out, so later
	 * clicks only switch tabs and never re-request or add duplicate rows.
	 */
	boolean hasBeenSent = false;
	
	//------------------------------------------------------------------------------------------//
	// 										CONSTRUCTORS										//
	//------------------------------------------------------------------------------------------//
	
	/**
	 * Initialize all attributes and components of this Dialog.
	 * @param context
	 */
	public MedalsDialog(Context context) {
		super(context);
		
		// No title bar and transparent background
		this.context = context;
		// Window features must be requested before setContentView, otherwise Android throws, so
		// these two steps stay ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.dialog_medals);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// These lookups only work after setContentView above; each id must exist in dialog_medals
		// or the cast and the listener call fail.
		buttonStats = (Button) this.findViewById(R.id.buttonStats);
		buttonStats.setOnClickListener(new OnStatsClick());
		buttonHighscore = (Button) this.findViewById(R.id.buttonHighScore);
		buttonHighscore.setOnClickListener(new OnHighScoreClick());
		
		layoutStats = (RelativeLayout) this.findViewById(R.id.relativeLayoutStats);
		layoutHighscore = (RelativeLayout) this.findViewById(R.id.relativeLayoutHighScore);
		highscoreLoader = (ProgressBar) this.findViewById(R.id.highscoreLoader);
		// Initial highscore state: spinner showing, error and submit hidden until the request
		// answers.
		highscoreLoader.setVisibility(View.VISIBLE);
		highscoreError = (TextView) this.findViewById(R.id.highscoreError);
		highscoreError.setVisibility(View.GONE);
		highscoreSubmitOnline = (Button) this.findViewById(R.id.highscoreSubmitScoreOnline);
		highscoreSubmitOnline.setVisibility(View.GONE);
		
		// Fills infosLong and infosString, which displayStats needs on the next line.
		initStatsInfos(context);
		displayStats(context);
	}
	
	//------------------------------------------------------------------------------------------//
	// 										MAIN METHODS										//
	//------------------------------------------------------------------------------------------//
	
	// --- INITIALIZATION METHODS ---
	
	/**
	 * Init all values related to the statistics of the player.
	 * @param context : the current context of the application.
	 */
	public void initStatsInfos(Context context) {
		
		// Get the current game stats
		GameStats stats = GameStats.getInstance();
		
		// Create the list of long information
		infosLong = new LinkedList<Entry<String, Long>>();
		infosLong.add(new Entry<String, Long>(context.getString(R.string.statistics_best_score), stats.getHighscore()));
		infosLong.add(new Entry<String, Long>(context.getString(R.string.statistics_number_game), stats.getNumberOfGames()));
		// The label used here is also how displayStats recognises this entry to format it as a
		// duration, so the two must use the same string resource.
		infosLong.add(new Entry<String, Long>(context.getString(R.string.statistics_total_time), stats.getTimePlayed()));
		
		// Create the list of String information
		infosString = new LinkedList<Entry<String, String>>();
		infosString.add(new Entry<String, String>(context.getString(R.string.statistics_favorite_level), stats.getFavoriteLevel()));
		infosString.add(new Entry<String, String>(context.getString(R.string.statistics_favorite_ship), stats.getFavoriteShip()));
		infosString.add(new Entry<String, String>(context.getString(R.string.statistics_favorite_shield), stats.getFavoriteShield()));
	}
	
	/**
	 * Init all values related to the current online highscore. Requires internet
	 * connectivity.
	 */
	public void initScoreInfos() {
		// Without a network nothing is sent and the spinner stays visible, since only the callback
		// hides it.
		if (InternetUtils.isNetworkAvailable(context)) {
			RequestSender requestSender = new RequestSender();
			requestSender.setURL("http://cuberacer-scores.example/highscore");
			requestSender.setCallback(new OnHighscoreCallback());
			requestSender.execute((Void) null);
		}
	}
	
	
	// --- DISPLAY METHODS ---
	
	/**
	 * Dynamically write the details of the statistics in the UI.
	 * @param context : the current application context.
	 */
	public void displayStats(Context context) {
		
		TextView currentMoney = (TextView) this.findViewById(R.id.valueMoneyEarned);
		// A missing key shows 0.
		currentMoney.setText("" + preferences.getInt("currentMoney", 0));
		
		LinearLayout layoutInsideScrollView = (LinearLayout) this.findViewById(R.id.linearLayoutInsideScrollViewStats);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cleared first so a second call rebuilds the rows instead of appending duplicates.
		layoutInsideScrollView.removeAllViews();
		
		// Long values printed firsts
		for (Entry<String, Long> entry : infosLong) {
			// Inflated with attachToRoot false so the row gets the parent's layout params but is
			// added only by the explicit addView below.
			View view = inflater.inflate(R.layout.dialog_medals_item, layoutInsideScrollView, false);
			TextView description = (TextView) view.findViewById(R.id.dialogMedalsItemDescription);
			TextView value = (TextView) view.findViewById(R.id.dialogMedalsItemValue);
			
			description.setText(entry.getKey());
			// The row is picked by comparing label text, and the value is taken as seconds: 3725
			// gives 1 hour, 2 minutes, 5 seconds, shown as "01:02:05"; hours are not capped, so
			// 360000 gives "100:00:00".
			if (entry.getKey().equals(context.getString(R.string.statistics_total_time))) {
				long total = entry.getValue();
				long nbSec = total % 60;
				long nbMin = (total / 60) % 60;
				long nbHour =  total / 3600;
				
				String time = 
						((nbHour < 10) ? ("0" + nbHour) : nbHour) + ":" +
						((nbMin < 10) ? ("0" + nbMin) : nbMin) + ":" +
						((nbSec < 10) ? ("0" + nbSec) : nbSec);
				value.setText(time);
			}else{
				value.setText(entry.getValue() + "");
			}
			layoutInsideScrollView.addView(view);
		}
		
		// String values after
		for (Entry<String, String> entry : infosString) {
			View view = inflater.inflate(R.layout.dialog_medals_item, layoutInsideScrollView, false);
			TextView description = (TextView) view.findViewById(R.id.dialogMedalsItemDescription);
			TextView value = (TextView) view.findViewById(R.id.dialogMedalsItemValue);
			
			description.setText(entry.getKey());
			value.setText(entry.getValue());
			layoutInsideScrollView.addView(view);
		}
	}
	
	
	/******************************
	// INTERNET METHODS
	 *******************************/
	
	/**
	 * Send the current local highscore online under the given user name.
	 */
	private void sendHighscore(String username){
		// Only null is replaced by the default name; any other string, including an empty one, is
		// sent as given.
		if(username == null ){
			username = "Unknown player";
		}
		
		HighscoreManager highscoreManager = new HighscoreManager(context);
		highscoreManager.sendHighscore(username);
	}
	
	//------------------------------------------------------------------------------------------//
	// 									   INNER CLASSES										//
	//------------------------------------------------------------------------------------------//

	// --- DISPLAY STATS/HIGHSCORE BEHAVIOUR ---
	
	// --- ON CLICK ON STATS BUTTON ---
	private class OnStatsClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			layoutStats.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the hidden tab's space in the layout, so switching tabs does not
			// resize the dialog.
			layoutHighscore.setVisibility(View.INVISIBLE);
		}
	}
	
	// --- ON CLICK ON HIGHSCORE BUTTON ---
	private class OnHighScoreClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Guards the request so it is sent at most once per dialog instance.
			if (!hasBeenSent) {
				hasBeenSent = true;
				initScoreInfos();
			}
			layoutHighscore.setVisibility(View.VISIBLE);
			layoutStats.setVisibility(View.INVISIBLE);
		}
	}
	
	// --- ON RECEIVE CALL BACK FOR DOWNLOADING HIGHSCORE ---
	private class OnHighscoreCallback implements RequestCallback {

		@Override
		public void onError(String errorMessage) {
			// On failure the submit button stays hidden, so a score can only be submitted after a
			// successful download.
			highscoreLoader.setVisibility(View.GONE);
			highscoreSubmitOnline.setVisibility(View.GONE);
			highscoreError.setVisibility(View.VISIBLE);
		}

		@Override
		public void onRequestFinished(String data) {
			highscoreLoader.setVisibility(View.GONE);
			highscoreError.setVisibility(View.GONE);
			// The submit button is shown before parsing; if parsing throws, the catch block hides
			// it again and shows the error instead.
			highscoreSubmitOnline.setVisibility(View.VISIBLE);
			highscoreSubmitOnline.setOnClickListener(new OnSubmitScoreOnline());
			try {
				JSONObject result = new JSONObject(data);
				// Defaults to true, so a response without "isEmpty" shows no rows; a usable
				// response looks like {"isEmpty":false,"values":[{"userName":"a","score":12}]}.
				boolean isEmpty = true;
				if (result.has("isEmpty")) {
					isEmpty = result.getBoolean("isEmpty");
				}
				if (!isEmpty) {
					JSONArray values = result.getJSONArray("values");
					
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Rows are appended without clearing the layout, which relies on hasBeenSent
					// allowing only one response per dialog.
					LinearLayout layout = (LinearLayout) MedalsDialog.this.findViewById(R.id.linearLayoutInsideScrollViewHighScore);
					for (int it = 0; it < values.length(); ++it) {
						JSONObject object = values.getJSONObject(it);
						
						View view = inflater.inflate(R.layout.dialog_medals_item, layout, false);
						
						String userName = object.getString("userName");
						// A missing or non-integer score throws JSONException; rows already added
						// for earlier entries stay on screen next to the error text.
						int score = object.getInt("score");
						
						TextView userNameView = (TextView) view.findViewById(R.id.dialogMedalsItemDescription);
						TextView scoreView = (TextView) view.findViewById(R.id.dialogMedalsItemValue);
						
						userNameView.setText(userName);
						scoreView.setText(score + "");
						layout.addView(view);
						
					}
				}
			}
			catch (JSONException e) {
				highscoreLoader.setVisibility(View.GONE);
				highscoreSubmitOnline.setVisibility(View.GONE);
				highscoreError.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	// --- SUBMIT SCORE ONLINE ---
	private class OnSubmitScoreOnline implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This dialog is passed as the OnAlertDialogAction, so the name typed there comes back
			// through onPositiveAction.
			AskNameDialog askNameDialog = new AskNameDialog(context, MedalsDialog.this);
			askNameDialog.show();
			askNameDialog.changeButtonBehaviour();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPositiveAction(Object value) {
		// The value is expected to be the typed name; a null passes through and sendHighscore
		// substitutes its default.
		String playerName = (String) value;
		sendHighscore(playerName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNeutralAction(Object value) {
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNegativeAction(Object value) {
		// Do nothing
	}
}
