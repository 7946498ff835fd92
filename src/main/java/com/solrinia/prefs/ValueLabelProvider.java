package com.solrinia.prefs;

/**
 * Supplies the text for a value.
 */
public abstract interface ValueLabelProvider {
	public abstract String getLabel(int value);
}
