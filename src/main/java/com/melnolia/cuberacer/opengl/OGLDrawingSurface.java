/*
 * Hosts the OpenGL ES 2.0 view of the game. It builds one Scene and one OGLRenderer that share it,
 * registers the renderer, and picks the input mode from the saved "playingWay" preference. Touch
 * events reach the renderer, and through it the scene, only in touch mode. setActivity passes the
 * hosting activity to both.
 */
package com.melnolia.cuberacer.opengl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melnolia.cuberacer.game.Scene;

public class OGLDrawingSurface extends GLSurfaceView {

	/**
	 * Requested EGL client version; setEGLContextClientVersion has to run before setRenderer, as
	 * initSurface does.
	 */
	private static final int OPENGL_ES_VERSION = 2;

	private OGLRenderer renderer = null;
	private Scene mainScene = null;

	/**
	 * 0b01: Handle touch event.
	 * 0b10: Handle sensor event.
	 */
	private int gameType = 0;

	public OGLDrawingSurface(Context context) {
		super(context);
		initSurface(context);
	}

	public OGLDrawingSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface(context);
	}

	public void initSurface(Context context) {
		mainScene = new Scene(context);
		renderer = new OGLRenderer(context, mainScene);
		this.setEGLContextClientVersion(OPENGL_ES_VERSION);
		this.setRenderer(renderer);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference counts as sensor mode, so a fresh install plays with the sensor.
		String playingWay = prefs.getString("playingWay", "preferencesPlayingWaySensor");
		if (playingWay.equals("preferencesPlayingWaySensor")) {
			gameType = 0b10;
		} else {
			gameType = 0b01;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// In sensor mode gameType is 0b10, and 0b10 & 0b01 is 0, so the event is reported as not
		// handled.
		if ((gameType & 0b01) != 0) {
			return renderer.onTouchEvent(e);
		}		
		return false;
	}

	public void setActivity(Activity parent) {
		renderer.setActivity(parent);
		mainScene.setActivity(parent);
	}

	public Scene getScene() {
		return mainScene;
	}
}
