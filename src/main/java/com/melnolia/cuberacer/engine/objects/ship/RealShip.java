/*
 * Defines a more detailed ship for Object3D and enlarges it uniformly by 1.5. Its vertices make a
 * nose, a box-shaped body, a raised screen, two side reactors and a small top triangle, and the
 * triangle and line index lists cover these same parts in the same order.
 */
package com.melnolia.cuberacer.engine.objects.ship;

import android.opengl.GLES20;

import com.melnolia.cuberacer.engine.objects.Object3D;
import com.melnolia.cuberacer.opengl.OGLShader;

public class RealShip extends Object3D {

	/**
	 * Vertex 0 is the nose at z = -0.5; 1 to 8 are the body box, ±0.05 on x and y from z = -0.4 to
	 * -0.1; 9 and 10 are raised screen points at y = 0.1; 11 to 15 and 16 to 20 are the left and
	 * right reactors, each a small quad on a body side with an apex at x = ∓0.2; 21 to 23 form a
	 * triangle at y = 0.105.
	 */
	private static final float shipVertices[] = {
		0f, 0f, -0.5f,
		-0.05f, 0.05f, -0.4f,
		 0.05f, 0.05f, -0.4f,
		 0.05f, 0.05f, -0.1f,
		-0.05f, 0.05f, -0.1f,
		-0.05f,-0.05f, -0.4f,
		 0.05f,-0.05f, -0.4f,
		 0.05f,-0.05f, -0.1f,
		-0.05f,-0.05f, -0.1f,
		-0.01f , 0.1f, -0.05f,
		 0.01f , 0.1f, -0.05f,
		-0.05f, 0.025f, -0.35f,
		-0.05f, 0.025f, -0.2f,
		-0.05f,-0.025f, -0.2f,
		-0.05f,-0.025f, -0.35f,
		-0.2f, 0.025f, -0.2f,
		 0.05f, 0.025f, -0.35f,
		 0.05f, 0.025f, -0.2f,
		 0.05f,-0.025f, -0.2f,
		 0.05f,-0.025f, -0.35f,
		 0.2f, 0.025f, -0.2f,
		 0f, 0.105f, -0.1f,
		 0.075f, 0.105f, 0f,
		-0.075f, 0.105f, 0f
	};

	/**
	 * Each reactor is four triangles joining its quad to its apex (15 on the left, 20 on the
	 * right); the final triple is the lone triangle 21, 22, 23.
	 */
	private static final short shipIndexes[] = {
		0, 1, 2,
		0, 2, 6,
		0, 6, 5,
		0, 5, 1,
		// Middle part
		 1, 2, 3,
		 1, 3, 4,
		 2, 6, 7,
		 2, 7, 3,
		 6, 5, 8,
		 6, 8, 7,
		 5, 1, 4,
		 5, 4, 8,
		// Screen
		 4, 3, 9,
		 3, 10, 9,
		 3, 7, 10,
		 7, 10, 9,
		 7, 9, 8,
		 8, 4, 9,
		// Reactor left
		11, 12, 15,
		12, 13, 15,
		13, 14, 15,
		14, 11, 15,
		// Reactor right
		16, 20, 17,
		17, 20, 18,
		18, 20, 19,
		19, 20, 16,

		21, 22, 23
	};

	/**
	 * Reactors are outlined by four edges to the apex plus the four quad edges; the last three
	 * pairs close the top triangle.
	 */
	private static final short shipLinesIndexes[] = {
		0, 1,
		0, 2,
		0, 6,
		0, 5,
		// Middle part
		 1, 2,
		 2, 6,
		 6, 5,
		 5, 1,
		 1, 4,
		 2, 3,
		 6, 7,
		 5, 8,
		 4, 3,
		 3, 7,
		 7, 8,
		 8, 4,
		// Screen
		 4, 9,
		 3,10,
		 7,10,
		 8, 9,
		 9,10,
		// reactor left
		11,15,
		12,15,
		13,15,
		14,15,
		11,12,
		12,13,
		13,14,
		14,11,
		// reactor right
		16,20,
		17,20,
		18,20,
		19,20,
		16,17,
		17,18,
		18,19,
		19,16,

		21,22,
		22,23,
		23,21
	};

	public RealShip(OGLShader shader, float[] projectionMatrix, float[] viewMatrix) {
		super(shader, projectionMatrix, viewMatrix, shipVertices, shipIndexes, shipLinesIndexes, GLES20.GL_TRIANGLES);
		// Uniform scale of 1.5 on every axis, set after Object3D has been built.
		setScale(1.5f, 1.5f, 1.5f);
	}
}
