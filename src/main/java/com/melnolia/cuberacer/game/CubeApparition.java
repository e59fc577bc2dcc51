package com.melnolia.cuberacer.game;

import com.melnolia.cuberacer.engine.objects.Cube;
import com.melnolia.cuberacer.engine.objects.DrawableObject;
import com.melnolia.cuberacer.opengl.OGLShader;
import com.melnolia.cuberacer.utils.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Feeds cubes into the scene in three phases: a slow trickle, a fill up to maxCubes, then a
 * tunnel. Normal cubes come from the pool; tunnel cubes are created fresh and never pooled.
 */
public class CubeApparition {

	// Pool
	private List<Cube> cubesPool = null;
	// Every cube made for the pool, whether in the pool or in the scene
	private List<Cube> pooledCubes = null;
	// Timer
	private long lastApparition = 0;
	// Max cubes number on screen
	private int maxCubes = GameConstants.CUBES_MAX_NB_IN_GAME;
	// Tunnel mode
	private static final int TUNNEL_SIZE = 5;
	/**
	 * Tunnel cubes still in the scene; disepear counts each one down, and pooled cubes go back to
	 * the pool.
	 */
	private int tunnelCubesNb = 0;
	private boolean tunnelMode = false;
	private float tunnelLeftX = 0;
	private float tunnelRightX = 0;
	private float tunnelPosZ = 0;
	private Cube lastCubeLeft = null;
	private Cube lastCubeRight = null;
	private int nbSuccessiveSection = 0;	// Number of successive sections of the tunnel
	private int currentSection = 0;			// Number of sections currently drawn
	// For OpenGl
	private OGLShader shader;
	float[] projectionMatrix;
	float[] viewMatrix;
	
	public CubeApparition() {
		cubesPool = new ArrayList<Cube>(GameConstants.CUBES_MAX_NB_IN_GAME);
		pooledCubes = new ArrayList<Cube>(GameConstants.CUBES_MAX_NB_IN_GAME);
	}
	
	/**
	 * Create some cubes and they are stored in the pool
	 */
	public void init(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		// Each call adds CUBES_MAX_NB_IN_GAME more cubes to the pool and restarts the apparition
		// timer.
		lastApparition = System.currentTimeMillis();
		this.shader = shader;
		this.projectionMatrix = projectionMatrix;
		this.viewMatrix = viewMatrix;
		
		// Generate the pool
		for (int it = 0; it < GameConstants.CUBES_MAX_NB_IN_GAME; it++) {
			Cube cube = new Cube(this.shader, this.projectionMatrix, this.viewMatrix);
			cubesPool.add(cube);
			pooledCubes.add(cube);
		}
	}

	/**
	 * Get a cube from the pool and set its new parameters, put it in the scene
	 * The delay between two apparitions must be respected
	 */
	public void appear(Random random, List<Cube> sceneCubes, Level level, DrawableObject ship, float speed, long timeGameStarted) {
		// Are cubes available ?
		if (!cubesPool.isEmpty()) {
			// Reached only with a non-empty pool, so tunnel sections also wait for a free pooled
			// cube.
			long currentTime = System.currentTimeMillis();
			List<Entry<float[], float[]>> colors = level.getCubesColors();
			float cubePosZ = -20;
			
			// The 10 first seconds, cubes appear slowly 
			if ((currentTime - timeGameStarted) < 10000) {
				// Is it the time to appear ?
				if ((currentTime - lastApparition) > GameConstants.CUBES_APPARITION_INTERVAL) {
					// Remove a cube for to display
					Cube cube = cubesPool.remove(0);
					if (cube != null) {
						// Choose a random color between the level cubes colors
						Entry<float[], float[]> colorItem = colors.get(random.nextInt(colors.size()));
						// Choose a random x position for the cube
						float cubePosX = ship.getPosX() + random.nextInt(40) - 20;
						// nextInt(40) returns 0..39, so x lies in shipX - 20 .. shipX + 19, at z =
						// -20, moving towards +z.
						setCubeParameter(cube, cubePosX, cubePosZ, colorItem, speed);
						// Add the cube in the scene
						sceneCubes.add(cube);
						// The fill phase is timed from here, not from game start: a last trickle
						// cube at 10 s starts the tunnel at about 40 s.
						lastApparition = currentTime;
					}
				}
			}
			// Then, the density of cube increase
			else if ((currentTime - lastApparition) < 30000){
				// Calculate the difference between the actual number of cubes on the scene
				// and the maximum allowed
				int nbCubeMissing = maxCubes - sceneCubes.size();
				// Tops the scene up to maxCubes in one call, tunnel cubes included in the count;
				// stops early when the pool runs dry and adds none when the scene is already full.
				for (int it = 0; it < nbCubeMissing && !cubesPool.isEmpty(); it++) {
					// Remove a cube for to display
					Cube cube = cubesPool.remove(0);
					if (cube != null) {
						// Choose a random color between the level cubes colors
						Entry<float[], float[]> colorItem = colors.get(random.nextInt(colors.size()));
						// Choose a random x position for the cube
						float cubePosX = ship.getPosX() + random.nextInt(40) - 20;
						setCubeParameter(cube, cubePosX, cubePosZ, colorItem, speed);
						// Add the cube in the scene
						sceneCubes.add(cube);
					}
				}
			}
			// Then, a tunnel must be build
			else {
				// First section of the tunnel
				if (!tunnelMode) {
					// Set before the first section; it stays set until disepear counts down the
					// last tunnel cube.
					tunnelMode = true;
					tunnelFirstSection(random, sceneCubes, colors, ship, speed);
				}
				else {
					if (tunnelMode) {
						tunnelNextSection(random, sceneCubes, colors, ship, speed);
					}
				}
			}
		}
	}
	
