package com.melnolia.cuberacer.engine.objects;

import android.opengl.GLES20;

import com.melnolia.cuberacer.opengl.OGLShader;

/**
 * Base of everything drawn in the scene: a shader with its looked-up locations, the matrices,
 * and a position, direction, speed, rotation and scale for subclasses to use.
 */
public class DrawableObject {
	/**
	 * Slots 0 to 3 of shaderVariables are free for subclasses.
	 */
	private static final int NB_SHADER_VARIABLES = 4;

	// Shader
	protected OGLShader shader = null;
	protected int[] shaderVariables = new int[NB_SHADER_VARIABLES];

	// Matrices: projection and view are shared with the renderer, the others are computed in draw
	protected float[] projectionMatrix = null;
	protected float[] viewMatrix = null;
	protected float[] modelMatrix = new float[16];
	protected float[] mvMatrix = new float[16];
	protected float[] mvpMatrix = new float[16];

	/**
	 * Objects start just ahead of the camera, below its axis: the ship's place, which the
	 * collision test in Scene compares with the cubes. Objects placed elsewhere call setPosition.
	 */
	protected float posX = 0f;
	protected float posY = -1f;
	protected float posZ = -2f;

	// Direction, and speed along it
	protected float dirX = 0f;
	protected float dirY = 0f;
	protected float dirZ = 0f;
	protected float speed = 1f;

	/**
	 * Angle in degrees around the axis (rotX, rotY, rotZ). The axis must not be zero when the
	 * model matrix is built, hence the z axis by default.
	 */
	protected float rotAngle = 0f;
	protected float rotX = 0f;
	protected float rotY = 0f;
	protected float rotZ = 1f;

	protected float scaleX = 1f;
	protected float scaleY = 1f;
	protected float scaleZ = 1f;

	public DrawableObject() {
	}

	public void setShader(OGLShader shader) {
		this.shader = shader;
	}

	/**
	 * Looks up an attribute of the current shader's program and keeps it in the given slot; -1 if
	 * the program has no such active attribute.
	 */
	protected void retrieveAttributeLocationFromShader(int slot, String name) {
		shaderVariables[slot] = GLES20.glGetAttribLocation(shader.program, name);
	}

	/**
	 * Same as retrieveAttributeLocationFromShader, for a uniform.
	 */
	protected void retrieveUniformLocationFromShader(int slot, String name) {
		shaderVariables[slot] = GLES20.glGetUniformLocation(shader.program, name);
	}

	/**
	 * The array is kept, not copied, so later changes made by the renderer are seen.
	 */
	public void setProjectionMatrix(float[] matrix) {
		projectionMatrix = matrix;
	}

	/**
	 * The array is kept, not copied.
	 */
	public void setViewMatrix(float[] matrix) {
		viewMatrix = matrix;
	}

	public void setPosition(float x, float y, float z) {
		posX = x;
		posY = y;
		posZ = z;
	}

	public void setDirection(float x, float y, float z) {
		dirX = x;
		dirY = y;
		dirZ = z;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public float getPosZ() {
		return posZ;
	}

	/**
	 * Angle in degrees around the axis (x, y, z).
	 */
	public void setRotation(float angle, float x, float y, float z) {
		rotAngle = angle;
		rotX = x;
		rotY = y;
		rotZ = z;
	}

	public void setScale(float x, float y, float z) {
		scaleX = x;
		scaleY = y;
		scaleZ = z;
	}

	/**
	 * Draws nothing here; subclasses with something to show override it.
	 */
	public void draw() {
	}

	/**
	 * This class creates no GL objects; subclasses free their own and call this.
	 */
	public void deleteResources() {
	}
}
