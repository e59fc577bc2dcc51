/*
 * Defines a small pyramid-shaped ship for Object3D, built from a base triangle in the z = 0 plane
 * and a tip at z = -0.5, with four triangular faces and six outline edges.
 */
package com.melnolia.cuberacer.engine.objects.ship;

import android.opengl.GLES20;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

public class BasicShip extends Object3D {

	private static final float shipVertices[] = {
		-0.2f, -0.1f, 0f,
		0f, 0.1f, 0f,
		0.2f, -0.1f, 0f,
		0f, 0f, -0.5f
	};

	private static final short shipIndexes[] = {
		0, 1, 3,
		2, 1, 3,
		2, 1, 0,
		2, 3, 0
	};

	private static final short shipLinesIndexes[] = {
		0, 1,
		1, 2,
		2, 0,
		0, 3,
		1, 3,
		2, 3
	};

	public BasicShip(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		// GL_TRIANGLES tells Object3D to read shipIndexes as triples, while shipLinesIndexes
		// supplies the outline pairs.
		super(shader, projectionMatrix, viewMatrix, shipVertices, shipIndexes, shipLinesIndexes, GLES20.GL_TRIANGLES);
	}
}