	/**
	 * Resets every field a pooled cube may carry: y fixed at -1, forward direction scaled by
	 * speed, mark cleared. The color entry's key fills the cube and its value colors the edges;
	 * each needs at least 3 components.
	 */
	public void setCubeParameter(Cube cube, float posX, float posZ, Entry<float[], float[]> colorItem, float speed) {
		cube.setPosition(posX , -1.0f, posZ);
		float[] color = colorItem.getKey();
		cube.setColor(color[0], color[1], color[2]);
		float[] linesColor = colorItem.getValue();
		cube.setLinesColor(linesColor[0], linesColor[1], linesColor[2]);
        cube.setDirection(0.0f, 0.0f, 0.1f);
        cube.setSpeed(speed);
        cube.setMark(false);
	}

	/**
	 * Add a cube in the pool
	 * This cube must be already removed from the scene
	 * The appearance of a new cube is possible
	 */
	public void disepear(Cube cube) {
		// Tunnel cubes are not thrown in the pool
		if (tunnelCubesNb > 0 && !pooledCubes.contains(cube)) {
			tunnelCubesNb--;
			// Last tunnel cube gone: the tunnel is over
			if (tunnelCubesNb == 0) {
				tunnelMode = false;
				// Restarting the timer gives another 30 s of filling before the next tunnel.
				lastApparition = System.currentTimeMillis();
			}
		}
		else {
			cubesPool.add(cube);
		}
	}
	
	/**
	 * Called when a new game starts
	 * All the scene's pooled cubes must be in the pool
	 */
	public void onNewGame(List<Cube> sceneCubes) {
		// Tunnel cubes still in the scene are counted down as if they left it, which ends the
		// tunnel; only pooled cubes go into the pool.
		while(!sceneCubes.isEmpty()) {
			Cube cube = sceneCubes.remove(0);
			disepear(cube);
		}
	}

	/**
	 * Set the max cube number
	 */
	public void setMaxCubes(int cubesMaxNb) {
		maxCubes = cubesMaxNb;
	}
	
	////////////////////////////////////////
	//
	// Tunnel methods
	//
	////////////////////////////////////////

	public void tunnelFirstSection(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, DrawableObject ship, float speed) {
		// Default position of tunnel : 
		Float shipX = ship.getPosX();
		// Walls start 28.5 either side of the ship and close in by 1.1 per row while they are
		// more than 10 apart: 22 rows, 44 cubes, last rows 5.4 either side of the ship, next
		// section starting 4.3 either side.
		tunnelLeftX = shipX - 28.5f;	// Create a starting point just beside the ship
		tunnelRightX = shipX + 28.5f;
		tunnelPosZ = -20.0f;
		
		tunnelHozirontal(random, sceneCubes, colors, speed);
		
		// Number of sections following this one
		nbSuccessiveSection = random.nextInt(TUNNEL_SIZE) + 1;
		// nbSuccessiveSection is 1..TUNNEL_SIZE follow-on sections; this first one only picks
		// left, straight or right.
		currentSection = 0;
		
		int rand = random.nextInt(3);
		if (rand == 0) {
			tunnelLeft(random, sceneCubes, colors, speed);
		}
		else if (rand == 1) {
			tunnelStraight(random, sceneCubes, colors, speed);
		}
		else if (rand == 2) {
			tunnelRight(random, sceneCubes, colors, speed);
		}
	}
	
