/*
 * Compiles GLSL source into an OpenGL ES 2.0 program. Source comes in as strings or is read from
 * raw resources. loadShader compiles each stage, and load links both stages into a program.
 * Failures are logged and give 0 or null rather than exceptions. Every GLES20 call here needs a
 * current GL context on the calling thread.
 */
package com.melnolia.cuberacer.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OGLShaderFactory {
	private final static String TAG = "OGLShaderFactory";

	/**
	 * Returns the shader name, or 0 if creation or compilation failed; a shader that fails to
	 * compile is deleted before returning.
	 */
	public static int loadShader(int type, String shaderCode){
		int shader = GLES20.glCreateShader(type);

		if (shader != 0) {
			GLES20.glShaderSource(shader, shaderCode);
			GLES20.glCompileShader(shader);

			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

			if (compiled[0] == 0) {
				Log.e(TAG, "Could not compile shader " + type + ":");
				Log.e(TAG, "Info: " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}

		return shader;
	}

	public static String getShaderCodeFromFile(InputStream input) {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		// Reads in 512-char chunks, so a 1300-char file is read as 512, 512 and 276. On an
		// IOException, the text read so far is returned.
		char[] buffer = new char[512];
		try {
			int readed = 0;
			while ((readed = reader.read(buffer)) > 0) {
				sb.append(buffer, 0, readed);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static OGLShader load(String vertexShaderCode, String fragmentShaderCode) {
		if (vertexShaderCode == null || fragmentShaderCode == null) {
			Log.e(TAG, "Vertex shader or fragment shader (or both) is/are null. How you want me to compile that ?");
			return null;
		}
		OGLShader shader = new OGLShader();
		shader.vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		shader.fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

		// If either stage failed, the other is deleted (deleting 0 is ignored), null is returned
		// and no program is created.
		if (shader.vertexShader == 0 || shader.fragmentShader == 0) {
			Log.e(TAG, "Failed to compile shader, abording.");
			GLES20.glDeleteShader(shader.vertexShader);
			GLES20.glDeleteShader(shader.fragmentShader);
			return null;
		}

		shader.program = GLES20.glCreateProgram(); //Create a new program
		GLES20.glAttachShader(shader.program, shader.vertexShader);
		GLES20.glAttachShader(shader.program, shader.fragmentShader);
		GLES20.glLinkProgram(shader.program);

		// Once linked, the program keeps its compiled code, so the stage objects are detached and
		// deleted. Only shader.program stays usable; the stage fields hold names that are already
		// deleted.
		GLES20.glDetachShader(shader.program, shader.vertexShader);
		GLES20.glDetachShader(shader.program, shader.fragmentShader);
		GLES20.glDeleteShader(shader.vertexShader);
		GLES20.glDeleteShader(shader.fragmentShader);

		return shader;
	}

	/**
	 * Reads both raw resources as text and hands them to the string overload.
	 */
	public static OGLShader load(Context context, int vertexShaderResourceID, int fragmentShaderResourceId) {
		String vertexShaderCode = getShaderCodeFromFile(context.getResources().openRawResource(vertexShaderResourceID));
		String fragmentShaderCode = getShaderCodeFromFile(context.getResources().openRawResource(fragmentShaderResourceId));
		return load(vertexShaderCode, fragmentShaderCode);
	}
}
