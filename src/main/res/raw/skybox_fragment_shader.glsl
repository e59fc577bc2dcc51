precision mediump float;
uniform samplerCube texId;
varying vec3 texCoords;

void main() {
	gl_FragColor = textureCube(texId, texCoords);
}
