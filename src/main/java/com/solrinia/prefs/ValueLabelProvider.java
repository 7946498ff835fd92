package com.solrinia.prefs;

/**
 * Supplies the text for the current value; getLabel takes no argument.
 */
public abstract interface ValueLabelProvider {
	public abstract String getLabel();
}
