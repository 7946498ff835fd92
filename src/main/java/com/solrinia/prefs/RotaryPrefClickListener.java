/*
 * When a RotaryPref's screen is clicked, opens a RotaryDialog that starts at the stored int, or
 * defaultValue if none is stored, using the pref's provider, titleRes and showValue.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class RotaryPrefClickListener implements
		Preference.OnPreferenceClickListener {
	final RotaryPref pref;
	final Context context;
	final SharedPreferences preferences;

	RotaryPrefClickListener(RotaryPref pref, Context context,
			SharedPreferences preferences) {
		this.pref = pref;
		this.context = context;
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// display the dialog
		new RotaryDialog(pref, this.context, pref, pref.provider,
				pref.titleRes, preferences.getInt(pref.key, pref.defaultValue),
				pref.showValue).show();
		// Returning false reports the click as not consumed.
		return false;
	}
}
