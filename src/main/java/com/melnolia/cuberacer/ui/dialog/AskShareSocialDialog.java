/*
 * Alert dialog offering to share a score. Each button maps to a network and to one listener
 * callback: Facebook to onPositiveAction, Google+ to onNeutralAction and Twitter to
 * onNegativeAction. Every callback gets null data, and the dialog dismisses itself after calling
 * it.
 */
package com.melnolia.cuberacer.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.social.googleplus.GooglePlusUtils;

/**
 * A dialog to ask user if he wants to share his score
 * 
 *
 */
public class AskShareSocialDialog extends AlertDialog {

	public AskShareSocialDialog(final Context context, final OnAlertDialogAction listener) {
		super(context);
		
		setTitle(context.getString(R.string.share_score));
		setMessage(context.getString(R.string.share_score_message));
		setIcon(android.R.drawable.ic_menu_share);
		
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.share_facebook), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				listener.onPositiveAction(null);
				dismiss();
			}
		});
		
		// The Google+ button is added only when GooglePlusUtils reports it available; otherwise
		// the dialog has two buttons.
		if (GooglePlusUtils.isAvailable(context)) {
			setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.share_google), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					listener.onNeutralAction(null);
					dismiss();
				}
			});
		}
		
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.share_twitter), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				listener.onNegativeAction(null);
				dismiss();
			}
		});
	}
}
