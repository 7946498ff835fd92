/*
 * Preference entry created by PrefsActivity that passes its summary mode to CustomPref and keeps a
 * reference to the activity that built it.
 */
package com.tordevan.coloredpaper.android;

import com.solrinia.prefs.CustomPref;
import com.solrinia.prefs.Pref.SummaryMode;

final class ColorPalettePref extends CustomPref {
	
	final PrefsActivity activity;

	ColorPalettePref(PrefsActivity prefsActivity, SummaryMode mode) {
		super(mode);
		this.activity = prefsActivity;
	}
}
