package com.melnolia.cuberacer.engine.textures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Builds a GL cube map from six image resources; every call here needs the GL thread with a
 * current context.
 */
public class CubeMapTexture {

	/**
	 * Load a texture from a local resource
	 */
	public void loadTexture(Context context, int textureFileID, int position) {
		Bitmap img = BitmapFactory.decodeResource(context.getResources(), textureFileID);
		// Uploads to the face given by position on the cube map currently bound, as base level 0;
		// no mipmaps are made.
		GLUtils.texImage2D(position, 0, img, 0);
	}
	
	/**
	 * Create a cube map texture with 6 local files
	 * The textureFileId array is sorted like that :
	 * 		textureFileId[0] : positive X
	 * 		textureFileId[1] : negative X
	 * 		textureFileId[2] : positive Y
	 * 		textureFileId[3] : negative Y
	 * 		textureFileId[4] : positive Z
	 * 		textureFileId[5] : negative Z 
	 */
	public int[] createTexture(final Context context, final int[] textureFileID) {
		int[] cubeTex = new int[1];	// Cube map texture
		GLES20.glGenTextures(1, cubeTex, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, cubeTex[0]);
		
		loadTexture(context, textureFileID[0], GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X);
		loadTexture(context, textureFileID[1], GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_X);
		loadTexture(context, textureFileID[2], GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Y);
		loadTexture(context, textureFileID[3], GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y);
		loadTexture(context, textureFileID[4], GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_Z);
		loadTexture(context, textureFileID[5], GLES20.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z);
		// Only level 0 exists, so the minifying filter must not use mipmaps or the cube map is
		// incomplete.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		
		return cubeTex;
	}
}
