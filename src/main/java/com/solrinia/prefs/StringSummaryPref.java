/*
 * Sets a preference screen's summary to a custom value or a string resource, depending on
 * summaryMode. While screen is null, updateSummary only calls onPreferenceMissing.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;

public final class StringSummaryPref extends Pref {

	PreferenceScreen screen;

	int summaryResId;

	@Override
	public final void updateSummary(Context context, SharedPreferences prefs) {

		if (screen == null)
			onPreferenceMissing();
		else
			switch (summaryMode) {

			case NoneOrCustom:

				updateCustomSummary();
				break;

			case String:
				screen.setSummary(summaryResId);
				break;

			default:
				onUnknownSummaryMode();
				break;
			}
	}
}
