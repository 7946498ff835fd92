package com.solrinia.prefs;

/**
 * Supplies the text for the current seek value; getLabel takes no argument.
 */
public abstract interface SeekValueLabelProvider {
	public abstract String getLabel();
}
