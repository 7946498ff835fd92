/*
 * RotaryDialog registers itself with setOnRotaryChangeListener and refreshes its label in
 * onRotaryChanged.
 */
package com.solrinia.prefs;

public interface RotaryChangeListener {
	public void onRotaryChanged();
}
