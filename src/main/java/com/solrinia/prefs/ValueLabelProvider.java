package com.solrinia.prefs;

/**
 * Supplies the text for a value.
 */
public interface ValueLabelProvider {
	public String getLabel(int value);
}
