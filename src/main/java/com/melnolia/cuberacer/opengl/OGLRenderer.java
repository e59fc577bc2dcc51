/*
 * Drives each frame on the GL thread. A frame is drawn at most once per REFRESH_TIME milliseconds;
 * it pushes the scene score to a TextView through the UI thread, clears the buffers and asks the
 * shared Scene to render with the current and elapsed time. onSurfaceCreated sets depth testing,
 * alpha blending and a view matrix. onSurfaceChanged builds the projection from the surface size,
 * then initialises the scene and starts a new game. setActivity supplies the score TextView and
 * updater, and passing null stops score updates.
 */
package com.melnolia.cuberacer.opengl;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.game.Level;
import com.melnolia.cuberacer.game.Scene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OGLRenderer implements GLSurfaceView.Renderer {

	private static final long REFRESH_TIME = 10; // 100 fps

	private Context context = null;

	private Activity activity = null;
	private TextView scoreView = null;
	private UpdateScoreAction scoreUpdater = null;

	private float[] viewMatrix = null;
	private float[] projectionMatrix = null;

	private Scene mainScene = null;

	/**
	 * Wall-clock times in milliseconds; lastTime starts at 0, so the first call always draws.
	 */
	private long currentTime = 0;
	private long lastTime = 0;
	private long elapsedTime = 0;

	public OGLRenderer(Context context, Scene mainScene) {
		this.context = context;
		this.mainScene = mainScene;
		viewMatrix = new float[16];
		projectionMatrix = new float[16];
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		currentTime = System.currentTimeMillis();
		elapsedTime = currentTime - lastTime;
		// Example: 4 ms after the last drawn frame, nothing is drawn and the thread sleeps 6 ms.
		// lastTime is kept, so the next call still measures from that same drawn frame.
		if (elapsedTime >= REFRESH_TIME) {
			updateScore();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GLES20.glClearColor(1, 1, 1, 1);
			mainScene.render(currentTime, elapsedTime);
			lastTime = currentTime;
		} else {
			try {
				Thread.sleep(REFRESH_TIME - elapsedTime);
			} catch (InterruptedException ie) {
				//Ignore
			}
		}
	}

	private void updateScore() {
		// onDrawFrame runs on the GL thread, but TextView changes must run on the UI thread. Both
		// fields are read once, as the UI thread may clear them meanwhile.
		Activity parent = activity;
		UpdateScoreAction updater = scoreUpdater;
		if (updater != null && parent != null) {
			parent.runOnUiThread(updater);
		}
	}

	/**
	 * Runs on the UI thread and reads scoreView when it runs, so a view cleared by
	 * setActivity(null) in the meantime is skipped.
	 */
	private class UpdateScoreAction implements Runnable {
		@Override
		public void run() {
			if (scoreView != null) {
				scoreView.setText("" + mainScene.getScore());
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//OpenGL state
		GLES20.glEnable(GLES20.GL_DEPTH_TEST); //Z-Test
		GLES20.glEnable(GLES20.GL_BLEND); //Blending
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); //Blend function, when Z-Test is passed

		//View matrix
		Matrix.setLookAtM(viewMatrix, 0, 0, 0, 0, 0, 0, -100, 0, 1, 0);

		//Scene
		mainScene.setViewMatrix(viewMatrix);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height); //Set the OpenGL viewport to the same size as the surface

		// Height spans 2 units (bottom -1, top 1) and width is scaled to match. A 1080x1920
		// surface gives a ratio of 0.5625, so x spans -0.5625 to 0.5625 at the near plane.
		float ratio = (float) width / height;
		float left = -ratio;
		float right = ratio;

		//Set projection matrix
		Matrix.frustumM(projectionMatrix, 0, left, right, -1, 1, 1, 1000);

		//Send to the scene
		mainScene.setProjectionMatrix(projectionMatrix);
		// Scene setup relies on the matrices and size set just above, so these calls come after
		// them.
		mainScene.setScreenSize(width, height);
		mainScene.initScene(context);
		mainScene.startNewGame();
	}

	public boolean onTouchEvent(MotionEvent e) {
		return mainScene.onTouchEvent(e);
	}

	public void setActivity(Activity parent) {
		activity = parent;
		if (activity != null) {
			scoreUpdater = new UpdateScoreAction();
			// The score text colour follows the scene's current level, when there is one.
			scoreView = (TextView) parent.findViewById(R.id.score);
			if (scoreView != null && mainScene != null) {
				Level level = mainScene.getLevel();
				if (level != null) {
					scoreView.setTextColor(level.getTextColor());
				}
			}
		} else {
			scoreView = null;
			scoreUpdater = null;
		}
	}
}
