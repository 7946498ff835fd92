/*
 * Receives a chosen color together with the preference key it belongs to.
 */
package com.solrinia.prefs;

public interface ColorKeyListener {
	void onColorChosen(int selectedColor, String prefKey);
}
