/*
 * Runs a level on the OpenGL surface. The level number comes from the "gameToLoad" intent extra,
 * with 0 as the default, and the level after it is set as the next level. The "playingWay"
 * preference picks sensor or touch control. In sensor mode, the accelerometer is registered only
 * while the activity is resumed, and its readings go to the scene. Back returns to HomeActivity,
 * and results from requests 0 to 2 end the activity.
 */
package com.melnolia.cuberacer.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.GameConstants;
import com.melnolia.cuberacer.game.Level;
import com.melnolia.cuberacer.game.LevelManager;
import com.melnolia.cuberacer.game.Scene;
import com.melnolia.cuberacer.opengl.OGLDrawingSurface;
import com.melnolia.cuberacer.parse.ParseWrapper;
import com.melnolia.cuberacer.parse.StatConstants;
import com.melnolia.cuberacer.utils.AndroidUtils;

public class GameActivity extends Activity implements SensorEventListener {
	
	private SensorManager sensorManager = null;
	private Sensor accelerometer = null;
	
	private Scene mainScene = null;
	
	/**
	 * Holds the GameConstants control type chosen in onCreate. The lifecycle methods test its
	 * sensor bit with a bitwise AND.
	 */
	private int gameType = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        
        OGLDrawingSurface drawingSurface = (OGLDrawingSurface) findViewById(R.id.openglSurface);
        LevelManager levelManager = LevelManager.getInstance();
        int levelToLoad = getIntent().getIntExtra("gameToLoad", 0);
        Level currentLevel = levelManager.getLevel(levelToLoad);
        
        mainScene = drawingSurface.getScene();
        mainScene.setLevel(currentLevel);
        // The next level is looked up by the id that the current level stores.
        mainScene.setNextLevel(levelManager.getLevel(currentLevel.getNextLevelId()));
        mainScene.setInGame(true);
        drawingSurface.setActivity(this);
        
        // A missing preference counts as the sensor value, so sensor control is the default.
        boolean sensorInterface = PreferenceManager.getDefaultSharedPreferences(this).getString("playingWay", "preferencesPlayingWaySensor").equals("preferencesPlayingWaySensor");
        
        gameType = sensorInterface ? GameConstants.GAME_TYPE_SENSOR : GameConstants.GAME_TYPE_TOUCH;        
        mainScene.setGameType(gameType);
        // The sensor manager and accelerometer are fetched only in sensor mode. onResume and
        // onPause repeat the same bit test, so they never touch these null fields in touch mode.
        if ((gameType & GameConstants.GAME_TYPE_SENSOR) != 0) {
        	sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if ((gameType & GameConstants.GAME_TYPE_SENSOR) != 0) {
        	sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        // The screen stays on only while the game is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public void onPause() {
        super.onPause();    
        if ((gameType & GameConstants.GAME_TYPE_SENSOR) != 0) {
        	// Unregistering on pause stops accelerometer events from reaching the scene while the
        	// activity is not visible.
        	sensorManager.unregisterListener(this, accelerometer);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	
        	// CLEAR_TOP brings back an existing HomeActivity and finishes anything stacked above
        	// it, instead of creating another copy.
        	Intent i = new Intent(this, HomeActivity.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
        	AndroidUtils.startActivity(this, i);
        }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			mainScene.onSensorEvent(event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 0 to 2 are also used as indexes into StatConstants.SOCIAL_NETWORKS, so the
		// tracked network follows the code.
		if (requestCode == 0 || requestCode == 1 || requestCode == 2) {
			
			if (resultCode == Activity.RESULT_FIRST_USER) {
				ParseWrapper.trackEvent(StatConstants.EVENT_SHARE_SOCIAL_NETWORKS, StatConstants.TYPE, StatConstants.SOCIAL_NETWORKS[requestCode]);
			}
	        
			// The thank-you toast is shown only for codes 0 and 2. For example, code 1 with
			// RESULT_FIRST_USER is tracked but shows no toast. In every case with these codes the
			// activity then finishes.
			if ((requestCode == 0 || requestCode == 2) && resultCode == Activity.RESULT_FIRST_USER) {
				Toast toast = Toast.makeText(this, R.string.share_thanks, Toast.LENGTH_LONG);
				// Any exception from showing the toast is swallowed, so finish() still runs.
				try {
					toast.show();
				} catch (Exception e) {
					
				}
			}
			
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
