/*
 * Stand-in for the device: starts the app as a launcher would, under Robolectric, with the GL
 * thread stand-in (ShadowGLSurfaceView) driving the 3D background. It prints the texts visible on
 * the screen and writes a PNG screenshot to target/screenshot.png. Run it with the README's start
 * command; it is not a test. Options, as -D system properties:
 * - harness.servers=true starts the local score and Twitter servers and points the app at them;
 * - harness.playServices=true installs Google Play services (shows the Tapjoy parts);
 * - harness.taps=id,id,... taps the views with these ids in turn (android:button1 for a framework
 *   id) on the top window, following the screens the taps open.
 */
package com.melnolia.cuberacer.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnolia.cuberacer.server.ScoreServer;
import com.melnolia.cuberacer.server.TwitterServer;
import com.melnolia.cuberacer.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class AppHarness {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("harness.servers")) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + new ScoreServer(0).getPort());
			System.getProperties().putAll(new TwitterServer(0).twitter4jProperties());
		}
		if (Boolean.getBoolean("harness.playServices")) {
			PackageInfo playServices = new PackageInfo();
			playServices.packageName = "com.google.android.gms";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		}
		Activity activity = Robolectric.setupActivity(HomeActivity.class);
		settle();

		for (String tap : System.getProperty("harness.taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			String[] name = tap.contains(":") ? tap.split(":") : new String[] {activity.getPackageName(), tap};
			int id = activity.getResources().getIdentifier(name[1], "id", name[0]);
			View view = id == 0 ? null : topWindow(activity).findViewById(id);
			System.out.println("Tap " + tap + (view == null ? ": not on the screen" : ""));
			if (view != null) {
				view.performClick();
			}
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class), started).setup().get();
			} else if (started != null) {
				System.out.println("Started " + started);
			}
			settle();
		}

		View screen = topWindow(activity);
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(screen);

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	/**
	 * Two seconds of frames and of the answers the stand-ins post, with real time for the work
	 * done on background threads.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static View topWindow(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
