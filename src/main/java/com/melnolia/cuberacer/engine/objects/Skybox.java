/*
 * Draws a textured cube around the scene as a skybox. initSkyBox uploads the 8-vertex, 36-index
 * cube into two GL buffer objects and builds a cube-map texture, setShader looks up the shader's
 * attribute and uniform locations, and draw renders the cube each frame from those buffers and
 * locations using the inherited matrices. initSkyBox and setShader must both run on the GL thread
 * before draw, and deleteResources frees the buffers and textures. Each interleaved vertex holds a
 * position at ±21 followed by a ±1 direction that samples the cube map.
 */
package com.melnolia.cuberacer.engine.objects;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melnolia.cuberacer.engine.textures.CubeMapTexture;
import com.melnolia.cuberacer.opengl.OGLShader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Skybox extends DrawableObject {
	// Constants (vertices and indexes)
	private final float skyboxVertices[] = {
		-21f, -21f,  21f, -1f, -1f,  1f,
		-21f,  21f,  21f, -1f,  1f,  1f,
		 21f,  21f,  21f,  1f,  1f,  1f,
		 21f, -21f,  21f,  1f, -1f,  1f,
		-21f, -21f, -21f, -1f, -1f, -1f,
		-21f,  21f, -21f, -1f,  1f, -1f,
		 21f,  21f, -21f,  1f,  1f, -1f,
		 21f, -21f, -21f,  1f, -1f, -1f
	};

	/**
	 * Twelve triangles, two per face, indexing the eight corners above; the 36 entries are also
	 * the count passed to glDrawElements.
	 */
	private final short skyboxIndexes[] = {
		0, 1, 3,
		1, 2, 3,
		3, 2, 7,
		2, 6, 7,
		7, 6, 4,
		6, 5, 4,
		4, 5, 0,
		5, 1, 0,
		0, 4, 3,
		4, 3, 7,
		6, 2, 5,
		2, 1, 5
	};

	// Rendering attributes
	private FloatBuffer verticesBuffer = null;
	private ShortBuffer indexesBuffer = null;
	/**
	 * GL names of the vertex and index buffers, filled by initSkyBox and indexed by
	 * BUFFER_VERTICES and BUFFER_INDEXES.
	 */
	private int bufferIDs[];
	/**
	 * Texture names returned by CubeMapTexture; draw binds only the first one, while
	 * deleteResources deletes all of them.
	 */
	private int textureIDs[];
	private static final int NB_BUFFER = 2;
	private static final int BUFFER_VERTICES = 0;
	private static final int BUFFER_INDEXES = 1;
	private static final int COORD_PER_VERTEX = 3;
	private static final int TEXCOORD_PER_VERTEX = 3;
	/**
	 * Bytes per interleaved vertex: (3 + 3) floats × 4 bytes = 24.
	 */
	private static final int STRIDE = (COORD_PER_VERTEX + TEXCOORD_PER_VERTEX) * 4;
	/**
	 * Slots in the inherited shaderVariables array: setShader stores each attribute or uniform
	 * location there, and draw reads it back.
	 */
	private static final int V_POSITION = 0;
	private static final int V_TEXCOORDS = 1;
	private static final int MVP_MATRIX = 2;
	private static final int TEX_ID = 3;

	/**
	 * Places the box at the origin; draw applies only the position, as a translation, so the
	 * direction has no effect on drawing.
	 */
	public Skybox() {
		super();
		setPosition(0, 0, 0);
		setDirection(0, 0, 0);
	}

	/**
	 * To call when OpenGL drawing thread is initializing
	 */
	public void initSkyBox(Context context, int cubeMapResIds[]) {

		// Vertices buffer
		ByteBuffer bb = ByteBuffer.allocateDirect(skyboxVertices.length * 4);
		// Native byte order so that GL reads the floats exactly as they were written into the
		// direct buffer.
		bb.order(ByteOrder.nativeOrder());
		verticesBuffer = bb.asFloatBuffer();
		verticesBuffer.put(skyboxVertices);
		// Rewind so that glBufferData reads from the first value rather than from the end position
		// left by put.
		verticesBuffer.position(0);
		// Indexes buffer
		bb = ByteBuffer.allocateDirect(skyboxIndexes.length * 2);
		bb.order(ByteOrder.nativeOrder());
		indexesBuffer = bb.asShortBuffer();
		indexesBuffer.put(skyboxIndexes);
		indexesBuffer.position(0);

		bufferIDs = new int[NB_BUFFER];
		GLES20.glGenBuffers(NB_BUFFER, bufferIDs, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIDs[BUFFER_VERTICES]);
		// Size in bytes: 48 floats × 4 = 192; the index buffer below is 36 shorts × 2 = 72.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, verticesBuffer.capacity() * 4, verticesBuffer, GLES20.GL_STATIC_DRAW);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIDs[BUFFER_INDEXES]);
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexesBuffer.capacity() * 2, indexesBuffer, GLES20.GL_STATIC_DRAW);
		// Unbind both targets so that later GL calls cannot write into these buffers.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

		// Create the texture
		CubeMapTexture cubeMapTexture = new CubeMapTexture();
		textureIDs = cubeMapTexture.createTexture(context, cubeMapResIds);
	}

	@Override
	public void setShader(OGLShader shader) {
		super.setShader(shader);
		// Makes the program current around the location lookups, then releases it again below.
		GLES20.glUseProgram(shader.program);
		retrieveAttributeLocationFromShader(V_POSITION, "vPosition");
		retrieveAttributeLocationFromShader(V_TEXCOORDS, "vtexCoords");
		retrieveUniformLocationFromShader(MVP_MATRIX, "mvpMatrix");
		retrieveUniformLocationFromShader(TEX_ID, "texId");
		GLES20.glUseProgram(0);
	}

	@Override
	public void draw() {
		int mPositionHandle = shaderVariables[V_POSITION];
		int mTextCoordsHandle = shaderVariables[V_TEXCOORDS];
		int mvpMatrixHandle = shaderVariables[MVP_MATRIX];
		int texIdHandle = shaderVariables[TEX_ID];

		// The model matrix is a pure translation by the position; MVP = projection × view × model,
		// applied in the column-vector order of android.opengl.Matrix.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, posX, posY, posZ);
		Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);

		GLES20.glUseProgram(shader.program);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIDs[BUFFER_VERTICES]);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIDs[BUFFER_INDEXES]);
		// Enable vertex arrays
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mTextCoordsHandle);

		// Positions start at byte 0 of each 24-byte vertex and directions at byte 12, so both
		// attributes read from the same buffer.
		GLES20.glVertexAttribPointer(mPositionHandle, COORD_PER_VERTEX, GLES20.GL_FLOAT, false, STRIDE, 0);
		GLES20.glVertexAttribPointer(mTextCoordsHandle, TEXCOORD_PER_VERTEX, GLES20.GL_FLOAT, false, STRIDE, COORD_PER_VERTEX * 4);
		// Set the texture
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, textureIDs[0]);
		// The sampler uniform takes the texture unit index 0, matching GL_TEXTURE0 above, not the
		// texture name.
		GLES20.glUniform1i(texIdHandle, 0);
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Draw the object
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, skyboxIndexes.length, GLES20.GL_UNSIGNED_SHORT, 0);

		// Unbind the texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, 0);
		GLES20.glDisable(GLES20.GL_TEXTURE0);
		// And unbind the vertex arrays
		GLES20.glDisableVertexAttribArray(mTextCoordsHandle);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		// And unbind the buffers
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		// Unbind the shader
		GLES20.glUseProgram(0);
	}

	@Override
	public void deleteResources() {
		super.deleteResources();
		// Delete the buffers
		GLES20.glDeleteBuffers(NB_BUFFER, bufferIDs, 0);
		// Depends on initSkyBox having run, since bufferIDs and textureIDs are null until then.
		GLES20.glDeleteTextures(textureIDs.length, textureIDs, 0);
	}
}
