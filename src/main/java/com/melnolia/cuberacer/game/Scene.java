/*
 * Runs one game scene: it owns the ship, shield, particle trail, skybox and the live list of cubes
 * that CubeApparition fills. Callers set the level, matrices and activity first, then call
 * initScene, which loads shaders and builds every drawable. startNewGame resets state, and render
 * is then called once per frame. Touch and sensor handlers only store a raw horizontal position in
 * posX. processEvent turns posX into a sideways shift (decX) and a tilt (angle), which render
 * applies to the ship, the particles and every cube.
 */
package com.melnolia.cuberacer.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;

import com.melnolia.cuberacer.R;
import com.melnolia.cuberacer.engine.objects.Cube;
import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.engine.objects.Skybox;
import com.melnolia.cuberacer.engine.objects.shield.Shield;
import com.melnolia.cuberacer.engine.objects.ship.BasicShip;
import com.melnolia.cuberacer.engine.objects.ship.PaperShip;
import com.melnolia.cuberacer.engine.objects.ship.RealShip;
import com.melnolia.cuberacer.engine.objects.ship.SpaceShip;
import com.melnolia.cuberacer.engine.objects.ship.StarShip;
import com.melnolia.cuberacer.engine.particles.ParticleSystem;
import com.melnolia.cuberacer.opengl.OGLShader;
import com.melnolia.cuberacer.opengl.OGLShaderFactory;
import com.melnolia.cuberacer.ui.dialog.GameOverDialog;
import com.melnolia.cuberacer.utils.Entry;

import java.util.ArrayList;
import java.util.Random;

public class Scene {
	private Activity activity = null;
	
	private Random random = null;
	private Level currentLevel = null;
	private Level nextLevel = null;
	/**
	 * Creates cubes into the cubes list and takes them back through disepear when they leave the
	 * view.
	 */
	private CubeApparition cubeApparition = null;
	private Skybox skybox = null;
	private ParticleSystem shipParticles = null;
	
	private Object3D ship = null;
	
	/**
	 * Its initial capacity is the in-game maximum, which the cube count is expected to stay
	 * within.
	 */
	private ArrayList<Cube> cubes = null;
		
	private float posX = 0f;
	private float angle = 0f;
	/**
	 * Sideways shift per frame, kept within [-0.1, 0.1] by processEvent and passed to every cube's
	 * move, so the world slides rather than the ship.
	 */
	private float decX = 0f;
	/**
	 * Grows by 0.005 every 20 score points during a game and is reset to the level's initial speed
	 * by startNewGame.
	 */
	private float speed = 0.05f;
	
	private boolean isTouched = false;
	
	private float[] projectionMatrix = null;
	private float[] viewMatrix = null;
	
	private boolean collisionDetected = false;
	private boolean displayShip = false;
	
	private long timeGameStarted = 0;
	private long timeGameEnded = 0;
	
	private long score = 0;
	
	private int gameType = 0;
	/**
	 * Half the screen width in pixels, set by setScreenSize; touch steering measures how far the
	 * finger is from this centre line.
	 */
	private int halfWidth;
	
	
	/**
	 * Divisor for the tilt reading; a smaller value means stronger steering for the same tilt.
	 */
	private int sensorSensibility = 50;
	
	private SharedPreferences preferences = null;
	private Shield shield = null;
	
	private int currentOrientation = Surface.ROTATION_90;
	/**
	 * Latch so the speed bump fires once per multiple of 20, even though the score stays on that
	 * value for several frames.
	 */
	private boolean upSpeed = false;
	
	public Scene (Context context) {
		cubeApparition = new CubeApparition();
		cubes = new ArrayList<Cube>(GameConstants.CUBES_MAX_NB_IN_GAME);
		random = new Random();
		preferences = PreferenceManager.getDefaultSharedPreferences (context);
	}
	
	public void setLevel (Level level) {
		currentLevel = level;
	}
	
	public Level getLevel () {
		return currentLevel;
	}
	
	public void setNextLevel (Level level) {
		nextLevel = level;
	}
	
	public Level getNextLevel () {
		return nextLevel;
	}
	
