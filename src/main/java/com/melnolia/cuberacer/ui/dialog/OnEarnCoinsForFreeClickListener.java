package com.melnolia.cuberacer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.ui.OnCoinsChangedListener;
import com.melnolia.cuberacer.ui.dialog.freecoins.FreeCoinsDialog;

/**
 * Listener that allows user to get more coins for free. The only thing it does when clicked
 * is to open the right Dialog.
 *
 */
public class OnEarnCoinsForFreeClickListener implements View.OnClickListener {
	
	//------------------------------------------------------------------------------------//	
	// 										ATTRIBUTES									  //
	//------------------------------------------------------------------------------------//
	
	private Activity activity = null;
	/**
	 * Dismissed on click, before the free coins dialog opens.
	 */
	private Dialog currentDialog = null;
	private String origin = null;
	private OnCoinsChangedListener onCoinsChangedListener = null;
	
	//------------------------------------------------------------------------------------//	
	// 									  	CONSTRUCTOR									  //
	//------------------------------------------------------------------------------------//
	
	/**
	 * Create a new listener.
	 * @param activity : the current activity of the application
	 * @param currentDialog : the Dialog that will be dismissed when clicked
	 * @param origin : the origin of the Dialog
	 */
	public OnEarnCoinsForFreeClickListener(Activity activity, Dialog currentDialog, String origin, OnCoinsChangedListener onCoinsChangedListener) {
		this.activity = activity;
		this.currentDialog = currentDialog;
		this.origin = origin;
		this.onCoinsChangedListener = onCoinsChangedListener;
	}
	
	//------------------------------------------------------------------------------------//	
	// 										MAIN METHODS								  //
	//------------------------------------------------------------------------------------//

	/**
	 * Dismiss the current Dialog and open the special Dialog that allows user to get some coins 
	 * for free.
	 */
	@Override
	public void onClick(View v) {
		// Tracking runs first, so the event is logged even if showing the new dialog fails.
		ParseWrapper.trackEvent(StatConstants.EVENT_OPEN_FREE_COINS_DIALOG, StatConstants.ORIGIN, origin);
		currentDialog.dismiss();
		
		FreeCoinsDialog freeCoinsDialog = new FreeCoinsDialog(activity, onCoinsChangedListener);
		// Any exception from show() is caught and discarded. The original dialog is already
		// dismissed by then.
		try {
			freeCoinsDialog.show();
		} catch (Exception e) {
			
		}
	}
}
