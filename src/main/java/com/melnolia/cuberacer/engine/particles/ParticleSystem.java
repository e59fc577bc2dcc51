/*
 * Simulates a pool of short-lived particles emitted from this object's position and draws each
 * live one as a small triangle in a single draw call. initParticles fills the pool and a direct
 * float buffer; each update moves the live particles, packs their world-space vertices and age
 * into the buffer, and respawns expired ones; draw feeds that buffer to the shader. Call
 * setMaxParticles before initParticles, and setShader and setColor before draw.
 */
package com.melnolia.cuberacer.engine.particles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.melnolia.cuberacer.engine.objects.DrawableObject;
import com.melnolia.cuberacer.opengl.OGLShader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ParticleSystem extends DrawableObject {
	private static final int MVP_MATRIX = 3;
	private static final int V_LIFETIME = 1;
	private static final int V_POSITION = 0;
	private static final int V_COLOR = 2;
	
	private static final int COORD_PER_VERTEX = 3;
	/**
	 * Each vertex holds x, y, z plus one age float: 4 floats of 4 bytes each, so 16 bytes.
	 */
	private static final int STRIDE = 4 * (COORD_PER_VERTEX + 1);
	
	private int maxParticles = 250;
	private Random random = null;
	private int particlesAlive = 0;
	private float[] particlesData = null;
	private FloatBuffer particlesDataBuffer = null;
	private float[] particlesColor = null;
	
	private boolean shouldReAppear = true;
	
	private float speed = 0.05f;
	
	/**
	 * Template triangle with four floats per vertex; update adds a particle's position to each x,
	 * y, z and replaces the fourth value with its age.
	 */
	private float[] particlesVertices = {
		-0.02f, -0.02f, 0f, 1f,
		0f, 0.01f, 0f, 1f,
		0.02f, -0.02f, 0f, 1f
	};
	
	private List<Particle> particles = null;
	
	public ParticleSystem(float[] projectionMatrix, float[] viewMatrix) {
		setProjectionMatrix(projectionMatrix);
		setViewMatrix(viewMatrix);
		particles = new LinkedList<Particle>();
		random = new Random();
	}
	
	public void initParticles() {
		int it;
		
		particlesData = new float[particlesVertices.length * maxParticles];
		
		for(it = 0; it < particlesVertices.length * maxParticles; it++)
			particlesData[it] = 0f;
		
		ByteBuffer verticesByteBuffer = ByteBuffer.allocateDirect(particlesVertices.length * 4 * maxParticles);
		verticesByteBuffer.order(ByteOrder.nativeOrder());
		
		particlesDataBuffer = verticesByteBuffer.asFloatBuffer();
		((Buffer) particlesDataBuffer).position(0);
		((Buffer) particlesDataBuffer).mark();
		// The mark at position 0 lets update reset() to the start before rewriting the whole
		// array.
		particlesDataBuffer.put(particlesData);
		
		long ct = System.currentTimeMillis();
		
		for(it = 0; it < maxParticles; it++) {
			Particle particle = new Particle();
			particleInitData(particle, 0f, ct);
			particles.add(particle);
		}
		particlesAlive = maxParticles;
	}
	
	/**
	 * The lifetime is random in 1000–1999 ms. nextInt(10) gives 0–9, so the x jitter runs from
	 * -0.000125 to 0.0001 before adding dec/100; for example, 5 with dec 1 gives 0 + 0.01 = 0.01.
	 */
	public void particleInitData(Particle particle, float dec, long creationTime) {
		float dirXOffset = (random.nextInt(10) / (float)40000) - (float)0.000125 + (dec / (float)100);
		particle.setPosition(posX, posY, posZ);
		particle.setDirection(dirX + dirXOffset, dirY, dirZ);
		particle.setCreationTime(creationTime);
		particle.setLifeTime(random.nextInt(1000) + 1000);
	}
	
	@Override
	public void draw() {		
		int mPositionHandle = shaderVariables[V_POSITION];
		int mLifeTimeHandle = shaderVariables[V_LIFETIME];
		int mColorHandle = shaderVariables[V_COLOR];   
		int mvpMatrixHandle = shaderVariables[MVP_MATRIX];
		
		// No model matrix is applied because update already writes world-space positions.
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
		
		GLES20.glUseProgram(shader.program);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mLifeTimeHandle);
		
		((Buffer) particlesDataBuffer).position(0);
		GLES20.glVertexAttribPointer(mPositionHandle, COORD_PER_VERTEX, GLES20.GL_FLOAT, 
				false, STRIDE, particlesDataBuffer);
		((Buffer) particlesDataBuffer).position(COORD_PER_VERTEX);
		// The age attribute reads the same buffer starting three floats in, with the same 16-byte
		// stride.
		GLES20.glVertexAttribPointer(mLifeTimeHandle, 1, GLES20.GL_FLOAT, 
				false, STRIDE, particlesDataBuffer);
		
		// Throws if setColor has never been called, since particlesColor is still null.
		GLES20.glUniform3f(mColorHandle, particlesColor[0], particlesColor[1], particlesColor[2]);
		
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);  
		
		// Only the first particlesAlive triangles are drawn, because update packs the live
		// particles at the front of the array.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, particlesAlive * 3);
		
		GLES20.glDisableVertexAttribArray(mLifeTimeHandle);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
		GLES20.glUseProgram(0);
	}
	
	/**
	 * Live particles are written back to back from index 0, so dead ones leave no gaps; slots past
	 * particlesAlive keep stale data that draw never reaches.
	 */
	public void update(long elapsedTime, float dec) {
		int it = 0;
		float remainingLife = 0.0f;
		long ct = System.currentTimeMillis();
		particlesAlive = 0;
		for(Particle particle : particles) {
			remainingLife = particle.getRemainingLife(ct, true);
			if(remainingLife > 0.0f) {
				// Calculates new positions and updates position data array
				particle.move(elapsedTime);
				particlesData[it] = particlesVertices[0] + particle.getPosX();
				particlesData[it + 1] = particlesVertices[1] + particle.getPosY();
				particlesData[it + 2] = particlesVertices[2] + particle.getPosZ();
				// Age runs from 0 at spawn toward 1 at expiry, for example 0.25 once a quarter of
				// the life is used.
				particlesData[it + 3] = 1.0f - remainingLife;		
				particlesData[it + 4] = particlesVertices[4] + particle.getPosX();
				particlesData[it + 5] = particlesVertices[5] + particle.getPosY();
				particlesData[it + 6] = particlesVertices[6] + particle.getPosZ();
				particlesData[it + 7] = 1.0f - remainingLife;
				particlesData[it + 8] = particlesVertices[8] + particle.getPosX();
				particlesData[it + 9] = particlesVertices[9] + particle.getPosY();
				particlesData[it + 10] = particlesVertices[10] + particle.getPosZ();
				particlesData[it + 11] = 1.0f - remainingLife;
				particlesAlive++;
				it += 12;
			} else if(shouldReAppear) {
				// A respawned particle is not drawn this frame and is packed on the next update;
				// with shouldReAppear false, expired particles stay dead and particlesAlive
				// shrinks.
				particleInitData(particle, dec, ct);
			}
		}
		((Buffer) particlesDataBuffer).reset();
		particlesDataBuffer.put(particlesData);
	}
	
	@Override
	public void setShader(OGLShader shader) {
		super.setShader(shader);
		// Stores each location in the slot that draw reads it from.
		retrieveAttributeLocationFromShader(V_POSITION, "vPosition");
		retrieveAttributeLocationFromShader(V_LIFETIME, "vLifeTime");
		retrieveUniformLocationFromShader(V_COLOR, "vColor");
		retrieveUniformLocationFromShader(MVP_MATRIX, "mvpMatrix");
	}
	
	public void setColor(float[] color) {
		// Keeps the caller's array, so later changes to it change the colour; draw reads its first
		// three entries.
		particlesColor = color;
	}
	
	public void setColor(float red, float green, float blue) {
		if(particlesColor == null) particlesColor = new float[3];
		particlesColor[0] = red;
		particlesColor[1] = green;
		particlesColor[2] = blue;
	}
	
	public void setMaxParticles(int maxParticles) {
		// Takes effect only at the next initParticles, which sizes the arrays and the pool.
		this.maxParticles = maxParticles;
	}
	
	public void setShouldReAppear(boolean reAppear) {
		shouldReAppear = reAppear;
	}
	
	@Override
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public float getSpeed() {
		return speed;
	}

}
