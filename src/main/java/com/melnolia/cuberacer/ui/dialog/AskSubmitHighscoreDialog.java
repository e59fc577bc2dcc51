package com.melnolia.cuberacer.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melnolia.cuberacer.R;

/**
 * A dialog to ask user if he wants to submit his new best score online
 * 
 *
 */
public class AskSubmitHighscoreDialog extends AlertDialog {

	public AskSubmitHighscoreDialog(final Activity activity, final OnAlertDialogAction listener) {
		super(activity);
		
		setTitle(activity.getString(R.string.submit_score));
		setMessage(activity.getString(R.string.submit_score_message));
		setIcon(R.drawable.highscore_icon);
		
		// "Yes" calls the listener with null data, which asks for a name; "No" only closes.
		setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				listener.onPositiveAction(null);
				dismiss();
			}
		});
		
		setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dismiss();
			}
		});
	}
}
