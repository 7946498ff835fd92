/*
 * A Decal whose four corners are stored as separate 2D points instead of being derived from a
 * width and height. resetVertices copies them into the Decal vertex array at z = 0, and both
 * setColor overloads copy the tint into four per-corner colors as well as the base color.
 * Instances come from create, since the constructor is protected.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;

/**
 * Sprite with separately stored corners and corner colors, written out by resetVertices() and the
 * color overrides below.
 */
public final class PaperSprite extends Decal {
	final Vector2 topLeft, topRight, bottomLeft, bottomRight;
	final Color bottomLeftColor, bottomRightColor, topLeftColor, topRightColor;
	
	public int paletteIndex = -1;
	
	protected PaperSprite () {
		this.topLeft = new Vector2();
		this.topRight = new Vector2();
		this.bottomLeft = new Vector2();
		this.bottomRight = new Vector2();
		this.topLeftColor = new Color();
		this.topRightColor = new Color();
		this.bottomLeftColor = new Color();
		this.bottomRightColor = new Color();
	}
	
	/**
	 * Fixes the width at 1400 units centred on x = 0 and splits height evenly around y = 0, so a
	 * height of 200 puts the corners at y = 100 and y = -100.
	 */
	public static PaperSprite create (float height, TextureRegion texture, int srcFactor, int dstFactor) {
		PaperSprite sprite = new PaperSprite();
		
		sprite.setTextureRegion(texture);
		sprite.setBlending(srcFactor, dstFactor);
		sprite.topLeft.x = -700.0f;
		sprite.topRight.x = 700.0f;
		sprite.bottomLeft.x = -700.0f;
		sprite.bottomRight.x = 700.0f;
		
		float hf_h = height*0.5f;
		sprite.topLeft.y = hf_h; sprite.topRight.y = hf_h;
		sprite.bottomLeft.y = -hf_h; sprite.bottomRight.y = -hf_h;
		
		//reset colors by calling setColor
		sprite.setColor(1,1,1,1);
		
		return sprite;
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r,g,b,a);
		
		topLeftColor.set(r, g, b, a);
		topRightColor.set(r, g, b, a);
		bottomLeftColor.set(r, g, b, a);
		bottomRightColor.set(r, g, b, a);
	}
	@Override
	public void setColor(Color tint) {
		// Routed through the float overload so the corner colors stay in step with the base color.
		setColor(tint.r,tint.g,tint.b,tint.a);
	}
	
	@Override
	protected void resetVertices() {
		final float[] vertices = this.vertices;
		
		// Each Decal vertex spans six floats, so positions start at 0, 6, 12 and 18 in top-left,
		// top-right, bottom-left, bottom-right order; the floats in between hold color and texture
		// coordinates and are left untouched.
		vertices[0] = topLeft.x;
		vertices[1] = topLeft.y;
		vertices[2] = 0;
		
		vertices[6] = topRight.x;
		vertices[7] = topRight.y;
		vertices[8] = 0;
		
		vertices[12] = bottomLeft.x;
		vertices[13] = bottomLeft.y;
		vertices[14] = 0;
		
		vertices[18] = bottomRight.x;
		vertices[19] = bottomRight.y;
		vertices[20] = 0;
		
		// Clearing updated marks the vertices as needing transformation on the next update.
		this.updated = false;
	}
}
