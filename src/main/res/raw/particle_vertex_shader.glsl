// Particles: vLifeTime is the age, from 0 at creation to 1 at expiry
uniform mat4 mvpMatrix;
attribute vec4 vPosition;
attribute float vLifeTime;
varying float lifeTime;

void main() {
	lifeTime = vLifeTime;
	gl_Position = mvpMatrix * vPosition;
}