	/**
	 * Must be set before a collision can occur, because checkCollision and vibrate use the
	 * activity for the UI thread and system services.
	 */
	public void setActivity (Activity act) {
		activity = act;
		
		Display display = activity.getWindowManager().getDefaultDisplay();
        currentOrientation = display.getRotation();
	}
	
	public void setProjectionMatrix (float[] matrix) {
		projectionMatrix = matrix;
	}
	
	public void setViewMatrix (float[] matrix) {
		viewMatrix = matrix;
	}
	
	/**
	 * Switches between playing and the home screen: it gates ship drawing, scoring and collisions
	 * in render, and picks how many cubes may be shown.
	 */
	public void setInGame (boolean game) {
		displayShip = game;
		
		if (game == true) {
			cubeApparition.setMaxCubes (GameConstants.CUBES_MAX_NB_IN_GAME);
		}
		else {
			cubeApparition.setMaxCubes (GameConstants.CUBES_MAX_NB_HOME);
		}
	}
	
	
	/**
	 * Needs setLevel, setProjectionMatrix and setViewMatrix called first, because every object is
	 * built from currentLevel and the two matrices.
	 */
	public void initScene(Context context) {
		 OGLShader shader = null;
		 
		 // Particles
		 shader = OGLShaderFactory.load (context,
				 						 R.raw.particle_vertex_shader,
				 						 R.raw.particle_fragment_shader);
		 shipParticles = new ParticleSystem(projectionMatrix, viewMatrix);
		 shipParticles.setShader (shader);
		 float[] particleColor = currentLevel.getParticlesStartColor();
		 shipParticles.setColor (particleColor[0], particleColor[1], particleColor[2]);
		 shipParticles.setShouldReAppear(true);
		 shipParticles.setMaxParticles(800);
		 shipParticles.setPosition(0f, -0.9f, -1.8f);
		 shipParticles.setDirection(0f, 0.f, 0.001f);
		 shipParticles.setRotation(0f, 0f, 0f, 0f);
		 shipParticles.initParticles();
		 
		 // Skybox
		 shader = OGLShaderFactory.load (context, 
				 						 R.raw.skybox_vertex_shader,
				 						 R.raw.skybox_fragment_shader);
		 int[] drawableIdSkybox = currentLevel.getSkyboxDrawable();
		 skybox = new Skybox ();
		 skybox.setShader(shader);
		 skybox.initSkyBox(context, drawableIdSkybox);
		 skybox.setProjectionMatrix(projectionMatrix);
		 skybox.setViewMatrix(viewMatrix);
		 
		 // Objects
		 shader = OGLShaderFactory.load (context, 
				 						 R.raw.general_vertex_shader,
				 						 R.raw.general_fragment_shader);
		 
		 // The stored ship choice picks the model; any value that matches no known ship falls back
		 // to BasicShip.
		 int shipSelected = preferences.getInt("productShipSelected",GameConstants.SHIP_BASIC);
		 
		 if (shipSelected == GameConstants.SHIP_STAR) {
			 ship = new StarShip (shader, projectionMatrix, viewMatrix);
		 } else if (shipSelected == GameConstants.SHIP_PAPER) {
			 ship = new PaperShip (shader, projectionMatrix, viewMatrix);
		 } else if (shipSelected == GameConstants.SHIP_SPACE) {
			 ship = new SpaceShip (shader, projectionMatrix, viewMatrix);
		 } else if (shipSelected == GameConstants.SHIP_REAL) {
			 ship = new RealShip (shader, projectionMatrix, viewMatrix);
		 } else {
			 ship = new BasicShip (shader, projectionMatrix, viewMatrix);
		 }
		 
		 Entry<float[], float[]> entry = currentLevel.getShipColor();
		 float[] color = entry.getKey();
		 ship.setColor (color[0], color[1], color[2]);
		 color = entry.getValue();
		 ship.setLinesColor (color[0], color[1], color[2]);
		 
		 color = currentLevel.getShieldColor();
		 // The ship, shield and cubes all share the general shader loaded above.
		 shield = new Shield(shader, projectionMatrix, viewMatrix, new float[] {color[0], color[1], color[2]});
		 
		 cubeApparition.init (shader, projectionMatrix, viewMatrix);
	}
	
