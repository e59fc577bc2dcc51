package com.melnolia.cuberacer.ui.dialog;

/**
 * Listener for AlertDialog action buttons.
 *
 */
public interface OnAlertDialogAction {
	
	/**
	 * Action to do if the positive button (commonly "Yes") is clicked.
	 */
	public void onPositiveAction(Object obj);
	
	/**
	 * Action to do if the neutral button (commonly "Cancel") is clicked.
	 */
	public void onNeutralAction(Object obj);
	
	/**
	 * Action to do if the negative button (commonly "No") is clicked.
	 */
	public void onNegativeAction(Object obj);
}