	public void tunnelNextSection(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, DrawableObject ship, float speed) {
		// A section is appended once the previous one's last left cube has moved forward past z =
		// -21; it starts at z = -22 from the last cubes' x so the walls join. lastCubeRight is
		// always set together with lastCubeLeft.
		if (lastCubeLeft != null && lastCubeLeft.getPosZ() > -21.0f && currentSection < nbSuccessiveSection) {
			// Still the same tunnel direction
			currentSection++;
			// Always the same depth
			tunnelPosZ = -22.0f;
			tunnelLeftX = lastCubeLeft.getPosX();
			tunnelRightX = lastCubeRight.getPosX();
			
			int rand = random.nextInt(4);
			if (rand == 0) {
				tunnelLeft(random, sceneCubes, colors, speed);
			}
			else if (rand == 1) {
				tunnelStraight(random, sceneCubes, colors, speed);
			}
			else if (rand == 2) {
				tunnelRight(random, sceneCubes, colors, speed);
			}
			else {
				tunnelShortWave(random, sceneCubes, colors, speed);
			}
		}
	}
	
	/**
	 * Draw an horizontal tunnel, useful to start a tunnel
	 */
	public void tunnelHozirontal(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, float speed) {
		while (tunnelRightX - tunnelLeftX > 10.0f) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX += 1.1;
			tunnelRightX -= 1.1;
		}
	}
	
	/**
	 * Send a left tunnel
	 */
	public void tunnelLeft(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, float speed) {
		// 20 rows, 40 cubes, each row 1.1 further left and 1.1 deeper: a 45 degree diagonal.
		for (int it = 0; it < TUNNEL_SIZE * 4; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX -= 1.1;
			tunnelRightX -= 1.1;
			tunnelPosZ -= 1.1;
		}
	}
	
	/**
	 * Send a right tunnel
	 */
	public void tunnelRight(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, float speed) {
		for (int it = 0; it < TUNNEL_SIZE * 4; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX += 1.1;
			tunnelRightX += 1.1;
			tunnelPosZ -= 1.1;
		}
	}
	
	/**
	 * Send a straight tunnel
	 */
	public void tunnelStraight(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, float speed) {
		for (int it = 0; it < TUNNEL_SIZE * 4; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelPosZ -= 1.1;
		}
	}
	
	/**
	 * Send a short wave tunnel (right then left, twice)
	 */
	public void tunnelShortWave(Random random, List<Cube> sceneCubes, List<Entry<float[], float[]>> colors, float speed) {
		// Four runs of 5 rows shifting +1.1, -1.1, +1.1, -1.1 per row: net x shift 0 over 20 rows,
		// the same length as the other sections.
		for (int it = 0; it < TUNNEL_SIZE; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX += 1.1;
			tunnelRightX += 1.1;
			tunnelPosZ -= 1.1;
		}
		for (int it = 0; it < TUNNEL_SIZE; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX -= 1.1;
			tunnelRightX -= 1.1;
			tunnelPosZ -= 1.1;
		}
		for (int it = 0; it < TUNNEL_SIZE; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX += 1.1;
			tunnelRightX += 1.1;
			tunnelPosZ -= 1.1;
		}
		for (int it = 0; it < TUNNEL_SIZE; it++) {
			lastCubeLeft = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeLeft, tunnelLeftX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeLeft);
			lastCubeRight = new Cube(shader, this.projectionMatrix, this.viewMatrix);
			setCubeParameter(lastCubeRight, tunnelRightX, tunnelPosZ, colors.get(random.nextInt(colors.size())), speed);
			sceneCubes.add(lastCubeRight);
			
			tunnelCubesNb += 2;
			
			tunnelLeftX -= 1.1;
			tunnelRightX -= 1.1;
			tunnelPosZ -= 1.1;
		}
	}
}
