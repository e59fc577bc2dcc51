// Skybox: vtexCoords is the cube-map lookup direction of the corner
uniform mat4 mvpMatrix;
attribute vec4 vPosition;
attribute vec3 vtexCoords;
varying vec3 texCoords;

void main() {
	texCoords = vtexCoords;
	gl_Position = mvpMatrix * vPosition;
}