	/**
	 * The null checks let this run even if initScene never ran or stopped partway.
	 */
	public void releaseScene () {
		if (shipParticles != null) {
			shipParticles.deleteResources();
		}
		
		if (skybox != null) {
			skybox.deleteResources();
		}
		
		if (ship != null) {
			ship.deleteResources();
		}
		
		if (shield != null) {
			shield.deleteResources();
		}
	}
	
	/**
	 * Requires initScene to have run, since it rotates the ship and may initialise the shield.
	 */
	public void startNewGame () {
		timeGameStarted = System.currentTimeMillis();
		timeGameEnded = 0;
		score = 0;
		speed = currentLevel.getInitialSpeed();
		collisionDetected = false;
		decX = 0f;
		angle = 0f;
		
		ship.setRotation (0.f, 0.f, 0.f, 1.f);
		
		cubeApparition.onNewGame(cubes);
		
		int shieldSelected = preferences.getInt("productShieldSelected",GameConstants.SHIELD_NONE);
		
		// The stored preference is inverted into a divisor, so a higher stored value steers more
		// strongly. A stored 80 gives 20, and a stored 100 would give 0, which is raised to 1 so
		// that processEvent never divides by zero.
		sensorSensibility = 100 - preferences.getInt ("sensorSensibility", GameConstants.SENSOR_SENSIBILITY_DEFAULT_VALUE);
		if (sensorSensibility <= 0) {
			sensorSensibility = 1;
		}
		
		// A shield level of zero or below leaves the shield uninitialised for this game.
		if (shield != null && shieldSelected > 0) {
			shield.init (shieldSelected);
		}
	}
	
	/**
	 * timeCleared is an absolute time in milliseconds, compared against timeGameStarted, and
	 * timeElapsed is the frame delta passed to movement and particles. The skybox and cubes are
	 * drawn even outside a game, so the home screen stays animated.
	 */
	public void render (long timeCleared, long timeElapsed) {
		if (displayShip == true && collisionDetected == false) {
			// One point per 383 ms played, so after 7660 ms the score is 20, which triggers a
			// speed bump.
			score = (timeCleared - timeGameStarted) / 383;
			
			if (score % 20 == 0 && upSpeed == false) {
				speed += 0.005f;
				upSpeed = true;
			} else if (score % 20 == 1) {
				upSpeed = false;
			}
			processEvent();
			
			ship.setRotation(angle, 0.f, 0.f, 1.f);
			ship.draw();
			
			if (shield != null) {
				shield.draw();
			}
			
			shipParticles.update(timeElapsed, decX);
			shipParticles.draw();
		}
		
		skybox.draw();
		
		cubeApparition.appear (random, cubes, currentLevel, ship, speed, timeGameStarted);
		
		// The index only advances when the cube at i stays in the list, because removing it shifts
		// the next cube into slot i.
		for (int i=0;i < cubes.size();) {
			Cube cube = cubes.get(i);
			if (cube != null) {

				// Update cube position
				cube.setSpeed (speed);
				cube.move (timeElapsed, decX, 0f, 0f);
				
				if (displayShip == true && collisionDetected == false) {
					checkCollision(cube);
				}
				
				// Remove cubes which go beyond the screen
				if (cube.getPosZ() >= 0.5f) {
					cubeApparition.disepear(cube);
					cubes.remove(i);
					
				} else {
					cube.draw();
					i++;
				}
			} else {
				i++;
			}
		}
		
	}	
	
	/**
	 * Tests whether the two footprints overlap on the X/Z plane, with the ship 0.4 wide on X and
	 * the cube 1.0 wide. Overlap lasts several frames, so marking the cube makes each cube cost at
	 * most one shield level or end the game once.
	 */
	public void checkCollision (Cube cube) {
        float shipPosX = ship.getPosX();
        float shipPosZ = ship.getPosZ();
        
        float cubePosX = cube.getPosX();
        float cubePosZ = cube.getPosZ();
        
        if ((shipPosX+0.2) > cubePosX-0.5 &&
        	(shipPosX-0.2) < cubePosX+0.5 &&
        	 shipPosZ > cubePosZ-0.5 &&
        	(shipPosZ-0.5) < cubePosZ+0.5) {
        	
        	if (cube.isMarked() == false) {
        		cube.setMark(true);
        		
        		if (shield != null && shield.hasRemainingShields()) {
        			vibrate();
        			shield.removeShieldLevel();
        		} else {
                	// Setting this stops scoring, steering and further collision checks in render,
                	// while the cubes keep moving.
                	collisionDetected = true;
                	timeGameEnded = System.currentTimeMillis();
                	
                	// The dialog is built on the UI thread because render runs on the rendering
                	// thread.
                	activity.runOnUiThread (new Runnable() {
						@Override
						public void run() {
							vibrate();
							GameOverDialog customDialog = new GameOverDialog(activity, Scene.this);
		        			customDialog.show();
		        			customDialog.showInnerDialog();
						}
					});
        		}
            }
        }
	}
	
