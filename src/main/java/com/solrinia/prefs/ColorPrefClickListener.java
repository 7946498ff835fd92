/*
 * Opens a ColorDialog when the color preference is clicked. The dialog is seeded with the color
 * stored at that moment, or the default, plus the key and title. Returning false reports the click
 * as not handled.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class ColorPrefClickListener implements Preference.OnPreferenceClickListener {

	final ColorPref pref;

	final Context context;

	final SharedPreferences prefs;

	final int titleRes;

	ColorPrefClickListener(ColorPref pref, Context context,
			SharedPreferences prefs, int titleRes) {
		this.pref = pref;
		this.context = context;
		this.prefs = prefs;
		this.titleRes = titleRes;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		ColorDialog dialog = new ColorDialog(context, pref, prefs.getInt(
				pref.key, pref.defaultColor), pref.key, titleRes);
		dialog.show();
		return false;
	}
}
