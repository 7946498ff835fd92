/*
 * Common state and summary plumbing for preference descriptors: key, summary mode, title id, the
 * built row and the attached SharedPreferences. Subclasses call attachPreferences while building a
 * row. They route updateSummary through three hooks: onPreferenceMissing when there is no row,
 * updateCustomSummary for NoneOrCustom, and onUnknownSummaryMode for modes they do not handle.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

/**
 * Base of every preference descriptor. A subclass builds its row, keeps it in preference and
 * fills its summary according to summaryMode.
 */
public abstract class Pref {

	/**
	 * What a row shows as its summary. Each type shows only some of these; any other falls back
	 * to onUnknownSummaryMode.
	 */
	public enum SummaryMode {
		NoneOrCustom, String, Value, ValueInFormattedString, ArrayValue, ArrayValueInFormattedString,
		Color, LabeledColor, ColorWithString, LabeledColorWithString, AdvancedColor
	}

	String key;

	SummaryMode summaryMode;

	/** String resource id of the row's title. */
	int title;

	/** The row this pref built, or null before it is built. */
	Preference preference;

	/**
	 * Null until attachPreferences runs; getPreferences returns it as is.
	 */
	private SharedPreferences preferences;

	public final void attachPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public final SharedPreferences getPreferences() {
		return preferences;
	}

	public abstract void updateSummary(Context context, SharedPreferences preferences);

	/**
	 * There is no row yet; its summary is filled in when the row is built.
	 */
	protected void onPreferenceMissing() {
	}

	/**
	 * NoneOrCustom: a pref that is a SummaryProvider sets its own summary; any other keeps none.
	 */
	protected void updateCustomSummary() {
		// Needs preference to be set; the subclasses shown check it before calling.
		if (this instanceof SummaryProvider)
			preference.setSummary(((SummaryProvider) this).getSummary());
	}

	/**
	 * A mode this type does not show: the summary is left as it is and a warning logged.
	 */
	protected void onUnknownSummaryMode() {
		// Tagged with the subclass's class name.
		Log.w(getClass().getName(), "Summary mode " + summaryMode + " is not shown by this pref");
	}
}