	/**
	 * Vibrates for 100 ms unless the user turned vibration off; it defaults to on.
	 */
	public void vibrate () {
		boolean vibrate = PreferenceManager.getDefaultSharedPreferences(activity).
							   getBoolean("preferencesVibrate", true);
		
		if (vibrate) {
			 Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			 vibrator.vibrate(100);
		}
	}
	 
	
	/**
	 * gameType is a bit mask, and the sensor branch runs second, so it overrides touch if both
	 * bits are set. With touch, halfWidth 540 and a finger at x=810, decX = -(270)/(5400) = -0.05
	 * and angle = -22.5 degrees. A finger left of centre gives a positive shift. Lifting the
	 * finger recentres both values.
	 */
	public void processEvent () {
        if ((gameType & GameConstants.GAME_TYPE_TOUCH) != 0) {
			if (isTouched == true) {
	            if (posX > halfWidth) {
	                decX = -(posX - halfWidth) / (halfWidth * 10);
	            }
	            else {
	                decX = (halfWidth - posX) / (halfWidth * 10);
	            }
	            angle = decX * 10 * 45;
	        }
	        else {
	            decX = 0.0f;
	            angle = 0.0f;
	        }
        }

        if ((gameType & GameConstants.GAME_TYPE_SENSOR) != 0) {
        	decX = (posX / sensorSensibility);
            angle = decX * 10 * 45;
        }
		
        // Clamps the shift to ±0.1, which maps to a tilt of at most ±45 degrees. With a sensor
        // reading of 3 and sensitivity 20, for example, decX 0.15 becomes 0.1.
        if (decX < -0.1) {
        	decX = -0.1f;
        	angle = -45;
        } else if (decX > 0.1) {
        	decX = 0.1f;
        	angle = 45;
        }
    }
	
	/**
	 * Always returns true so the view keeps receiving the rest of the gesture.
	 */
	public boolean onTouchEvent (MotionEvent event) {
	    
		if ((gameType & GameConstants.GAME_TYPE_TOUCH) != 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isTouched = true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				isTouched = false;
			}

			// posX keeps its last value after release, but processEvent ignores it while isTouched
			// is false.
			if (isTouched == true) {
				posX = event.getX();
			}
		}
		
	    return true;
	}
	
	public void onSensorEvent (SensorEvent event) {
		if ((gameType & GameConstants.GAME_TYPE_SENSOR) != 0) {
	        // Picks the accelerometer axis that lies along the screen's horizontal for the current
	        // rotation. Any unknown rotation is treated like ROTATION_90.
	        switch (currentOrientation) {
	        case Surface.ROTATION_0: posX = event.values[0]; break;
	        case Surface.ROTATION_90: posX = -event.values[1]; break;
	        case Surface.ROTATION_180: posX = -event.values[0]; break;
	        case Surface.ROTATION_270: posX = event.values[1]; break;
	        default: posX = -event.values[1];
	        }
		}
	}
	
	public void setScreenSize(int width, int height) {
		// Integer division, so an odd width loses half a pixel.
		halfWidth = width / 2;
	}
	
	public long getScore () {
		return score;
	}
	
	public int getMoneyEarned () {
		// Integer division: a score of 83 earns 20.
		return (int)(score / 4);
	}
	
	/**
	 * Whole seconds, meaningful once a collision has set timeGameEnded.
	 */
	public long getTimePLayed () {
		return (timeGameEnded - timeGameStarted) / 1000;
	}
	
	public void setGameType (int type) {
		gameType = type;
	}
	
	public int getGameType () {
		return gameType;
	}
}
