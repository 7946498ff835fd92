/*
 * Opens a ColorPickerDialog for the clicked CategoryPref. The dialog starts from the stored value
 * and gets the pref as its ColorSaver, two battery colours, the pref's key and the PrefCallback
 * strings.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.preference.Preference;

final class CategoryPrefClickListener implements Preference.OnPreferenceClickListener {

	final CategoryPref pref;

	final Context context;

	final PrefCallback callback;

	CategoryPrefClickListener(CategoryPref pref, Context context, PrefCallback callback) {
		this.pref = pref;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Opens on the stored set, or on the default. Title 0 lets the dialog use
	 * callback.chooseColorTitle.
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		new ColorPickerDialog(context, pref, pref.getValue(pref.getPreferences()),
				CategoryPref.batteryColors, pref.key, callback, null, 0).show();
		// Returning false leaves the click unconsumed, so the preference framework carries on with
		// its own handling.
		return false;
	}
}
