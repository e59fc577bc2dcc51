/*
 * Builds a flat hexagonal ship mesh from fixed tables and passes them to Object3D for drawing as
 * triangles.
 */
package com.melnolia.cuberacer.engine.objects.ship;

import android.opengl.GLES20;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

public class SpaceShip extends Object3D {
	
	/**
	 * Two hexagons of six vertices each: one at y = 0.035 (0–5) and one at y = -0.035 (6–11), so
	 * vertex n+6 lies directly under vertex n.
	 */
	private static final float[] shipVertices = {
		   // Front
		    0.066f, 0.035f, 0f,   // 0
			-0.066f, 0.035f, 0f,   // 1
			-0.2f, 0.035f, -0.15f, // 2
			-0.066f, 0.035f, -0.3f, // 3
			0.066f, 0.035f, -0.3f,  // 4
			0.2f, 0.035f, -0.15f,   // 5
			// Back
			0.066f, -0.035f, 0f,   // 6
			-0.066f, -0.035f, 0f,   // 7
			-0.2f, -0.035f, -0.15f, // 8
			-0.066f, -0.035f, -0.3f, // 9
			0.066f, -0.035f, -0.3f,  // 10
			0.2f, -0.035f, -0.15f   // 11
	};
	
	/**
	 * Four triangles fan each hexagon cap, and each of the six side walls is two triangles joining
	 * n, n+1 with n+6, n+7.
	 */
	private static final short[] shipIndexes = {
		0, 1, 3,
		1, 2, 3,
		0, 3, 4,
		0, 4, 5,
		
		6, 7, 9,
		7, 8, 9,
		6, 9, 10,
		6, 10, 11,
		
		0, 6, 1,
		6, 7, 1,
		
		1, 7, 2,
		7, 8, 2,
		
		2, 8, 3,
		8, 9, 3,
		
		3, 9, 4,
		9, 10, 4,
		
		4, 10, 5,
		10, 11, 5,
		
		5, 11, 0,
		11, 6, 0
	};
	
	/**
	 * Eighteen edges: each hexagon's outline plus the six edges joining n to n+6.
	 */
	private static final short[] shipLinesIndexes = {
		// Front
		0, 1,
		1, 2,
		2, 3,
		3, 4,
		4, 5,
		5, 0,
		// Back
		6, 7,
		7, 8,
		8, 9,
		9, 10,
		10, 11,
		11, 6,
		// Sides
		0, 6,
		1, 7,
		2, 8,
		3, 9,
		4, 10,
		5, 11
	};
	
	public SpaceShip(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		super(shader, projectionMatrix, viewMatrix, shipVertices, shipIndexes, shipLinesIndexes, GLES20.GL_TRIANGLES);
	}
	
}
