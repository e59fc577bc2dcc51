/*
 * Defines a star-shaped ship for Object3D: eight points in the z = 0 plane form a four-pointed
 * star reaching ±0.2 on x and y, and vertex 8 at z = -0.5 is a tip joined to every outline point.
 */
package com.melnolia.cuberacer.engine.objects.ship;

import android.opengl.GLES20;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

public class PlaneShip extends Object3D {

	private static final float shipVertices[] = {
		-0.2f, -0.0f, 0f,
		-0.025f, 0.025f, 0f,
		0f, 0.2f, 0f,
		0.025f, 0.025f, 0f,
		0.2f, 0f, 0f,
		0.025f, -0.025f, 0f,
		0f, -0.2f, 0f,
		-0.025f, -0.025f, 0f,
		0f, 0f, -0.5f
	};

	/**
	 * The first six triangles fill the flat star (its four points and the inner square); the last
	 * eight connect each outline edge to the tip, vertex 8.
	 */
	private static final short shipIndexes[] = {
		0, 1, 7,
		1, 2, 3,
		3, 4, 5,
		5, 6, 7,
		1, 3, 7,
		3, 5, 7,

		0, 8, 1,
		1, 8, 2,
		2, 8, 3,
		3, 8, 4,
		4, 8, 5,
		5, 8, 6,
		6, 8, 7,
		7, 8, 0
	};

	/**
	 * The eight outline edges of the star, then an edge from each outline point to the tip.
	 */
	private static final short shipLinesIndexes[] = {
		0, 1,
		1, 2,
		2, 3,
		3, 4,
		4, 5,
		5, 6,
		6, 7,
		7, 0,

		0, 8,
		1, 8,
		2, 8,
		3, 8,
		4, 8,
		5, 8,
		6, 8,
		7, 8
	};

	public PlaneShip(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		super(shader, projectionMatrix, viewMatrix, shipVertices, shipIndexes, shipLinesIndexes, GLES20.GL_TRIANGLES);
	}
}
