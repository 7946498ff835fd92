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

		prepare(prefs);
		screen = pm.createPreferenceScreen(context);
		preference = screen;
		
		// With a zero title resource the screen has no title.
		if (titleRes != 0)
			screen.setTitle(titleRes);
		
		updateSummary(context, prefs);
		// Every screen built here is disabled, after its title and summary are already set.
		screen.setEnabled(false);

		return screen;
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences prefs) {

		if (screen == null)
			skipSummary();
		else
			switch (summaryMode) {

			case NoneOrCustom:

				setCustomSummary();
				break;

			case String:
				screen.setSummary(summaryResId);
				break;

			default:
				setFallbackSummary();
				break;
			}
	}
}
