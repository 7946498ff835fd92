package com.tordevan.coloredpaper;

/**
 * All three regions must be non-null, since equals and hashCode dereference each one.
 */
public final class PaperTextureSet
{
	public com.badlogic.gdx.graphics.Color paperRegion;
	public com.badlogic.gdx.graphics.Color backingRegion;
	public com.badlogic.gdx.graphics.Color shadowRegion;
	
	public PaperTextureSet (com.badlogic.gdx.graphics.Color paperRegion, com.badlogic.gdx.graphics.Color backingRegion, com.badlogic.gdx.graphics.Color shadowRegion) {
		this.paperRegion = paperRegion;
		this.backingRegion = backingRegion;
		this.shadowRegion = shadowRegion;
	}

	@Override
	public boolean equals (Object obj)  {

		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != this.getClass())
			return false;

		PaperTextureSet sheet = (PaperTextureSet) obj;

		return (sheet.paperRegion.equals(paperRegion) && sheet.backingRegion.equals(backingRegion) && sheet.shadowRegion.equals(shadowRegion));
	}

	/**
	 * The fields are public and mutable. Changing one after the set is used as a hash key loses it
	 * from that collection.
	 */
	@Override
	public int hashCode() {
		int result = paperRegion.hashCode();
		result = 31 * result + backingRegion.hashCode();
		result = 31 * result + shadowRegion.hashCode();
		return result;
	}

}
