/*
 * Offers to share a score through three buttons, each of which hands the activity and the score
 * given at construction to a social network helper's shareScore. The constructor sets up a
 * title-less, transparent window, loads the layout, and only then wires the buttons in initUI.
 */
package com.melnolia.cuberacer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.social.facebook.FacebookUtils;
import com.melnolia.cuberacer.social.googleplus.GooglePlusUtils;
import com.melnolia.cuberacer.social.twitter.TwitterUtils;

public class ShareScoreDialog extends Dialog {

	//------------------------------------------------------------------------------------//	
	// 										ATTRIBUTES									  //
	//------------------------------------------------------------------------------------//
	
	// --- Basic attributes
	private Activity activity = null;
	/**
	 * Fixed at construction and read by all three share listeners, so every button shares the same
	 * score.
	 */
	private long scoreValue = 0;
	
	public ShareScoreDialog(Activity activity, long yourCurrentScore) {
		super(activity);
		// Must come before setContentView, as Android rejects feature requests once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.activity = activity;
		this.scoreValue = yourCurrentScore;
		
		setContentView(R.layout.dialog_share_score);
		// Runs after setContentView because initUI looks the buttons up in that layout.
		initUI();
	}
	
	//------------------------------------------------------------------------------------//
	// 										UI METHODS									  //
	//------------------------------------------------------------------------------------//
	
	/**
	 * Initialize the UI for this component.
	 */
	private void initUI() {
		Button googlePlusButton = (Button) findViewById(R.id.buttonGooglePlus);
		googlePlusButton.setOnClickListener(new OnGooglePlusButtonClickListener());
		
		Button facebookButton = (Button) findViewById(R.id.buttonFacebook);
		facebookButton.setOnClickListener(new OnFacebookClickListener());
		
		Button twitterButton = (Button) findViewById(R.id.buttonTwitter);
		twitterButton.setOnClickListener(new OnTwitterButtonClickListener());
	}
	
	//------------------------------------------------------------------------------------//
	// 										INNER CLASSES								  //
	//------------------------------------------------------------------------------------//
	
	// --- SOCIAL NETWORKS COMPONENT ---
	
	// --- Share on Facebook ---
	private class OnFacebookClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The helper receives the activity rather than a plain context, so it can start its
			// sharing flow from that screen.
			FacebookUtils.shareScore(activity, scoreValue);	
		}
	}
	
	// --- Send On Google Plus ---
	private class OnGooglePlusButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			GooglePlusUtils.shareScore(activity, scoreValue);
		}
	}
	
	// --- Share on Twitter ---
	private class OnTwitterButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			TwitterUtils.shareScore(activity, scoreValue);
		}
	}
	
}
