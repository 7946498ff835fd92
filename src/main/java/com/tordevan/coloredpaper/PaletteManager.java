/*
 * Keeps a process-wide, static list of paper texture sets and a cursor into it. A static
 * initializer seeds nine sets and selects the first, setPalettes replaces the whole list, and
 * nextPalette advances the cursor with wraparound. getCurrentPalette returns whichever set the
 * initializer or nextPalette selected most recently.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public final class PaletteManager {
	private static Array<PaperTextureSet> palettes;
	private static int currentIndex;
	private static PaperTextureSet currentPalette;
	
	public static boolean mirrorMode = false;
	public static boolean touchEnabled = true;
	public static boolean debugMode = false;
	public static boolean flipped = true;
	
	static {
		palettes = new Array<>();
		currentIndex = 0;
		//Starting palette
		palettes.add(new PaperTextureSet(new Color(-2133601281), new Color(1765743359), new Color(-471410177)));
		
		palettes.add(new PaperTextureSet(new Color(Color.WHITE), new Color(Color.LIGHT_GRAY), new Color(Color.DARK_GRAY)));
		palettes.add(new PaperTextureSet(new Color(-4849665), new Color(1579726591), new Color(-819182081)));
		palettes.add(new PaperTextureSet(new Color(324182783), new Color(-2857729), new Color(-76978945)));
		palettes.add(new PaperTextureSet(new Color(-2555649), new Color(-269488129), new Color(13424383)));
		palettes.add(new PaperTextureSet(new Color(844263167), new Color(-7844353), new Color(1103342847)));
		palettes.add(new PaperTextureSet(new Color(1717987071), new Color(-1255593217), new Color(308398591)));
		palettes.add(new PaperTextureSet(new Color(1134796799), new Color(-4244481), new Color(-821416705)));
		palettes.add(new PaperTextureSet(new Color(-136297985), new Color(525437951), new Color(-136297985)));
		
		currentPalette = palettes.get(0);
	}
	
	/**
	 * Replaces every set with the given ones. An empty call falls back to a single set built from
	 * the same three values as the starting palette, so the list is never empty and the modulo in
	 * nextPalette never divides by zero. When the cursor sits on the last slot or beyond,
	 * nextPalette pulls it back into range.
	 */
	public static void setPalettes(PaperTextureSet... paletteArray) {
		palettes.clear();
		palettes.addAll(paletteArray);
		
		if (palettes.size == 0) palettes.add(new PaperTextureSet(new Color(-2133601281), new Color(1765743359), new Color(-471410177)));
		if (currentIndex >= palettes.size - 1) nextPalette();
	}
	
	public static PaperTextureSet getCurrentPalette (){
		return currentPalette;
	}
	public static void nextPalette () {
		// Wraps past the end: with the nine seeded sets, index 8 becomes 9 % 9 = 0; after
		// setPalettes with three sets, index 8 becomes 9 % 3 = 0.
		currentIndex = (currentIndex+1) % palettes.size;
		
		currentPalette = palettes.get(currentIndex);
	}
}
