/*
 * Holds a mode and three ARGB colours, converts them to text and back, and picks the colour for a
 * battery state. parse and toString are inverses for modes 0 to 2. applyAll runs getColor for
 * every key of a map and writes the result into that key's Color, either at once or eased. The
 * colours array is handed out live, so edits to it change the set.
 */
package com.solrinia.prefs;

import com.badlogic.gdx.graphics.Color;
import com.solrinia.graphics.ColorBlend;

import java.util.Iterator;
import java.util.Map;

/**
 * A colour that may follow the battery. Mode 0 is one colour; mode 1 blends from empty (first) to
 * full (last) over two or three colours; mode 2 is unplugged (first) or plugged (second). Written
 * as "mode:c0,c1,c2", each colour in hex ARGB, e.g. "1:ff000000,ff808080,ffffffff". equals and
 * hashCode stay identity: ColorThemeManager keys a map by ColorSet, one entry per palette colour.
 */
public final class ColorSet {

	/**
	 * Share of the remaining distance a smooth apply covers each frame.
	 */
	static final float smoothing = 0.1f;

	private int mode;
	/**
	 * Always three entries, enough for the buttons of every mode in ColorPickerDialog.
	 */
	private final int[] colors = new int[3];
	private boolean threeBatteryColors;

	public ColorSet(int mode, int color) {
		this.mode = mode;
		colors[0] = colors[1] = colors[2] = color;
	}

	public static ColorSet fromColor(int color) {
		return new ColorSet(0, color);
	}

	/**
	 * Reads what toString wrote. Any other text throws IllegalArgumentException.
	 */
	public static ColorSet parse(String value) {
		String[] parts = value.split(":", -1);
		if (parts.length == 2) {
			String[] hex = parts[1].split(",", -1);
			int mode = Integer.parseInt(parts[0]);
			if (hex.length == 3 && mode >= 0 && mode <= 2) {
				ColorSet set = new ColorSet(mode, 0);
				for (int i = 0; i < 3; i++)
					set.colors[i] = Integer.parseUnsignedInt(hex[i], 16);
				return set;
			}
		}
		throw new IllegalArgumentException("Not a color set: " + value);
	}

	public static ColorSet fromValue(String value) {
		return parse(value);
	}

	@Override
	public final String toString() {
		// %08x prints a negative int as its unsigned 32-bit pattern, so -16777216 becomes ff000000
		// and parse reads it back.
		return String.format("%d:%08x,%08x,%08x", mode, colors[0], colors[1], colors[2]);
	}

	/**
	 * The array itself, edited in place by ColorPickerDialog.
	 */
	public final int[] getColors() {
		return colors;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * With three battery colours the middle one is reached at half charge. It is not written by
	 * toString: the pref that shows the set knows its count.
	 */
	public final void setThreeBatteryColors(boolean threeBatteryColors) {
		this.threeBatteryColors = threeBatteryColors;
	}

	/**
	 * batteryLevel runs from 0 (empty) to 1 (full).
	 */
	final int getColor(float batteryLevel, boolean plugged) {
		switch (mode) {
		case 1:
			if (!threeBatteryColors)
				return ColorBlend.lerpColor(colors[0], colors[1], batteryLevel);
			// Three colours split the range at 0.5: level 0.25 gives halfway between colors[0] and
			// colors[1], and level 0.75 gives halfway between colors[1] and colors[2].
			if (batteryLevel < 0.5f)
				return ColorBlend.lerpColor(colors[0], colors[1], batteryLevel * 2);
			return ColorBlend.lerpColor(colors[1], colors[2], batteryLevel * 2 - 1);
		case 2:
			return plugged ? colors[1] : colors[0];
		default:
			return colors[0];
		}
	}

	/**
	 * Writes into each Color value the colour of its ColorSet key for this battery state: at once,
	 * or, when smooth, eased toward it frame by frame.
	 */
	public static void applyAll(Map<ColorSet, Color> colorMap, float batteryLevel, boolean plugged, boolean smooth) {
		// ColorBlend.tmpColor is shared scratch space, overwritten for every entry.
		Color target = ColorBlend.tmpColor;
		for (Iterator<Map.Entry<ColorSet, Color>> it = colorMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<ColorSet, Color> entry = it.next();
			Color.argb8888ToColor(target, entry.getKey().getColor(batteryLevel, plugged));
			// Each call moves a tenth of the remaining way: a channel going from 0 to 1 reaches
			// 0.1 after one call and about 0.65 after ten. The pace follows calls, not elapsed
			// time.
			if (smooth)
				entry.getValue().lerp(target, smoothing);
			else
				entry.getValue().set(target);
		}
	}
}
