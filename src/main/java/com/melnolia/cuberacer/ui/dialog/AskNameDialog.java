/*
 * Alert dialog that asks for a nickname before a score is submitted. The text field is prefilled
 * with the name saved under "userName" in the default shared preferences, if there is one. OK
 * trims the text and, if anything is left, passes it to the listener's onPositiveAction; an empty
 * entry shows a toast instead. Both buttons close the dialog.
 */
package com.melnolia.cuberacer.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.melnolia.cuberacer.R;

/**
 * A dialog which ask the user to give a name
 * 
 *
 */

public class AskNameDialog extends AlertDialog {
	
	private Context context = null;
	private OnAlertDialogAction listener = null;
	private EditText input = null;

	protected AskNameDialog(Context context, OnAlertDialogAction listener) {
		super(context);
		
		this.context = context;
		this.listener = listener;	

		setTitle(context.getString(R.string.submit_score));
		setMessage(context.getString(R.string.submit_score_nickname));
		setIcon(R.drawable.highscore_icon);

		// Allow user to choose a name
		input = new EditText(context);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String userName = prefs.getString("userName", "");

		if (userName != null && !userName.isEmpty()) {
			input.setText(userName);
		}

		setView(input);

		// Buttons behaviour
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new OnPositiveButton());
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new OnNegativeButton());
	}
	
	/**
	 * Sets both buttons again with fresh listeners; GameOverDialog calls it right after show().
	 */
	public void changeButtonBehaviour() {
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new OnPositiveButton());
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new OnNegativeButton());
	}
	
	private class OnNegativeButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			dismiss();
		}
		
	}
	
	private class OnPositiveButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			Editable editable = input.getText();
			String data = editable.toString();
			
			if (data == null) {
				data = "";
			}
			
			// Trimming makes a name of only spaces count as empty: "  " becomes "" and gets the
			// toast.
			data = data.trim();
			
			if (!data.isEmpty()) {
				listener.onPositiveAction(data);
			} else {
				Toast toast = Toast.makeText(context, context.getString(R.string.enter_name), Toast.LENGTH_LONG);
				toast.show();
			}

			// Runs on both paths, so an empty entry closes the dialog after the toast instead of
			// letting the user try again.
			dismiss();	
		}
		
	}

}
