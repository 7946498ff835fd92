/*
 * Builds a preference screen that starts disabled and shows either a custom summary or a
 * string-resource summary. buildScreen must set the screen first; until then updateSummary only
 * calls onPreferenceMissing.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * A {@link PreferenceScreen} that is created disabled.
 */
public final class DisabledScreenPref extends SummaryPref {

	PreferenceScreen screen;

	int summaryResId;

	public final PreferenceScreen buildScreen(PreferenceManager pm,
			Context context, SharedPreferences prefs) {

		attachPreferences(prefs);
		screen = pm.createPreferenceScreen(context);
		preference = screen;
		
		// A title of 0 is treated as none, so the screen stays untitled.
		if (title != 0)
			screen.setTitle(title);
		
		updateSummary(context, prefs);
		screen.setEnabled(false);

		return screen;
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences prefs) {

		// Modes other than NoneOrCustom and String go to onUnknownSummaryMode.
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
