/*
 * Supplies a summary as a CharSequence on request.
 */
package com.solrinia.prefs;

public interface SummaryProvider {
	public CharSequence getSummary();
}
