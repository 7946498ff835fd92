/*
 * Builds a GPU mesh for up to ten quads of paper shadow, keeps a CPU-side float array laid out to
 * match it, and compiles the shadow shader from two internal GLSL files. Each vertex carries a
 * three-float position followed by a three-float a_shadow attribute, and the offsets computed in
 * the constructor locate both inside the array. dispose frees the shader and the mesh.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

/**
 * Holds the shadow mesh, its vertex array and the shadow shader; dispose releases the shader and
 * the mesh.
 */
public final class PaperShadowRenderer implements Disposable {
	Vector3 tmpVec1, tmpVec2;
	
	Mesh mesh;
	int positionOffset, shadowOffset, floatStride;
	float[] vertices;
	
	ShaderProgram shader;
	
	final Vector3 tmpVec3, tmpVec4;
	
	public PaperShadowRenderer () {
		tmpVec1 = new Vector3();
		tmpVec2 = new Vector3();
		tmpVec3 = new Vector3();
		tmpVec4 = new Vector3();
		
		//Mesh setup
		VertexAttributes attr = new VertexAttributes(
				VertexAttribute.Position(),
				new VertexAttribute(0, 3, "a_shadow"));
		// 40 vertices and 60 indices: ten quads of four vertices and six indices each.
		mesh = new Mesh(false, 40, 60, attr);
		// Two three-float attributes give a 24-byte vertex, so the stride is 6 floats and the
		// array below holds 240.
		floatStride = attr.vertexSize/4;
		
		vertices = new float[floatStride * 40];
		// Byte offsets are shifted right by two to become float indices into vertices.
		positionOffset = PaperRibbon.findAttributeByType(Usage.Position, attr).offset >> 2;
		shadowOffset = PaperRibbon.findAttributeByName("a_shadow", attr).offset >> 2;
		
		// Two triangles for every four vertices
		final short[] indices = new short[60];
		// Quad v..v+3 becomes triangles (v, v+1, v+2) and (v+1, v+3, v+2); the last quad starts at
		// v = 36 and reaches vertex 39.
		for (int i = 0, v = 0; i < 60; i += 6, v += 4){
			indices[i   ] = (short)v;
			indices[i+1] = (short)(v + 1);
			indices[i+2] = (short)(v + 2);
			indices[i+3] = (short)(v + 1);
			indices[i+4] = (short)(v + 3);
			indices[i+5] = (short)(v + 2);
		}
		mesh.setIndices(indices);		
		
		// Seeds only the first a_shadow component of the first quad's four vertices.
		vertices[shadowOffset+0*floatStride+0] = 733.0383f;
		vertices[shadowOffset+1*floatStride+0] = 3036.873f;
		vertices[shadowOffset+2*floatStride+0] = 0;
		vertices[shadowOffset+3*floatStride+0] = 0;
		
		//Load shader
		String vertexShader = Gdx.files.internal("paperShadow_vs.glsl").readString();
		String fragmentShader = Gdx.files.internal("paperShadow_fs.glsl").readString();
		shader = new ShaderProgram(vertexShader, fragmentShader);
		// A compile failure is only logged; construction still completes.
		if (!shader.isCompiled()) Gdx.app.log("PaperShadow", "Shader compile failed: " + shader.getLog());
	}
	
	@Override
	public void dispose(){
		shader.dispose();
		mesh.dispose();
	}
}
