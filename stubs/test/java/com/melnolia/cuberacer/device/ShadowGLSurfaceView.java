/*
 * Stand-in for the device's GL thread, for Robolectric runs, where GLSurfaceView never calls its
 * Renderer. This shadow drives the Renderer as the GL thread would: onSurfaceCreated and
 * onSurfaceChanged with the view's size once the view is laid out, then onDrawFrame over and over
 * while the view's activity is resumed. Frames run on the main looper, every FRAME_MILLIS of the
 * looper's clock. GLES20 stays Robolectric's (calls do nothing, ids come back).
 */
package com.melnolia.cuberacer.device;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {

	private static final long FRAME_MILLIS = 10;

	@RealObject
	private GLSurfaceView realView;

	private GLSurfaceView.Renderer renderer = null;
	private boolean surfaceCreated = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (isResumed() && realView.getWidth() > 0) {
				if (!surfaceCreated) {
					surfaceCreated = true;
					renderer.onSurfaceCreated(null, null);
					renderer.onSurfaceChanged(null, realView.getWidth(), realView.getHeight());
				}
				renderer.onDrawFrame(null);
			}
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	/**
	 * Keeps the renderer instead of starting a GL thread.
	 */
	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		realView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View view) {
				handler.post(frame);
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				handler.removeCallbacks(frame);
				surfaceCreated = false;
			}
		});
	}

	private boolean isResumed() {
		return !(realView.getContext() instanceof Activity) || ActivityLifecycleMonitorRegistry.getInstance()
				.getLifecycleStageOf((Activity) realView.getContext()) == Stage.RESUMED;
	}
}
