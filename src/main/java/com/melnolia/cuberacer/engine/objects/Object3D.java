package com.melnolia.cuberacer.engine.objects;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melnolia.cuberacer.opengl.OGLShader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A mesh of three-float vertices drawn with the general shader: faces in one colour, then edges
 * as lines in another. Data stays in client-side buffers, so no GL object is created and an
 * instance may be dropped without deleteResources.
 */
public class Object3D extends MovingObject {
	private static final int COORD_PER_VERTEX = 3;
	/**
	 * Bytes between vertices: 3 floats x 4 bytes.
	 */
	private static final int STRIDE = COORD_PER_VERTEX * 4;
	/**
	 * Slots in shaderVariables, filled in setShader and read in draw.
	 */
	private static final int V_POSITION = 0;
	private static final int V_COLOR = 1;
	private static final int MVP_MATRIX = 2;

	// Geometry
	private FloatBuffer verticesBuffer = null;
	private ShortBuffer indexesBuffer = null;
	private ShortBuffer lineIndexesBuffer = null;
	/**
	 * Primitive type used to draw indexes, as a GLES20 constant: the ships pass GL_TRIANGLES.
	 * Unused when there are no indexes (the shield passes 0 then).
	 */
	private int fillMode;

	// Appearance
	private float[] color = {1f, 1f, 1f};
	private float[] linesColor = {0f, 0f, 0f};
	private float lineSize = 1f;

	/**
	 * vertices holds three floats per vertex; indexes (may be null, then only edges are drawn)
	 * and lineIndexes are read with fillMode and GL_LINES.
	 */
	public Object3D(OGLShader shader, float[] projectionMatrix, float[] viewMatrix, float[] vertices, short[] indexes, short[] lineIndexes, int fillMode) {
		setShader(shader);
		setProjectionMatrix(projectionMatrix);
		setViewMatrix(viewMatrix);
		this.fillMode = fillMode;

		// Direct buffers in native byte order, read from position 0
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		verticesBuffer = bb.asFloatBuffer();
		verticesBuffer.put(vertices);
		verticesBuffer.position(0);

		if (indexes != null) {
			bb = ByteBuffer.allocateDirect(indexes.length * 2);
			bb.order(ByteOrder.nativeOrder());
			indexesBuffer = bb.asShortBuffer();
			indexesBuffer.put(indexes);
			indexesBuffer.position(0);
		}

		bb = ByteBuffer.allocateDirect(lineIndexes.length * 2);
		bb.order(ByteOrder.nativeOrder());
		lineIndexesBuffer = bb.asShortBuffer();
		lineIndexesBuffer.put(lineIndexes);
		lineIndexesBuffer.position(0);
	}

	@Override
	public void setShader(OGLShader shader) {
		super.setShader(shader);
		retrieveAttributeLocationFromShader(V_POSITION, "vPosition");
		retrieveUniformLocationFromShader(V_COLOR, "vColor");
		retrieveUniformLocationFromShader(MVP_MATRIX, "mvpMatrix");
	}

	/**
	 * Colour of the faces.
	 */
	public void setColor(float red, float green, float blue) {
		color[0] = red;
		color[1] = green;
		color[2] = blue;
	}

	/**
	 * Colour of the edges.
	 */
	public void setLinesColor(float red, float green, float blue) {
		linesColor[0] = red;
		linesColor[1] = green;
		linesColor[2] = blue;
	}

	/**
	 * Width of the edges in pixels, given to glLineWidth.
	 */
	public void setLineSize(float size) {
		lineSize = size;
	}

	@Override
	public void draw() {
		int mPositionHandle = shaderVariables[V_POSITION];
		int mColorHandle = shaderVariables[V_COLOR];
		int mvpMatrixHandle = shaderVariables[MVP_MATRIX];

		// model = translation x rotation x scale; mvp = projection x view x model
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX, posY, posZ);
		Matrix.rotateM(modelMatrix, 0, rotAngle, rotX, rotY, rotZ);
		Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, scaleZ);
		Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);

		GLES20.glUseProgram(shader.program);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glVertexAttribPointer(mPositionHandle, COORD_PER_VERTEX, GLES20.GL_FLOAT,
				false, STRIDE, verticesBuffer);
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

		// Faces
		if (indexesBuffer != null) {
			GLES20.glUniform3f(mColorHandle, color[0], color[1], color[2]);
			// Faces are pushed back a little so the edges drawn on them pass the depth test
			GLES20.glEnable(GLES20.GL_POLYGON_OFFSET_FILL);
			GLES20.glPolygonOffset(1f, 1f);
			GLES20.glDrawElements(fillMode, indexesBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, indexesBuffer);
			GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL);
		}

		// Edges
		GLES20.glUniform3f(mColorHandle, linesColor[0], linesColor[1], linesColor[2]);
		GLES20.glLineWidth(lineSize);
		GLES20.glDrawElements(GLES20.GL_LINES, lineIndexesBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, lineIndexesBuffer);

		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glUseProgram(0);
	}
}
