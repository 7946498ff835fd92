/*
 * Groups the paper, backing and shadow colors into one value. equals requires exactly the same
 * class and equal colors in all three slots. hashCode mixes the three color hashes with the factor
 * 31, so sets that are equal under equals hash alike and can serve as hash keys.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.graphics.Color;

/**
 * All three colors must be non-null, since equals and hashCode dereference each one.
 */
public final class PaperTextureSet
{
	public Color paperColor;
	public Color backingColor;
	public Color shadowColor;
	
	public PaperTextureSet (Color paperColor, Color backingColor, Color shadowColor) {
		this.paperColor = paperColor;
		this.backingColor = backingColor;
		this.shadowColor = shadowColor;
	}

	@Override
	public boolean equals (Object obj)  {

		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != this.getClass())
			return false;

		PaperTextureSet sheet = (PaperTextureSet) obj;

		return (sheet.paperColor.equals(paperColor) && sheet.backingColor.equals(backingColor) && sheet.shadowColor.equals(shadowColor));
	}

	@Override
	public int hashCode() {
		int result = paperColor.hashCode();
		result = 31 * result + backingColor.hashCode();
		result = 31 * result + shadowColor.hashCode();
		return result;
	}

}
