/*
 * Holds GL names for a linked program and its two shader stages.
 */
package com.melnolia.cuberacer.opengl;

public class OGLShader {
	public int program = 0;
	public int vertexShader = 0;
	public int fragmentShader = 0;

	public OGLShader() {}
}
