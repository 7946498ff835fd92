package com.tordevan.coloredpaper.android;

import com.solrinia.prefs.ColorSet;

/**
 * The three color sets of one palette.
 */
public final class PaletteColorSet {
	
    /**
     * Each ColorSet becomes a key in ColorThemeManager's colorMap and is paired there with one
     * texture Color.
     */
    public ColorSet firstColor;
    public ColorSet secondColor;
    public ColorSet thirdColor;
}
