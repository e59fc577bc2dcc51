package com.melnolia.cuberacer.engine.objects;

import android.opengl.GLES20;

import com.melnolia.cuberacer.opengl.OGLShader;

/**
 * A cube of side 1 centred on its position: the first four corners at z = 0.5, the last four at
 * z = -0.5 in the same x, y order. A mark tells the scene it has already hit the ship.
 */
public class Cube extends Object3D {

	private static final float cubeVertices[] = {
		-0.5f, -0.5f,  0.5f,
		-0.5f,  0.5f,  0.5f,
		 0.5f,  0.5f,  0.5f,
		 0.5f, -0.5f,  0.5f,
		-0.5f, -0.5f, -0.5f,
		-0.5f,  0.5f, -0.5f,
		 0.5f,  0.5f, -0.5f,
		 0.5f, -0.5f, -0.5f
	};

	/**
	 * Two triangles for each of the six faces.
	 */
	private static final short cubeIndexes[] = {
		0, 1, 2,
		0, 2, 3,
		3, 2, 6,
		3, 6, 7,
		7, 6, 5,
		7, 5, 4,
		4, 5, 1,
		4, 1, 0,
		1, 5, 6,
		1, 6, 2,
		4, 0, 3,
		4, 3, 7
	};

	/**
	 * The front square, the back square, then four edges joining corner i to corner i + 4.
	 */
	private static final short cubeLinesIndexes[] = {
		0, 1, 1, 2, 2, 3, 3, 0,
		4, 5, 5, 6, 6, 7, 7, 4,
		0, 4, 1, 5, 2, 6, 3, 7
	};

	private boolean marked = false;

	public Cube(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		super(shader, projectionMatrix, viewMatrix, cubeVertices, cubeIndexes, cubeLinesIndexes, GLES20.GL_TRIANGLES);
	}

	public void setMark(boolean mark) {
		marked = mark;
	}

	public boolean isMarked() {
		return marked;
	}
}
