package com.tordevan.coloredpaper;

/**
 * All three colors must be non-null, since equals and hashCode dereference each one.
 */
public final class PaperTextureSet
{
	public com.badlogic.gdx.graphics.Color paperColor;
	public com.badlogic.gdx.graphics.Color backingColor;
	public com.badlogic.gdx.graphics.Color shadowColor;
	
	public PaperTextureSet (com.badlogic.gdx.graphics.Color paperColor, com.badlogic.gdx.graphics.Color backingColor, com.badlogic.gdx.graphics.Color shadowColor) {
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

	/**
	 * The fields are public and mutable. Changing one after the set is used as a hash key loses it
	 * from that collection.
	 */
	@Override
	public int hashCode() {
		int result = paperColor.hashCode();
		result = 31 * result + backingColor.hashCode();
		result = 31 * result + shadowColor.hashCode();
		return result;
	}

}
