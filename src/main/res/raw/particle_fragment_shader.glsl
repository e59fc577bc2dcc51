precision mediump float;
uniform vec3 vColor;
varying float lifeTime;

void main() {
	// Fades out as the particle ages
	gl_FragColor = vec4(vColor, 1.0 - lifeTime);
}
