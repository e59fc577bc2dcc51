/*
 * Shows the settings screen from the activity_preferences XML resource. Back returns to
 * HomeActivity.
 */
package com.melnolia.cuberacer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.utils.AndroidUtils;

public class PreferencesActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.activity_preferences);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	
        	// As in GameActivity, Back finishes this screen and reopens HomeActivity with
        	// CLEAR_TOP, so the existing menu instance is reused.
        	Intent i = new Intent(this, HomeActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
        	AndroidUtils.startActivity(this, i);
        }
        return super.onKeyDown(keyCode, event);
    }
}
