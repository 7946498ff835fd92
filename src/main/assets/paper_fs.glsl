#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;

varying vec4 v_color;
varying float v_light;
varying vec3 v_shadow;
varying vec3 v_occlusion;
varying vec2 v_texCoord;

void main()
{
	// x is the distance from the segment; the next joint's shadow reaches to y, then fades over z.
	float lit = clamp((v_shadow.x - v_shadow.y) / max(v_shadow.z, 0.01), 0.0, 1.0);
	// x runs 0 at the segment to 1 at the joint; the fold angle y darkens the first z of it.
	float crease = v_occlusion.y * clamp(1.0 - v_occlusion.x / max(v_occlusion.z, 0.001), 0.0, 1.0);
	// The paper texture is Alpha: its grain is in a.
	float grain = texture2D(u_texture, v_texCoord).a;
	gl_FragColor = vec4(v_color.rgb * v_light * mix(0.6, 1.0, lit) * (1.0 - 0.5 * crease) * grain, v_color.a);
}
