package com.melnolia.cuberacer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnolia.cuberacer.ApplicationInformation;
import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.utils.AndroidUtils;

/**
 * Class used to prompt some "rate the game" messages.
 *
 */
public class RatingDialog extends Dialog {
	
	//------------------------------------------------------------------------------------//	
	// 								 		 ATTRIBUTES									  //
	//------------------------------------------------------------------------------------//
	
	// --- Basic attributes
	private Context context = null;
	
	// --- Special components
	private SharedPreferences preferences = null;

	
	//------------------------------------------------------------------------------------//	
	// 								 		 CONSTRUCTOR	 							  //
	//------------------------------------------------------------------------------------//
	
	/**
	 * Create a new Dialog prompting users to rate the application.
	 * @param context : the application context.
	 */
	public RatingDialog(Context context) {
		super(context);
		
		// No title bar and transparent background
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		// Must come after requestWindowFeature, which Android accepts only before content is
		// added.
		setContentView(R.layout.dialog_rating);
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		Button rateNow = (Button) findViewById(R.id.buttonRateItNow);
		TextView rateLater = (TextView) findViewById(R.id.buttonRateLater);
		
		rateNow.setOnClickListener(new OnRateNow());
		rateLater.setOnClickListener(new OnRateLater());
	}
	
	//------------------------------------------------------------------------------------//	
	// 								    INNER CLASSES		 							  //
	//------------------------------------------------------------------------------------//

	// --- ON RATE NOW ---
	private class OnRateNow implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {	
			// Mark as already Rated and commit this information
			SharedPreferences.Editor editor = preferences.edit();
			// Only "Rate now" sets applicationRated. "Rate later" leaves it untouched.
			editor.putBoolean("applicationRated", true);
			// commit writes synchronously, so the flag is stored before the dialog closes and the
			// store page opens.
			editor.commit();
			
			// Dismiss the Dialog and start the activity for rating
			dismiss();
			// Opens MarketAppUrl through an ACTION_VIEW intent after the dialog has already been
			// dismissed.
			AndroidUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationInformation.MarketAppUrl)));
		}
	}
	
	// --- ON RATE LATER ---
	private class OnRateLater implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {	
			dismiss();
		}
	}
}
