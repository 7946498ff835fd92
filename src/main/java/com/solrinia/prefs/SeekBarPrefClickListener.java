/*
 * When a SeekBarPref's screen is clicked, opens a SeekBarDialog that starts at the stored int, or
 * defaultValue if the key is missing, using the pref's provider, titleRes, side labels, maxValue
 * and showLabel.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class SeekBarPrefClickListener implements Preference.OnPreferenceClickListener {
	final SeekBarPref pref;
	final Context context;
	final SharedPreferences preferences;
	
	SeekBarPrefClickListener(SeekBarPref pref, Context context, SharedPreferences preferences) {
		this.pref = pref;
		this.context = context;
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		//display the dialog
		new SeekBarDialog(pref, this.context, pref, pref.provider, pref.titleRes, pref.leftLabelRes, pref.rightLabelRes, preferences.getInt(pref.key, pref.defaultValue), pref.maxValue, pref.showLabel).show();
		// Returning false reports the click as not consumed.
		return false;
	}
}
