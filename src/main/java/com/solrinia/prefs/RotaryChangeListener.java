package com.solrinia.prefs;

/**
 * Called from the rotary that RotaryDialog listens to; each call refreshes the label.
 */
public abstract interface RotaryChangeListener {
	public abstract void onRotaryChanged();
}
