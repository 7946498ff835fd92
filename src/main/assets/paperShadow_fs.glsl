#ifdef GL_ES
precision mediump float;
#endif

varying vec3 v_shadow;

void main()
{
	// Blended as destination times alpha: 0.6 in the shadow, which reaches to y from the segment
	// and fades out over z.
	float lit = clamp((v_shadow.x - v_shadow.y) / max(v_shadow.z, 0.01), 0.0, 1.0);
	gl_FragColor = vec4(0.0, 0.0, 0.0, mix(0.6, 1.0, lit));
}
