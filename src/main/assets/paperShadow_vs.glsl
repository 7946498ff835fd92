attribute vec4 a_position;
attribute vec3 a_shadow;

uniform mat4 u_modelViewProjTrans;

varying vec3 v_shadow;

void main()
{
	v_shadow = a_shadow;
	gl_Position = u_modelViewProjTrans * a_position;
}
