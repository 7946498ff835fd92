package com.tordevan.coloredpaper.android;

/** Representation used in the {@link ColorPalettesActivity}. */
final class PaletteItem {
	
	/**
	 * visible shows or hides the row's edit area. paletteIndex is the number passed to the editor
	 * and to setPaletteEnabled.
	 */
	boolean visible = true;
	boolean checked;
	CharSequence title;
	int paletteIndex;
	
	public PaletteItem (boolean visible, boolean checked,CharSequence title, int paletteIndex) {
		this.visible = visible;
		this.checked = checked;
		this.title = title;
		this.paletteIndex = paletteIndex;
	}
}
