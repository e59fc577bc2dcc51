package com.melnolia.cuberacer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.melnolia.cuberacer.engine.objects.Cube;
import com.melnolia.cuberacer.engine.objects.DrawableObject;
import com.melnolia.cuberacer.opengl.OGLShader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CubeApparitionTest {

	private final CubeApparition apparition = new CubeApparition();
	private final List<Cube> scene = new ArrayList<Cube>();
	// The ship stays at x = 0
	private final DrawableObject ship = new DrawableObject();

	/** Returns how many cubes this call put in the scene. */
	private int appear(long timeGameStarted) {
		int before = scene.size();
		apparition.appear(new Random(), scene, LevelManager.getInstance().getLevel(0), ship, 0.05f, timeGameStarted);
		return scene.size() - before;
	}

	private void leave(int cubes) {
		for (int i = 0; i < cubes; i++) {
			apparition.disepear(scene.remove(0));
		}
	}

	@Test
	public void pooledCubesComeBackAndCountedTunnelCubesEndTheTunnel() throws Exception {
		float[] projection = new float[16];
		apparition.init(new OGLShader(), projection, new float[16]);
		apparition.setMaxCubes(100);
		// The app's clock: System.currentTimeMillis() there is the looper's uptime
		long started = SystemClock.uptimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		// The first 10 s one cube per interval, then the scene is topped up from the pool of 40
		assertEquals(1, appear(started));
		assertEquals(0, appear(started));
		assertEquals(39, appear(started - 10000));
		leave(40);
		assertEquals(40, appear(started - 10000));
		leave(39);

		// 30 s on, a tunnel of new cubes: 22 rows closing in on the ship, then a 20-row section,
		// drawn with the same matrices as the pooled cubes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(84, appear(started));
		Field projectionMatrix = DrawableObject.class.getDeclaredField("projectionMatrix");
		projectionMatrix.setAccessible(true);
		for (Cube cube : scene) {
			assertSame(projection, projectionMatrix.get(cube));
		}
		// The pooled cube left in the scene goes back to the pool and leaves the tunnel counted
		leave(84);
		assertEquals(0, appear(started));
		// The last tunnel cube ends the tunnel; only the 40 pooled cubes fill the scene again
		leave(1);
		assertEquals(40, appear(started));
	}

	@Test
	public void aTunnelClosesInOnTheShipWhereverItIsAndANewGameEndsIt() {
		apparition.init(new OGLShader(), new float[16], new float[16]);
		apparition.setMaxCubes(100);
		long started = SystemClock.uptimeMillis() - 10000;
		ship.setPosition(-30f, -1f, -2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(84, appear(started));

		// The tunnel cubes are dropped, and only the pool of 40 fills the new game's scene
		apparition.onNewGame(scene);
		assertEquals(40, appear(started));
	}
}
