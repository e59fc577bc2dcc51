/*
 * Defines a flat, folded ship for Object3D: five points across x at y = 0 (the centre one dipped
 * to y = -0.1) fan into a tip at z = -0.5.
 */
package com.melnolia.cuberacer.engine.objects.ship;

import android.opengl.GLES20;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

public class PaperShip extends Object3D {

	private static final float shipVertices[] = {
		-0.2f, 0f, 0f,
		-0.05f, 0f, 0f,
		0f, -0.1f, 0f,
		0.05f, 0f, 0f,
		0.2f, 0f, 0f,
		0f, 0f, -0.5f
	};

	/**
	 * Four triangles fanning around vertex 5, the tip, one for each segment of the base line.
	 */
	private static final short shipIndexes[] = {
		0, 1, 5,
		1, 2, 5,
		2, 3, 5,
		3, 4, 5
	};

	/**
	 * The four base segments followed by an edge from each of the five base points to the tip.
	 */
	private static final short shipLinesIndexes[] = {
		0, 1,
		1, 2,
		2, 3,
		3, 4,
		0, 5,
		1, 5,
		2, 5,
		3, 5,
		4, 5
	};

	public PaperShip(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		super(shader, projectionMatrix, viewMatrix, shipVertices, shipIndexes, shipLinesIndexes, GLES20.GL_TRIANGLES);
	}
}
