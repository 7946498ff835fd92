package com.solrinia.prefs;

/**
 * Supplies the text for a seek value.
 */
public abstract interface SeekValueLabelProvider {
	public abstract String getLabel(int value);
}
