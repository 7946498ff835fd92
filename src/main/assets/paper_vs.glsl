attribute vec4 a_position;
attribute vec4 a_color;
attribute vec3 a_normal;
attribute vec3 a_shadow;
attribute vec3 a_ambientOcclusion;
attribute vec2 a_texCoord0;

uniform mat4 u_modelViewProjTrans;
uniform mat4 u_modelViewTrans;
uniform mat3 u_normalMatrix;
uniform vec3 u_ecLightPosition;
uniform vec3 u_ecCamPosition;

varying vec4 v_color;
varying float v_light;
varying vec3 v_shadow;
varying vec3 v_occlusion;
varying vec2 v_texCoord;

void main()
{
	vec3 position = (u_modelViewTrans * a_position).xyz;
	vec3 normal = normalize(u_normalMatrix * a_normal);
	vec3 toLight = normalize(u_ecLightPosition);
	vec3 toEye = normalize(u_ecCamPosition - position);
	// Both faces are drawn, so either side of the paper takes the light.
	float diffuse = abs(dot(normal, toLight));
	float specular = pow(abs(dot(normal, normalize(toLight + toEye))), 16.0);
	v_light = 0.6 + 0.4 * diffuse + 0.1 * specular;
	v_color = a_color;
	v_shadow = a_shadow;
	v_occlusion = a_ambientOcclusion;
	v_texCoord = a_texCoord0;
	gl_Position = u_modelViewProjTrans * a_position;
}
