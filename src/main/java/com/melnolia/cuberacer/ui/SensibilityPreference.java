/*
 * Shows a seek bar in the preference's dialog, starting at the stored value or the game default,
 * and stores the bar's position when the dialog is confirmed.
 */
package com.melnolia.cuberacer.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.melnolia.cuberacer.game.GameConstants;

/**
 * Sensor sensibility from 0 to 100, stored as an int that Scene reads with getInt.
 */
public class SensibilityPreference extends DialogPreference {

	private SeekBar seekBar = null;

	public SensibilityPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		seekBar.setProgress(getPersistedInt(GameConstants.SENSOR_SENSIBILITY_DEFAULT_VALUE));
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// A cancelled dialog stores nothing, so the last confirmed value stays, kept within 0
			// to 100 by the bar's maximum.
			persistInt(seekBar.getProgress());
		}
	}
}
