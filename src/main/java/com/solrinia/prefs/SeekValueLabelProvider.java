package com.solrinia.prefs;

/**
 * Supplies the text for a seek value.
 */
public interface SeekValueLabelProvider {
	public String getLabel(int value);
}
