/*
 * Reads and writes a pref's single string under key. getValue falls back to defaultValue, and
 * setValue commits before returning.
 */
package com.solrinia.prefs;

import android.content.SharedPreferences;

/**
 * A pref that stores one String under key, with defaultValue when nothing is stored.
 */
public abstract class SummaryPref extends Pref {

	String defaultValue;

	public String getValue(SharedPreferences preferences) {
		return preferences.getString(key, defaultValue);
	}

	public void setValue(String value, SharedPreferences preferences) {
		preferences.edit().putString(key, value).commit();
	}
}
