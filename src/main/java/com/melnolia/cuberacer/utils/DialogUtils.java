/*
 * Builds and shows alert dialogs and a progress dialog. buildDialogBase sets the title and
 * message. The displayInfoDialog overloads fill in defaults, the OK string and a listener that
 * does nothing, then pass down to a fuller overload that adds the buttons. Every dialog is shown
 * inside a try that catches any exception from show(), so callers get the dialog object back even
 * when it never appeared.
 */
package com.melnolia.cuberacer.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melnolia.cuberacer.R;

public class DialogUtils {
	/**
	 * A button needs a listener here; AlertDialog buttons close the dialog on click, so this one
	 * does nothing more.
	 */
	private static class DummyClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// do nothing
		}
	}
	
	public static AlertDialog.Builder buildDialogBase(Context c, int titleStringResId, int messageStringResId) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
		dialogBuilder.setTitle(titleStringResId);
		dialogBuilder.setMessage(messageStringResId);
		return dialogBuilder;
	}

	/**
	 * Same as the resource-id version, but with text already resolved.
	 */
	public static AlertDialog.Builder buildDialogBase(Context c, String title, String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		return dialogBuilder;
	}

	/**
	 * The dialog is created before showing so that it can be returned even when show() throws.
	 */
	public static AlertDialog showDialog(AlertDialog.Builder dialogBuilder) {
		AlertDialog dialog = dialogBuilder.create();
		try {
			dialog.show();
		} catch (Exception e) {
			// Do nothing, just swallow the exception and return
		}
		return dialog;
	}
	
	/**
	 * Returns the same instance it was given, shown or not.
	 */
	public static Dialog showDialog(Dialog dialog) {
		try {
			dialog.show();
		} catch (Exception e) {
			// Do nothing, just swallow the exception and return
		}
		return dialog;
	}
	
	public static AlertDialog displayInfoDialog(Context c, 
	int titleStringResId, int messageStringResId) {
		// Uses R.string.ok as the button text and a no-op listener, so the button only closes the
		// dialog.
		return displayInfoDialog(c, titleStringResId, messageStringResId, R.string.ok, new DialogUtils.DummyClickListener());
	}

	public static AlertDialog displayInfoDialog(Context c, 
	int titleStringResId, int messageStringResId, DialogInterface.OnClickListener positiveButtonListener) {
		return displayInfoDialog(c, titleStringResId, messageStringResId, R.string.ok, positiveButtonListener);
	}
	
	public static AlertDialog displayInfoDialog(Context c,
	int titleStringResId, int messageStringResId,
	int positiveButtonTextResId, DialogInterface.OnClickListener positiveButtonListener) {
		AlertDialog.Builder dialogBuilder = 
			buildDialogBase(c, titleStringResId, messageStringResId);
		dialogBuilder.setPositiveButton(positiveButtonTextResId, positiveButtonListener);
		return showDialog(dialogBuilder);
	}

	public static AlertDialog displayInfoDialog(Context c,
	String title, String message) {
		// The OK text is resolved through the context here because this path takes strings, not
		// resource ids.
		return displayInfoDialog(c, title, message, c.getString(R.string.ok), new DialogUtils.DummyClickListener());
	}

	public static AlertDialog displayInfoDialog(Context c, 
	String title, String message, 
	String okText, DialogInterface.OnClickListener positiveButtonListener) {
		AlertDialog.Builder dialogBuilder = 
			buildDialogBase(c, title, message);
		dialogBuilder.setPositiveButton(okText, positiveButtonListener);
		return showDialog(dialogBuilder);
	}
	
	/**
	 * Adds both a positive and a negative button, each with its own label and listener.
	 */
	public static AlertDialog displayInfoDialog(Context c, int titleStingResId, int messageStringResId,
	int okResId, int cancelResId,
	DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
		AlertDialog.Builder dialogBuilder = 
			buildDialogBase(c, titleStingResId, messageStringResId);
		dialogBuilder.setPositiveButton(okResId, okClickListener);
		dialogBuilder.setNegativeButton(cancelResId, cancelClickListener);
		return showDialog(dialogBuilder);
	}	
	
	public static AlertDialog displayErrorDialog(Context c, 
	int titleStringResId, int messageStringResId) {
		AlertDialog.Builder dialogBuilder = 
			buildDialogBase(c, titleStringResId, messageStringResId);
		// Error dialogs carry only a cancel button, whose listener does nothing, so a click simply
		// closes them.
		dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// close dialog and do nothing
			}
		});
		return showDialog(dialogBuilder);
	}

	
	public static ProgressDialog displayProgressDialog(Context c, int messageStringResId) {
		ProgressDialog dialog = new ProgressDialog(c);
		// The message id is resolved to text before the dialog is shown; no title is set.
		dialog.setMessage(c.getString(messageStringResId));
		try {
			dialog.show();
		} catch (Exception e) {
			// Do nothing, just swallow the exception and return
		}
		return dialog;
	}

}
