/*
 * Plain holder of string resource ids. Every field is 0 until set, and CategoryPrefClickListener
 * passes the object on to ColorPickerDialog.
 */
package com.solrinia.prefs;

/**
 * The string resource ids the colour picker shows: its title, the mode spinner and each mode's
 * colour buttons.
 */
public final class PrefCallback {
	public int chooseColorTitle;
	public int colorModeTitle;
	public int singleColors;
	public int batteryColors;
	public int pluggedColors;
	public int constantColorSelected;
	public int batteryEmptySelected;
	public int batteryMiddleSelected;
	public int batteryFullSelected;
	public int unpluggedSelected;
	public int pluggedSelected;
}
