/*
 * Builds a four-pointed star ship with a single rear spike from fixed tables and passes them to
 * Object3D for drawing as triangles.
 */
package com.melnolia.cuberacer.engine.objects.ship;

import android.opengl.GLES20;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

public class StarShip extends Object3D {
	
	/**
	 * Eight outline points at z = 0 alternate between tips (0, 2, 4, 6) and inner corners (1, 3,
	 * 5, 7); vertex 8 is the tail at z = -0.5.
	 */
	private static final float[] shipVertices = {
		// InnerShip
		-0.2f, -0.0f, 0.0f,    // 0
		-0.025f, 0.025f, 0.0f, // 1
		0.0f, 0.2f, 0.0f,      // 2
		0.025f, 0.025f, 0.0f,  // 3
		0.2f, 0.0f, 0.0f,      // 4
		0.025f, -0.025f, 0.0f, // 5
		0.0f, -0.2f, 0.0f,     // 6
		-0.025f, -0.025f, 0.0f, // 7
		// Tail
		0.0f, 0.0f, -0.5f      // 8
	};
	
	/**
	 * Six triangles fill the star face, and eight more join each outline edge to the tail vertex
	 * 8.
	 */
	private static final short[] shipIndexes = {
		// Front
		0, 1, 7,
		1, 2, 3,
		3, 4, 5,
		5, 6, 7,
		1, 3, 7,
		3, 5, 7,
		// Back
		0, 8, 1,
		1, 8, 2,
		2, 8, 3,
		3, 8, 4,
		4, 8, 5,
		5, 8, 6,
		6, 8, 7,
		7, 8, 0
	};
	
	private static final short[] shipLinesIndexes = {
		// Sides
		0, 1,
		1, 2,
		2, 3,
		3, 4,
		4, 5,
		5, 6,
		6, 7,
		7, 0,
		// Tail
		0, 8,
		1, 8,
		2, 8,
		3, 8,
		4, 8,
		5, 8,
		6, 8,
		7, 8
	};
	
	public StarShip(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		super(shader, projectionMatrix, viewMatrix, shipVertices, shipIndexes, shipLinesIndexes, GLES20.GL_TRIANGLES);
	}
	
}
